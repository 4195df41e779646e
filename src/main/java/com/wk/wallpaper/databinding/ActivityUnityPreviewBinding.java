/*
 * Inflates the activity_unity_preview layout and keeps its root along with the list and back views
 * found in it, so callers look each view up only once. Instances come only from the two inflate
 * methods; the one-argument form inflates with no parent.
 */
package com.wk.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.wk.wallpaper.R;

/** Binding of activity_unity_preview. */
public final class ActivityUnityPreviewBinding implements ViewBinding {
    @NonNull private final View rootView;
    @NonNull public final RecyclerView recyclerView;
    @NonNull public final TextView backButton;

    private ActivityUnityPreviewBinding(@NonNull View rootView) {
        this.rootView = rootView;
        // Each lookup runs once, here. findViewById returns null for an id the layout lacks, and
        // nothing in this class checks for that.
        recyclerView = rootView.findViewById(R.id.recyclerView);
        backButton = rootView.findViewById(R.id.backButton);
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityUnityPreviewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityUnityPreviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Here attachToParent goes straight to LayoutInflater. When it is true, inflate returns
        // parent itself, so rootView is then the parent and both lookups search from it.
        return new ActivityUnityPreviewBinding(inflater.inflate(R.layout.activity_unity_preview, parent, attachToParent));
    }
}
