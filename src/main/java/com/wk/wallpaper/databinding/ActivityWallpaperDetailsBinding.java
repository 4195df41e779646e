/*
 * Inflates or wraps the activity_wallpaper_details layout, whose root is a FrameLayout, and
 * exposes its list and the AdContainer view. Both inflate paths end in bind, and bind alone can
 * wrap a tree that is already inflated. Every instance therefore comes through the constructor's
 * two lookups.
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
import com.wk.wallpaper.realpage.details.view.AdContainer;

/** Binding of activity_wallpaper_details. */
public final class ActivityWallpaperDetailsBinding implements ViewBinding {
    @NonNull private final FrameLayout rootView;
    @NonNull public final RecyclerView recyclerView;
    @NonNull public final AdContainer adContainer;

    private ActivityWallpaperDetailsBinding(@NonNull FrameLayout rootView) {
        this.rootView = rootView;
        recyclerView = rootView.findViewById(R.id.recyclerView);
        adContainer = rootView.findViewById(R.id.adContainer);
    }

    @NonNull
    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityWallpaperDetailsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityWallpaperDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attach set to false lets the parent build LayoutParams from the
        // root's layout_ attributes, while the attaching is left to the explicit step below.
        View root = inflater.inflate(R.layout.activity_wallpaper_details, parent, false);
        if (attachToParent) {
            // attachToParent true needs a non-null parent, or this call throws
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityWallpaperDetailsBinding bind(@NonNull View rootView) {
        // Throws ClassCastException if the given view is not a FrameLayout, for example when it is
        // some other view instead of this layout's root.
        return new ActivityWallpaperDetailsBinding((FrameLayout) rootView);
    }
}
