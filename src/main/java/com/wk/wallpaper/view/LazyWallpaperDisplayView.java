/*
 * Shows one wallpaper record inside a swipeable page and, for video records, hosts a shared
 * VideoPlayView. bindData picks the layout from the record type: type 1 shows a small cover over
 * the video container, and any other type shows the full-size image. attachVideoPlayView stores
 * the player and this page's index, adds the player to playerContainer and installs a state
 * listener. That listener changes this page's loading and cover views only when an event's index
 * matches the stored one. pause, resume and setIsMute forward to the player and do nothing until
 * one is attached.
 */
package com.wk.wallpaper.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.wk.wallpaper.R;
import com.wk.wallpaper.bean.WallPaperSourceBean;
import com.wk.wallpaper.databinding.ViewDisplayWallpaperBinding;
import com.wk.wallpaper.realpage.details.view.VideoPlayView;

import org.jetbrains.annotations.NotNull;

import unnamed.ErrorLogger;
import unnamed.ImageLoader;
import unnamed.StringDecoder;
import unnamed.WallpaperPlayable;

/**
 * 滑动 壁纸显示 View
 */
public class LazyWallpaperDisplayView extends ConstraintLayout implements WallpaperPlayable {
    private ViewDisplayWallpaperBinding binding;
    /**
     * Null until bindData runs; getWallpaperType, showCover and bindVideo read it without a check,
     * so bindData must come first.
     */
    private WallPaperSourceBean.RecordsBean data;
    /**
     * Index given to attachVideoPlayView; the player callbacks compare their own index with it
     * before touching this page's views.
     */
    private int position;
    /**
     * Null until attachVideoPlayView; pause, resume and setIsMute check for null, but bindVideo
     * does not.
     */
    private VideoPlayView videoPlayView;

    public LazyWallpaperDisplayView(@NonNull @NotNull Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        // Inflating with this as root attaches the layout directly to this view, and the binding
        // is built on the returned root.
        View inflate = inflate(context, R.layout.view_display_wallpaper, this);
        binding = ViewDisplayWallpaperBinding.bind(inflate);
    }

    @Override
    public WallPaperSourceBean.RecordsBean getData() {
        return data;
    }

    @Override
    public VideoPlayView getVideoPlayView() {
        return videoPlayView;
    }

    @Override
    public int getWallpaperType() {
        return data.getType();
    }

    @Override
    public void bindData(WallPaperSourceBean.RecordsBean item) {
        this.data = item;
        /**
         * 动态壁纸
         */
        if (getWallpaperType() == 1) {
            binding.videoContainer.setVisibility(VISIBLE);
            binding.imageView.setVisibility(GONE);
            binding.coverView.setVisibility(VISIBLE);
            ImageLoader.with(getContext()).load(item.getSourceUrlSmall()).placeholder(R.drawable.bg_detail_loading).error(R.drawable.bg_detail_loading).into(binding.coverView);
        }
        else {
            binding.imageView.setVisibility(VISIBLE);
            binding.videoContainer.setVisibility(GONE);
            ImageLoader.with(getContext()).load(item.getSourceUrl()).placeholder(R.drawable.bg_detail_loading).error(R.drawable.bg_detail_loading).into(binding.imageView);
        }
    }

    @Override
    public void attachVideoPlayView(VideoPlayView targetView, int index) {
        this.position = index;
        this.videoPlayView = targetView;
        // The loading indicator is shown as soon as a player is attached and stays up until a
        // matching buffering end or any error hides it.
        binding.loadingView.setVisibility(VISIBLE);
        videoPlayView.setOnVideoStateListener(new VideoPlayView.VideoStateListener() {
            @Override
            public void onBufferingStart(int currentPosition) {
                StringDecoder.decode("");
                StringDecoder.decode("");
                // Only events for this page's index are handled; for example, a page attached with
                // index 3 ignores onBufferingStart(5).
                if (currentPosition == position) {
                    binding.loadingView.setVisibility(VISIBLE);
                }
            }


            @Override
            public void onVideoRotation(int rotationDegrees) {
                StringDecoder.decode("");
                StringDecoder.decode("");
                if (position == rotationDegrees) {
                    binding.loadingView.setVisibility(GONE);
                }

            }

            @Override
            public void onFirstFrame(int position) {
                StringDecoder.decode("");
                StringDecoder.decode("");
                if (position == LazyWallpaperDisplayView.this.position) {
                    binding.coverView.setVisibility(GONE);
                }
            }

            @Override
            public void onUnlocked() {
                StringDecoder.decode("");
                StringDecoder.decode("");

            }

            @Override
            public void onError(int code, String message) {
                StringDecoder.decode("");
                String codeText = StringDecoder.decode("") + code;
                ErrorLogger.log(message + StringDecoder.decode("") + code);
                // Unlike the other callbacks, an error hides the loading indicator without
                // checking the index, after logging the message and code together.
                binding.loadingView.setVisibility(GONE);
            }

            @Override
            public void onAudioRender(int audioTrack) {
                StringDecoder.decode("");
                StringDecoder.decode("");
                if (audioTrack == position) {
                    binding.loadingView.setVisibility(VISIBLE);
                }
            }

            @Override
            public void onLocked() {
                StringDecoder.decode("");
                StringDecoder.decode("");
            }

            @Override
            public void onBufferingEnd(int currentPosition) {
                StringDecoder.decode("");
                StringDecoder.decode("");
                StringDecoder.decode("");
                String stateText = StringDecoder.decode("") + currentPosition
                        + StringDecoder.decode("")
                        + position;
                // A matching buffering end clears both the cover and the loading indicator, so
                // playback becomes visible.
                if (currentPosition == position) {
                    binding.coverView.setVisibility(GONE);
                    binding.loadingView.setVisibility(GONE);
                }
            }
        });
        binding.playerContainer.addView(videoPlayView);
        // Once the player reports that loading is complete, playback is unlocked on that same
        // player.
        targetView.setLoadCompleteListener(new Runnable() {

            @Override
            public void run() {
                targetView.unlockPlayback();
            }
        });
    }

    @Override
    public void showCover() {
        // Without a context the image loader cannot be created, so nothing is done.
        if (getContext() == null) {
            return;
        }
        // Only type 1 reacts. The cover is reloaded from the small URL without placeholders and
        // the player is paused, so the still image stands in for the stopped video.
        if (getWallpaperType() == 1) {
            binding.coverView.setVisibility(VISIBLE);
            ImageLoader.with(getContext()).load(data.getSourceUrlSmall()).into(binding.coverView);
            pause();
        }
    }

    @Override
    public void bindVideo(int screenWidth) {
        // Requires attachVideoPlayView first, since the player is not null-checked here; it hands
        // the bound record and screen width to the player.
        videoPlayView.bindRecord(getData(), screenWidth);
    }

    @Override
    public void pause() {
        if (videoPlayView != null) {
            videoPlayView.pause();
        }
    }

    @Override
    public void resume() {
        if (videoPlayView != null) {
            videoPlayView.resumeIfUnlocked();
        }
    }

    public void setIsMute(boolean isMute) {
        if (videoPlayView != null) {
            videoPlayView.setIsMute(isMute);
        }
    }

    public LazyWallpaperDisplayView(@NonNull @NotNull Context context,
            @Nullable @org.jetbrains.annotations.Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LazyWallpaperDisplayView(@NonNull @NotNull Context context,
            @Nullable @org.jetbrains.annotations.Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }
}
