/*
 * Drives playback of the most recently shown lazy dynamic wallpaper view from the lifecycle of the
 * owner passed to the constructor. onLazyWallpaperShown stores the view in a weak reference and
 * seeks it. The pause, resume and destroy callbacks then act on that one view, and only when its
 * data reports type 1. Teardown goes through releaseVideoView, which stops the player and detaches
 * the view.
 */
package com.wk.wallpaper.realpage.details.control.impl;

import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.wk.wallpaper.bean.WallPaperSourceBean;
import com.wk.wallpaper.realpage.details.view.VideoPlayView;
import com.wk.wallpaper.realpage.details.view.real.LazyDynamicWallpaperView;
import com.wk.wallpaper.view.DynamicWallpaperView;
import com.wk.wallpaper.view.LazyWallpaperDisplayView;

import java.lang.ref.WeakReference;

import unnamed.ErrorLogger;
import unnamed.LazyControl;
import unnamed.StringDecoder;
import unnamed.WallpaperItem;

public class LazyControlImpl implements LazyControl, LifecycleObserver {

    /**
     * Held weakly so a dropped view can be collected; every use checks get() for null before
     * touching the view.
     */
    private WeakReference<LazyDynamicWallpaperView> viewRef;
    public LazyControlImpl(LifecycleOwner lifecycleOwner) {
        // Registering here makes the annotated pause, resume and release methods run on the
        // matching lifecycle events, with no further calls from the owner.
        lifecycleOwner.getLifecycle().addObserver(this);
    }

    /**
     * Keeps one view at a time: a null or collected reference is replaced, an equal view is left
     * as is, and a different view replaces the old one after the old reference is cleared.
     */
    private void rememberView(LazyDynamicWallpaperView view) {
        if (viewRef == null) {
            viewRef = new WeakReference<>(view);
            return;
        }

        if (viewRef.get() == null) {
            viewRef = new WeakReference<>(view);
            return;
        }

        if (viewRef.get().equals(view)) {
            return;
        }

        viewRef.clear();
        viewRef = new WeakReference<>(view);
    }

    @Override
    public void onWallpaperDisplayed(LazyWallpaperDisplayView view, int position) {
    }

    @Override
    public void onDynamicWallpaperShown(DynamicWallpaperView view, int position) {
        ErrorLogger.log(StringDecoder.decode(""));
    }

    @Override
    public void releaseVideoView(VideoPlayView videoPlayView) {
        if (videoPlayView != null) {
            videoPlayView.releasePlayer();
            ViewParent parent = videoPlayView.getParent();
            // The view is removed only when its parent is a ViewGroup; the player is released
            // either way.
            if (parent instanceof ViewGroup) {
                ViewGroup vp = (ViewGroup) parent;
                vp.removeView(videoPlayView);
            }
            StringDecoder.decode("");
            StringDecoder.decode("");
        }
    }

    @Override
    public void onLazyWallpaperShown(LazyDynamicWallpaperView view, int position) {
        // Storing the view first means the lifecycle callbacks act on this view from now on.
        rememberView(view);
        view.seekVideo(position);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    @Override
    public void pause() {
        if (viewRef != null && viewRef.get() != null && viewRef.get().getData() != null && viewRef.get().getData().getType() == 1) {
            viewRef.get().pause();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    @Override
    public void release() {
        if (viewRef != null && viewRef.get() != null && viewRef.get().getData() != null && viewRef.get().getData().getType() == 1 && viewRef.get().getVideoPlayView() != null) {
            releaseVideoView(viewRef.get().getVideoPlayView());
            // After clearing, get() returns null, so later pause and resume calls do nothing until
            // another view is shown.
            viewRef.clear();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    @Override
    public void resume() {
        if (viewRef != null && viewRef.get() != null && viewRef.get().getData() != null && viewRef.get().getData().getType() == 1) {
            viewRef.get().resume();
        }
    }

    @Override
    public void onRecordBound(WallPaperSourceBean.RecordsBean data, WallpaperItem item) {

    }
}
