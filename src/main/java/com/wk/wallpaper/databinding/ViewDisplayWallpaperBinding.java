/*
 * Inflates or wraps view_display_wallpaper, whose root is a FrameLayout, and caches a cover image,
 * a main image, a ProgressBar and two FrameLayout containers (player and video). Both inflate
 * methods lead to bind, and bind's cast and the constructor's five lookups make up the shared
 * path.
 */
package com.wk.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.wk.wallpaper.R;

/** Binding of view_display_wallpaper. */
public final class ViewDisplayWallpaperBinding implements ViewBinding {
    @NonNull private final FrameLayout rootView;
    @NonNull public final ImageView coverView;
    @NonNull public final ImageView imageView;
    @NonNull public final ProgressBar loadingView;
    /**
     * player_container and video_container are different ids, so these fields are different views.
     * Code that adds a player view must choose one of them on purpose.
     */
    @NonNull public final FrameLayout playerContainer;
    @NonNull public final FrameLayout videoContainer;

    private ViewDisplayWallpaperBinding(@NonNull FrameLayout rootView) {
        this.rootView = rootView;
        coverView = rootView.findViewById(R.id.cover_view);
        imageView = rootView.findViewById(R.id.image_view);
        // A missing loading_view leaves this null; findViewById does not throw for missing ids.
        loadingView = rootView.findViewById(R.id.loading_view);
        playerContainer = rootView.findViewById(R.id.player_container);
        videoContainer = rootView.findViewById(R.id.video_container);
    }

    @NonNull
    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewDisplayWallpaperBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses a null parent, so the root gets no LayoutParams until some container adds it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewDisplayWallpaperBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with no attach lets the root take LayoutParams from the parent.
        View root = inflater.inflate(R.layout.view_display_wallpaper, parent, false);
        if (attachToParent) {
            // Requires a non-null parent when attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewDisplayWallpaperBinding bind(@NonNull View rootView) {
        // Throws ClassCastException if the view is not a FrameLayout.
        return new ViewDisplayWallpaperBinding((FrameLayout) rootView);
    }
}
