/*
 * Wraps the ViewGroup that received the merged view_dynamic_wallpaper_lazy children and finds an
 * ImageView, a video FrameLayout and a LazyControlView. bind is its only entry point, so the merge
 * inflation into rootView has to happen first.
 */
package com.wk.wallpaper.databinding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.wk.wallpaper.R;
import com.wk.wallpaper.realpage.details.view.real.LazyControlView;

/** Binding of view_dynamic_wallpaper_lazy (a merge layout inflated into its wallpaper view). */
public final class ViewDynamicWallpaperLazyBinding implements ViewBinding {
    @NonNull private final ViewGroup rootView;
    @NonNull public final ImageView imageView;
    @NonNull public final FrameLayout videoContainer;
    @NonNull public final LazyControlView controlView;

    private ViewDynamicWallpaperLazyBinding(@NonNull ViewGroup rootView) {
        this.rootView = rootView;
        // The lookups search rootView, which here is the merge host and not a layout-owned root. A
        // host with its own views using these ids could match those instead.
        imageView = rootView.findViewById(R.id.imageView);
        videoContainer = rootView.findViewById(R.id.videoContainer);
        // The field's type must match the view's class, or the assignment throws
        // ClassCastException.
        controlView = rootView.findViewById(R.id.controlView);
    }

    @NonNull
    @Override
    public ViewGroup getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewDynamicWallpaperLazyBinding bind(@NonNull View rootView) {
        // Throws ClassCastException unless rootView is a ViewGroup.
        return new ViewDynamicWallpaperLazyBinding((ViewGroup) rootView);
    }
}
