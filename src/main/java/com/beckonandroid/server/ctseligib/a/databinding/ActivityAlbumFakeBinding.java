/*
 * Gives typed access to the views of the activity_album_fake layout, whose root must be a
 * FrameLayout. Either inflate overload builds the view tree and passes it to bind(), which wraps
 * it. The constructor then finds every view by id once, so all fields come from the one tree that
 * getRoot() returns.
 */
package com.beckonandroid.server.ctseligib.a.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.beckonandroid.server.ctseligib.a.R;

/** Binding of activity_album_fake. */
public final class ActivityAlbumFakeBinding implements ViewBinding {
    /**
     * The layout root; every public field below is a descendant found under it, and getRoot()
     * hands it to setContentView or a parent.
     */
    @NonNull private final FrameLayout rootView;
    @NonNull public final View clContent;
    @NonNull public final View clPreview;
    @NonNull public final View clVideo;
    @NonNull public final ImageView ivBack;
    @NonNull public final ImageView ivPreviewBack;
    @NonNull public final ImageView ivPreviewImage;
    @NonNull public final ImageView ivPreviewSelect;
    @NonNull public final ImageView ivVideoCover;
    @NonNull public final ProgressBar pbVideoLoading;
    @NonNull public final RelativeLayout rlToolbar;
    @NonNull public final RecyclerView rvAlbum;
    @NonNull public final TextView tvAlbumName;
    @NonNull public final TextView tvPreview;
    @NonNull public final TextView tvPreviewTitle;
    @NonNull public final TextView tvSelect;
    @NonNull public final TextView tvUpload;
    @NonNull public final ProgressBar viewLoading;
    @NonNull public final FrameLayout viewVideoItemVideoParent;

    private ActivityAlbumFakeBinding(@NonNull FrameLayout rootView) {
        this.rootView = rootView;
        // Lookups run only here, so views added or replaced later are not reflected in these
        // fields.
        clContent = rootView.findViewById(R.id.cl_content);
        clPreview = rootView.findViewById(R.id.cl_preview);
        clVideo = rootView.findViewById(R.id.cl_video);
        ivBack = rootView.findViewById(R.id.iv_back);
        ivPreviewBack = rootView.findViewById(R.id.iv_preview_back);
        ivPreviewImage = rootView.findViewById(R.id.iv_preview_image);
        ivPreviewSelect = rootView.findViewById(R.id.iv_preview_select);
        ivVideoCover = rootView.findViewById(R.id.iv_video_cover);
        pbVideoLoading = rootView.findViewById(R.id.pb_video_loading);
        rlToolbar = rootView.findViewById(R.id.rl_toolbar);
        rvAlbum = rootView.findViewById(R.id.rv_album);
        tvAlbumName = rootView.findViewById(R.id.tv_album_name);
        tvPreview = rootView.findViewById(R.id.tv_preview);
        tvPreviewTitle = rootView.findViewById(R.id.tv_preview_title);
        tvSelect = rootView.findViewById(R.id.tv_select);
        tvUpload = rootView.findViewById(R.id.tv_upload);
        viewLoading = rootView.findViewById(R.id.view_loading);
        viewVideoItemVideoParent = rootView.findViewById(R.id.view_video_item_video_parent);
    }

    @NonNull
    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityAlbumFakeBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root's own layout_width and layout_height are not turned into layout
        // params until it is attached somewhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityAlbumFakeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the inflater can build layout params from the root's layout
        // attributes. Attaching is done by the next step, so the root passed to bind() is the
        // layout root and not the parent, which a true flag here would return.
        View root = inflater.inflate(R.layout.activity_album_fake, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityAlbumFakeBinding bind(@NonNull View rootView) {
        // The cast holds only for this layout's root; any view that is not a FrameLayout throws
        // ClassCastException.
        return new ActivityAlbumFakeBinding((FrameLayout) rootView);
    }
}
