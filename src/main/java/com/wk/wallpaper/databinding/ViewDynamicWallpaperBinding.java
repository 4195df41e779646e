/*
 * Wraps a ViewGroup into which view_dynamic_wallpaper has already been inflated. It looks up the
 * video FrameLayout, the cover image and the LazyControlView, and builds a nested
 * ViewApplyPanelBinding for the included applyPanel. There is no inflate method, so the layout
 * must be inflated into rootView before bind is called.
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

/** Binding of view_dynamic_wallpaper (a merge layout inflated into its wallpaper view). */
public final class ViewDynamicWallpaperBinding implements ViewBinding {
    @NonNull private final ViewGroup rootView;
    @NonNull public final FrameLayout videoContainer;
    @NonNull public final ImageView ivCover;
    @NonNull public final LazyControlView actionView;
    /**
     * This is a nested binding object, not a view. Reach the panel's views through
     * applyPanel.btnWithSound and applyPanel.btnMute, and the panel itself through
     * applyPanel.getRoot().
     */
    @NonNull public final ViewApplyPanelBinding applyPanel;

    private ViewDynamicWallpaperBinding(@NonNull ViewGroup rootView) {
        this.rootView = rootView;
        // These ids live in the merged children of rootView. Calling bind before the merge
        // inflation leaves them null.
        videoContainer = rootView.findViewById(R.id.videoContainer);
        ivCover = rootView.findViewById(R.id.ivCover);
        actionView = rootView.findViewById(R.id.actionView);
        // The include with id applyPanel must be present and must be a LinearLayout. Otherwise
        // ViewApplyPanelBinding.bind throws NullPointerException or ClassCastException, and this
        // constructor fails with it.
        applyPanel = ViewApplyPanelBinding.bind(rootView.findViewById(R.id.applyPanel));
    }

    @NonNull
    @Override
    public ViewGroup getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewDynamicWallpaperBinding bind(@NonNull View rootView) {
        // Throws ClassCastException if the view is not a ViewGroup, which a merge layout's host
        // must be anyway.
        return new ViewDynamicWallpaperBinding((ViewGroup) rootView);
    }
}
