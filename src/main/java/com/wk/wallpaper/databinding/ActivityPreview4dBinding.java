/*
 * Binds the 4D preview screen: a RecyclerView, and a hint frame holding the app's own LoadingView.
 * Unlike ActivityLocalWallpaperBinding, its three-argument inflate hands attachToParent straight
 * to LayoutInflater and passes the result directly to the constructor.
 */
package com.wk.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.wk.wallpaper.R;
import com.wk.wallpaper.view.LoadingView;

/** Binding of activity_preview4d. */
public final class ActivityPreview4dBinding implements ViewBinding {
    @NonNull private final View rootView;
    @NonNull public final RecyclerView recyclerView;
    @NonNull public final FrameLayout hintContainer;
    /**
     * findViewById casts to LoadingView, so the layout's hintView must be that class or the
     * assignment throws.
     */
    @NonNull public final LoadingView hintView;

    private ActivityPreview4dBinding(@NonNull View rootView) {
        this.rootView = rootView;
        recyclerView = rootView.findViewById(R.id.recyclerView);
        hintContainer = rootView.findViewById(R.id.hintContainer);
        hintView = rootView.findViewById(R.id.hintView);
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityPreview4dBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as inflating with no parent and without attaching, so the returned root is the
        // layout's own top view.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityPreview4dBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater's return value becomes rootView unchanged, so getRoot gives back whatever
        // LayoutInflater returned for these arguments.
        return new ActivityPreview4dBinding(inflater.inflate(R.layout.activity_preview4d, parent, attachToParent));
    }
}
