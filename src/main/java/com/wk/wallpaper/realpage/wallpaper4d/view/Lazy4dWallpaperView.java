/*
 * Shows a 4D wallpaper's video through a GLSurfaceView. Its ScreenRenderer draws frames from a
 * VideoPlayer and pans by device tilt from an AccelerometerListener, with a LazyControlView
 * overlay on top. bind and setSource swap in a new player for the page's record. startWallpaper
 * and stopWallpaper are guarded by the started flag and resume or pause the GL view, renderer,
 * player and tilt listener together, so repeated calls from the pager change nothing. A source set
 * while stopped only gets its URL, and its prepare waits for startWallpaper; detaching stops
 * everything and frees the player, while the GL view frees the renderer on its own thread.
 */
package com.wk.wallpaper.realpage.wallpaper4d.view;

import android.app.Activity;
import android.content.Context;
import android.hardware.SensorManager;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.wk.wallpaper.bean.Preview4dData;
import com.wk.wallpaper.bean.WallPaperSourceBean;
import com.wk.wallpaper.realpage.details.view.real.LazyControlView;
import com.wk.wallpaper.view.BaseWallpaperView;

import java.io.File;
import java.util.concurrent.CountDownLatch;

import unnamed.AccelerometerListener;
import unnamed.DownloadCallback;
import unnamed.ScreenRenderer;
import unnamed.SensorSupport;
import unnamed.VideoPlayer;
import unnamed.WallpaperStore;

/**
 * One page of the 4D wallpaper preview: the wallpaper's video drawn by the GL renderer, moved by the
 * device's tilt where the device has an accelerometer.
 */
public class Lazy4dWallpaperView extends BaseWallpaperView<ViewBinding> {

    /**
     * Kept for the tilt listener that each startWallpaper creates anew.
     */
    private final SensorManager sensorManager;
    /**
     * Checked once in the constructor; when false no tilt listener is ever created and the picture
     * never pans.
     */
    private final boolean tiltSupported;
    private final GLSurfaceView glView;
    private final ScreenRenderer renderer;
    private VideoPlayer player;
    private AccelerometerListener tiltListener;
    /**
     * True between startWallpaper and stopWallpaper; both return early when it already holds their
     * value, and setSource reads it to decide whether to prepare at once.
     */
    private boolean started;
    private Preview4dData previewData;
    private final LazyControlView controlView;

    public Lazy4dWallpaperView(@NonNull Context context) {
        this(context, null);
    }

    public Lazy4dWallpaperView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        tiltSupported = new SensorSupport(sensorManager).isAccelerometerSupported();
        renderer = new ScreenRenderer(context);
        glView = new GLSurfaceView(context) {
            @Override
            protected void onDetachedFromWindow() {
                // The renderer's GL objects can only be freed on the GL thread while its context
                // lives, so the release is queued there and this thread waits on the latch until
                // it has run; only then does super tear the GL thread down. The finally counts
                // down even if release throws, so the wait cannot hang on that.
                CountDownLatch released = new CountDownLatch(1);
                queueEvent(() -> {
                    try {
                        renderer.release();
                    } finally {
                        released.countDown();
                    }
                });
                try {
                    released.await();
                } catch (InterruptedException e) {
                    // Restores the interrupt flag and goes on detaching, so an interrupted wait
                    // ends early but the teardown still happens.
                    Thread.currentThread().interrupt();
                }
                super.onDetachedFromWindow();
            }
        };
        // Must come before setRenderer, which starts the GL thread with this client version.
        glView.setEGLContextClientVersion(2);
        glView.setRenderer(renderer);
        addView(glView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // the page's favourite, download and set buttons, as on the details pages
        controlView = new LazyControlView(context);
        addView(controlView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Registers the overlay with the base class so its reset() can hide the loading state.
        bindLoadingView(controlView);
    }

    ScreenRenderer getRenderer() {
        return renderer;
    }

    /** Plays the 4D wallpaper's video through the renderer. */
    public void setSource(String url) {
        // Each source gets its own player; the old one is released first so two players never feed
        // the renderer.
        if (player != null) {
            player.release2();
        }
        player = new VideoPlayer();
        // The renderer learns the video's size from the player once the player reports it.
        player.setVideoSizeListener((width, height) -> renderer.onViewSizeChanged(width, height, 0));
        renderer.onSurfaceReady(player);
        player.setDataSource(url);
        // While stopped only the URL is set; startWallpaper prepares the player when the page
        // starts.
        if (started) {
            player.prepare();
        }
    }

    /**
     * Shows the page as the selected preview: starts the wallpaper; with restart, a running one
     * starts over.
     */
    public void setPreviewData(Activity activity, Preview4dData data, boolean restart) {
        previewData = data;
        // Stopping first clears started, so the startWallpaper below runs in full instead of
        // returning early. For example, restart=true on a running page pauses and resumes
        // everything, while restart=false on it only stores the data.
        if (restart) {
            stopWallpaper();
        }
        startWallpaper();
    }

    /** A pager page: the bound record's video is the source; a page that is left stops. */
    @Override
    public void bind(WallPaperSourceBean.RecordsBean record, int position, String tag) {
        // Does not call super.bind, so the base's record field stays unset and getData depends on
        // bindData having stored data.
        controlView.setData(record, tag);
        setSource(record.getSourceUrl());
    }

    @Override
    public void applyFavorite(boolean favorite) {
        controlView.setFavorite(favorite);
    }

    @Override
    public int getWallpaperType() {
        return 10;
    }

    /**
     * Downloads the record's video and, once it is there, sets it as the live wallpaper: the live
     * setting page answers the page's onActivityResult.
     */
    @Override
    public void download(DownloadCallback callback, boolean force, int sourceType) {
        super.download(new DownloadCallback() {
            @Override
            public void onComplete(WallPaperSourceBean.RecordsBean data, File file) {
                callback.onComplete(data, file);
                // The caller hears of the finished download first; only then is the live wallpaper
                // setting started with the downloaded file.
                WallpaperStore.getInstance().setLiveWallpaper((Activity) getContext(), file);
            }

            @Override
            public void fail() {
                callback.fail();
            }
        }, force, sourceType);
    }

    @Override
    public void onPageHidden() {
        // The base's setActive(false) calls this, so paging away stops the video, the GL view and
        // the tilt listener.
        stopWallpaper();
    }

    public Preview4dData getPreviewData() {
        return previewData;
    }

    /** Starts the wallpaper: the video and the tilt listener (where the device has the sensor). */
    public void startWallpaper() {
        if (started) {
            return;
        }
        started = true;
        // Renderer, GL view, player, then tilt listener; stopWallpaper undoes them in the same
        // order.
        renderer.setPaused(false);
        glView.onResume();
        if (player != null) {
            player.prepare();
        }
        if (tiltSupported) {
            tiltListener = new AccelerometerListener(sensorManager, getContext());
            // Tilt values arrive off the GL thread, so queueEvent hands each pair to the GL thread
            // and setPan runs where the renderer draws.
            tiltListener.register((x, y) -> glView.queueEvent(() -> renderer.setPan(x, y)));
        }
    }

    public void stopWallpaper() {
        if (!started) {
            return;
        }
        started = false;
        renderer.setPaused(true);
        glView.onPause();
        if (player != null) {
            // stop2, not release2: the player is kept so the next startWallpaper can prepare it
            // again.
            player.stop2();
        }
        if (tiltListener != null) {
            tiltListener.unregister();
            // Dropped so the next start registers a fresh listener.
            tiltListener = null;
        }
    }

    public boolean isStarted() {
        return started;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The renderer gets this view's size as the content size; the video's own size comes
        // through the player's size listener.
        renderer.onContentSizeChanged(w, h);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        renderer.onTouch(event);
        // Returning true claims every touch, so the renderer receives the whole gesture, moves and
        // lift included.
        return true;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops first so the player is stopped before it is released and nulled; a later setSource
        // creates a new one.
        stopWallpaper();
        if (player != null) {
            player.release2();
            player = null;
        }
        super.onDetachedFromWindow();
    }
}
