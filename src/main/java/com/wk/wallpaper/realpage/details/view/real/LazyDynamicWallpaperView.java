/*
 * Shows one dynamic (video) wallpaper page in a details pager. bindData puts the small preview
 * image over the page and hands the record to controlView. attachVideoView then adds the given
 * VideoPlayView to videoContainer and listens to its state callbacks. Only callbacks whose index
 * matches the attached play index hide the preview or the loading indicator. pause and resume
 * forward to the attached player and do nothing before attachVideoView has run. showOptions hands
 * the record to WallpaperStore to set it as a dynamic wallpaper.
 */
package com.wk.wallpaper.realpage.details.view.real;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.wk.wallpaper.R;
import com.wk.wallpaper.bean.WallPaperSourceBean;
import com.wk.wallpaper.databinding.ViewDynamicWallpaperLazyBinding;
import com.wk.wallpaper.realpage.details.view.VideoPlayView;
import com.wk.wallpaper.view.BaseWallpaperView;

import unnamed.ErrorLogger;
import unnamed.ImageLoader;
import unnamed.MusicPlayer;
import unnamed.ShareOptions;
import unnamed.StringDecoder;
import unnamed.ViewTracker;
import unnamed.WallpaperStore;

public class LazyDynamicWallpaperView extends BaseWallpaperView<ViewDynamicWallpaperLazyBinding> {

    /**
     * Page position stored by bindData and passed on to handleLoadState.
     */
    private int pageIndex;

    private VideoPlayView videoPlayView;
    /**
     * Play index stored by attachVideoView. The listener compares against the captured method
     * parameter of the same name, so each listener keeps the value from its own attach call.
     */
    private int playIndex;

    public LazyDynamicWallpaperView(@NonNull Context context) {
        super(context);
    }

    @Override
    public void inflateBinding(Context context) {
        binding = ViewDynamicWallpaperLazyBinding.bind(ViewGroup.inflate(context, R.layout.view_dynamic_wallpaper_lazy, this));
        // Controls are made visible right after inflation, before any record is bound.
        binding.controlView.setVisibility(VISIBLE);
    }

    public VideoPlayView getVideoPlayView() {
        return videoPlayView;
    }

    @Override
    public void bindData(final WallPaperSourceBean.RecordsBean data, final int pageIndex, String belongTag) {
        this.data = data;
        this.pageIndex = pageIndex;
        binding.imageView.setVisibility(VISIBLE);
        binding.controlView.setData(data, belongTag);
        // The small preview image stays on top until a matching onFirstFrame or onBufferingEnd
        // callback hides it.
        ImageLoader.with(getContext()).load(data.getSourceUrlSmall()).into(binding.imageView);
        bindLoadingView(binding.controlView);
        // Only page index 2 changes the control view's load state; see handleLoadState.
        handleLoadState(pageIndex);
        getClass().getSimpleName();
        String info = StringDecoder.decode("")
                + data.getTitle()
                + StringDecoder.decode("")
                + data.getSourceUrl();
        ViewTracker.trackShow(data.getSourceUrl());
    }

    @Override
    public void stopBackgroundMusic() {
        MusicPlayer.stop();
    }

    @Override
    public void handleLoadState(int pageIndex) {
        // Any index other than 2 leaves controlView's load state untouched.
        if (pageIndex == 2) {
            binding.controlView.applyLoadState(pageIndex);
        }
    }

    @Override
    public void onPageHidden() {
        binding.controlView.onPageHidden();
    }

    public void attachVideoView(VideoPlayView videoView, int playIndex) {
        this.playIndex = playIndex;
        this.videoPlayView = videoView;

        // Loading stays shown until a matching rotation, buffering or buffering-end callback, or
        // any error, turns it off.
        binding.controlView.setLoadingVisibility(true);
        binding.controlView.startLoading();
        // Each callback checks its index against playIndex, so events from another index are
        // ignored. For example, attached with 3, onFirstFrame(2) leaves the preview visible and
        // onFirstFrame(3) hides it.
        videoView.setOnVideoStateListener(new VideoPlayView.VideoStateListener() {
            @Override
            public void onFirstFrame(int index) {
                StringDecoder.decode("");
                StringDecoder.decode("");
                if (index == playIndex) {
                    binding.imageView.setVisibility(GONE);
                }
            }

            @Override
            public void onVideoRotation(int index) {
                StringDecoder.decode("");
                StringDecoder.decode("");
                // Rotation hides only the loading indicator; the preview image stays.
                if (index == playIndex) {
                    binding.controlView.setLoadingVisibility(false);
                }
            }

            @Override
            public void onAudioRender(int index) {
                StringDecoder.decode("");
                StringDecoder.decode("");
            }

            @Override
            public void onBufferingStart(int index) {
                StringDecoder.decode("");
                StringDecoder.decode("");
                if (index == playIndex) {
                    binding.controlView.setLoadingVisibility(false);
                }
            }

            @Override
            public void onBufferingEnd(int index) {
                StringDecoder.decode("");
                StringDecoder.decode("");
                StringDecoder.decode("");
                String info = StringDecoder.decode("")
                        + index
                        + StringDecoder.decode("")
                        + playIndex;
                // Buffering end is the one callback that hides both the preview and the loading
                // indicator.
                if (index == playIndex) {
                    binding.imageView.setVisibility(GONE);
                    binding.controlView.setLoadingVisibility(false);
                }
            }

            @Override
            public void onUnlocked() {
                StringDecoder.decode("");
                StringDecoder.decode("");
            }

            @Override
            public void onLocked() {
                StringDecoder.decode("");
                StringDecoder.decode("");
            }

            @Override
            public void onError(int index, String url) {
                StringDecoder.decode("");
                String info = StringDecoder.decode("") + index;
                ErrorLogger.log(
                        url
                                + StringDecoder.decode("")
                                + index);
                // Errors hide loading for any index, without the playIndex check, and leave the
                // preview visible.
                binding.controlView.setLoadingVisibility(false);
            }
        });
        binding.videoContainer.addView(videoView);
        // When the player reports its load complete, playback on that player is unlocked.
        videoView.setLoadCompleteListener(new Runnable() {
            @Override
            public void run() {
                videoView.unlockPlayback();
            }
        });
    }

    @Override
    public void reload() {
        if (getContext() == null) {
            return;
        }
        // The preview is shown and loaded again because earlier callbacks may have hidden it.
        binding.imageView.setVisibility(VISIBLE);
        ImageLoader.with(getContext()).load(data.getSourceUrlSmall()).into(binding.imageView);
        binding.controlView.reload();
        ViewTracker.trackReload(data.getSourceUrl());
    }

    @Override
    public void applyFavorite(boolean favorite) {
        binding.controlView.setFavorite(favorite);
    }

    @Override
    public void showOptions(ShareOptions options, boolean isFavorite, int hashCode) {
        if (getContext() == null) {
            return;
        }
        // getContext is cast straight to Activity, so this view must be hosted in an Activity
        // context.
        WallpaperStore.getInstance().setDynamicWallpaper((Activity) getContext(), data, true, hashCode, options, isFavorite, 1);
    }

    @Override
    public int getWallpaperType() {
        // Type 1 marks the dynamic page; the static page returns 2.
        return 1;
    }

    @Override
    public void setUserVisible(boolean visible) {

    }

    public void seekVideo(int progress) {
        // Rebinds the current record at the given progress; attachVideoView must have set the
        // player first.
        videoPlayView.bindRecord(getData(), progress);
    }

    public void pause() {
        // The null check makes pause and resume no-ops before a player is attached.
        if (videoPlayView != null) {
            videoPlayView.pause();
        }
    }

    public void resume() {
        if (videoPlayView != null) {
            videoPlayView.resumeIfUnlocked();
        }
    }

    public LazyDynamicWallpaperView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LazyDynamicWallpaperView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
