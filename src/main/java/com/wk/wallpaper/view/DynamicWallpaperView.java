/*
 * Shows one video wallpaper page: bind loads a small cover image and sets up the action view, and
 * attachVideoPlayView puts a VideoPlayView into the video container and listens to its callbacks.
 * The cover stays visible until the player reports a first frame or the end of buffering for the
 * index stored at attach time. AdTracker is started on attach and finished by buffering or error
 * callbacks. bindActions shows an apply panel whose two buttons apply the wallpaper with or
 * without sound through WallpaperStore. playAt, pause and resume pass control to the attached
 * player, so attachVideoPlayView must run before playAt.
 */
package com.wk.wallpaper.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.wk.wallpaper.R;
import com.wk.wallpaper.bean.WallPaperSourceBean;
import com.wk.wallpaper.databinding.ViewDynamicWallpaperBinding;
import com.wk.wallpaper.realpage.details.view.VideoPlayView;

import unnamed.AdTracker;
import unnamed.ImageLoader;
import unnamed.PlayerController;
import unnamed.StringDecoder;
import unnamed.ToastUtils;
import unnamed.WallpaperActions;
import unnamed.WallpaperStore;

public class DynamicWallpaperView extends BaseWallpaperView<ViewDynamicWallpaperBinding> {
    /**
     * Set only by attachVideoPlayView and null until then; pause and resume check for null, but
     * playAt does not.
     */
    private VideoPlayView videoPlayView;

    @Override
    public void onVisibleChanged(boolean visible) {
        // 可见不可见的时候
    }

    @Override
    public int getWallpaperType() {
        return 1;
    }

    public DynamicWallpaperView(@NonNull Context context) {
        super(context);
    }

    public DynamicWallpaperView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DynamicWallpaperView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initView(Context context) {
        // Because this view is passed as the root, the layout is attached to it and the returned
        // view is this view, which the binding then wraps.
        View view = ViewGroup.inflate(context, R.layout.view_dynamic_wallpaper, this);
        binding = ViewDynamicWallpaperBinding.bind(view);
        // Tapping the action view hides the apply panel if bindActions has shown it, so the panel
        // can be dismissed without choosing an option.
        binding.actionView.setOnClickListener(v -> {
            if (binding.applyPanel.panel.getVisibility() == VISIBLE) {
                binding.applyPanel.panel.setVisibility(GONE);
            }
        });
    }

    public VideoPlayView getVideoPlayView() {
        return videoPlayView;
    }

    @Override
    public void onStateChanged(int state) {
        // Only state 2 highlights the action view. Because bind passes its position here, the item
        // at position 2 is the one highlighted.
        if (state == 2) {
            binding.actionView.highlight();
        }
    }

    private int position;
    @Override
    public void bind(WallPaperSourceBean.RecordsBean record, int position, String tag) {
        // refreshThumbnail and bindActions read this record, so bind must run before them.
        this.record = record;
        this.position = position;
        // The cover is shown again on every bind, because a player callback may have hidden it for
        // an earlier record.
        binding.ivCover.setVisibility(VISIBLE);
        ImageLoader.with(getContext()).load(record.getSourceUrlSmall()).into(binding.ivCover);
        setupActionView(binding.actionView);

        onStateChanged(position);
        getClass().getSimpleName();
        String target = StringDecoder.decode("") + record.getTitle() + StringDecoder.decode("") + record.getSourceUrl();

    }

    @Override
    public void onHide() {
        // Playback is stopped through PlayerController, not through the attached videoPlayView.
        PlayerController.stopPlayback();

    }
    /**
     * The index this page expects in player callbacks; callbacks carrying any other index are
     * ignored.
     */
    private int videoIndex;

    @Override
    public void onStop() {

    }

    public void attachVideoPlayView(VideoPlayView videoPlayView, int position) {
        this.videoIndex = position;
        this.videoPlayView = videoPlayView;
        // The tracker is finished by onBufferingStart or onBufferingEnd when the index matches,
        // and by onError for any index.
        AdTracker.start(getContext(), StringDecoder.decode(""));

        // This replaces any listener set earlier. Each callback's videoIndex parameter hides the
        // field of the same name, so the field is read as DynamicWallpaperView.this.videoIndex.
        videoPlayView.setOnVideoStateListener(new VideoPlayView.VideoStateListener() {
            @Override
            public void onBufferingStart(int videoIndex) {
                StringDecoder.decode("");
                StringDecoder.decode("");

                if (videoIndex == DynamicWallpaperView.this.videoIndex) {
                    AdTracker.finish();

                }
            }

            @Override
            public void onVideoRotation(int videoIndex) {
                StringDecoder.decode("");
                StringDecoder.decode("");

                if (videoIndex == DynamicWallpaperView.this.videoIndex) {
                }
            }

            @Override
            public void onFirstFrame(int videoIndex) {
                StringDecoder.decode("");
                StringDecoder.decode("");

                if (videoIndex == DynamicWallpaperView.this.videoIndex) {
                    // 隐藏占位封面（如果有）
                    binding.ivCover.setVisibility(GONE);
                }
            }

            @Override
            public void onUnlocked() {
                StringDecoder.decode("");
                StringDecoder.decode("");

            }

            @Override
            public void onError(int videoIndex, String errorMessage) {
                StringDecoder.decode("");
                String str = StringDecoder.decode("") + videoIndex;

                // Unlike the other callbacks, onError does not check the index, so an error for
                // any video shows a toast and finishes the tracker.
                ToastUtils.show(getContext(), errorMessage + StringDecoder.decode("") + videoIndex);

                AdTracker.finish();

            }

            @Override
            public void onAudioRender(int videoIndex) {
                StringDecoder.decode("");
                StringDecoder.decode("");

                if (videoIndex == DynamicWallpaperView.this.videoIndex) {
                }
            }

            @Override
            public void onLocked() {
                StringDecoder.decode("");
                StringDecoder.decode("");

            }

            @Override
            public void onBufferingEnd(int videoIndex) {
                StringDecoder.decode("");
                StringDecoder.decode("");
                StringDecoder.decode("");
                String str = StringDecoder.decode("") + videoIndex + StringDecoder.decode("") + DynamicWallpaperView.this.videoIndex;
                // For example, after attaching at position 3, a callback with index 5 does
                // nothing, while a callback with index 3 hides the cover and finishes the tracker.
                if (videoIndex == DynamicWallpaperView.this.videoIndex) {
                    // 隐藏占位封面
                    binding.ivCover.setVisibility(GONE);
                    AdTracker.finish();

                }

            }
        });
        // The player must not already have a parent, since addView throws for a child that is
        // already attached elsewhere.
        binding.videoContainer.addView(videoPlayView);
        // Playback is unlocked only after the player reports that loading has completed.
        videoPlayView.setLoadCompleteListener(new Runnable() {
            @Override
            public void run() {
                videoPlayView.unlockPlayback();
            }
        });

    }

    @Override
    public void refreshThumbnail() {
//        刷新缩略图

        if (getContext() == null)
            return;

        // The cover is shown again over the video until a first-frame or buffering-end callback
        // hides it.
        binding.ivCover.setVisibility(VISIBLE);
        ImageLoader.with(getContext()).load(record.getSourceUrlSmall()).into(binding.ivCover);
        binding.actionView.refresh();

    }

    @Override
    public void updateFavorite(boolean isFavorite) {

        binding.actionView.setFavorite(isFavorite);

    }

    @Override
    public void bindActions(WallpaperActions wallpaperActions, boolean isFavorite, int position) {
        if (getContext() == null)
            return;

        // Each button applies the wallpaper and then hides the panel. The cast to Activity
        // requires this view's context to be an Activity.
        binding.applyPanel.panel.setVisibility(VISIBLE);
//        有声
        binding.applyPanel.btnWithSound.setOnClickListener(v -> {
            // The position and favourite flag come from this bindActions call, not from the fields
            // set in bind.
            WallpaperStore.getInstance().setDynamicWallpaper((Activity) getContext(), record, true, position, wallpaperActions, isFavorite, 1);
            binding.applyPanel.panel.setVisibility(GONE);
        });
        binding.applyPanel.btnMute.setOnClickListener(v -> {
            WallpaperStore.getInstance().setDynamicWallpaper((Activity) getContext(), record, false, position, wallpaperActions, isFavorite, 1);
            binding.applyPanel.panel.setVisibility(GONE);
        });

    }

    public void playAt(int videoIndex) {
        // The record comes from the base class's getData, and the given index picks which video to
        // play.
        videoPlayView.bindRecord(getData(),videoIndex);

    }

    public void pause() {
      //  暂停视频播放

        if (videoPlayView!=null)
        {
            videoPlayView.pause();
        }


    }

    public void resume() {
        //恢复视频播放
        if (videoPlayView!=null)
        {
            videoPlayView.resumeIfUnlocked();
        }
    }
}
