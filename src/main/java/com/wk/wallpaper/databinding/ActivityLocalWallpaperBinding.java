/*
 * Binds the local wallpaper screen, whose root must be a FrameLayout. It holds the picture view, a
 * video area with a cover image, a loading bar and a bottom row with download, set wallpaper and
 * set live wallpaper actions. Unlike the other bindings here, it can inflate into a given parent
 * and can wrap an already inflated view through bind. Both inflate forms end in bind, so every
 * lookup happens in the constructor that bind calls.
 */
package com.wk.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.wk.wallpaper.R;

/** Binding of activity_local_wallpaper. */
public final class ActivityLocalWallpaperBinding implements ViewBinding {
    @NonNull private final FrameLayout rootView;
    @NonNull public final LinearLayout bottomLayout;
    @NonNull public final ImageView ivBack;
    @NonNull public final ImageView ivVideoCover;
    @NonNull public final ImageView ivWallpaper;
    @NonNull public final ProgressBar loadingView;
    @NonNull public final TextView tvDownload;
    @NonNull public final TextView tvSetLiveWallpaper;
    @NonNull public final TextView tvSetWallpaper;
    @NonNull public final FrameLayout videoContainer;
    @NonNull public final FrameLayout videoLayout;

    private ActivityLocalWallpaperBinding(@NonNull FrameLayout rootView) {
        this.rootView = rootView;
        bottomLayout = rootView.findViewById(R.id.bottom_layout);
        ivBack = rootView.findViewById(R.id.iv_back);
        ivVideoCover = rootView.findViewById(R.id.iv_video_cover);
        ivWallpaper = rootView.findViewById(R.id.iv_wallpaper);
        loadingView = rootView.findViewById(R.id.loading_view);
        tvDownload = rootView.findViewById(R.id.tv_download);
        tvSetLiveWallpaper = rootView.findViewById(R.id.tv_set_live_wallpaper);
        tvSetWallpaper = rootView.findViewById(R.id.tv_set_wallpaper);
        videoContainer = rootView.findViewById(R.id.video_container);
        videoLayout = rootView.findViewById(R.id.video_layout);
    }

    @NonNull
    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityLocalWallpaperBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as inflating with no parent and without attaching.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityLocalWallpaperBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated with attachToRoot false even when attaching, so the parent's layout parameters
        // apply but the returned view is the layout's own root. A true attachToParent needs a
        // non-null parent for the next step.
        View root = inflater.inflate(R.layout.activity_local_wallpaper, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind receives the layout root, not the parent, so getRoot always returns this screen's
        // FrameLayout.
        return bind(root);
    }

    @NonNull
    public static ActivityLocalWallpaperBinding bind(@NonNull View rootView) {
        // The cast throws ClassCastException if the view is not a FrameLayout, so
        // activity_local_wallpaper's root must stay a FrameLayout.
        return new ActivityLocalWallpaperBinding((FrameLayout) rootView);
    }
}
