/*
 * Gives typed access to fake_activity_unity_preview, a recycler list and a back text view, which
 * the constructor finds by id once in the tree that inflate() builds.
 */
package com.beckonandroid.server.ctseligib.a.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.beckonandroid.server.ctseligib.a.R;

/** Binding of fake_activity_unity_preview. */
public final class FakeActivityUnityPreviewBinding implements ViewBinding {
    @NonNull private final View rootView;
    @NonNull public final RecyclerView recyclerView;
    @NonNull public final TextView ivBack;

    private FakeActivityUnityPreviewBinding(@NonNull View rootView) {
        this.rootView = rootView;
        recyclerView = rootView.findViewById(R.id.recyclerView);
        ivBack = rootView.findViewById(R.id.ivBack);
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static FakeActivityUnityPreviewBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates detached, with no layout params from a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FakeActivityUnityPreviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The flag goes straight to the inflater. When it is true, the inflater returns the
        // parent, so the lookups search the parent and getRoot() returns the parent instead of the
        // layout root.
        return new FakeActivityUnityPreviewBinding(inflater.inflate(R.layout.fake_activity_unity_preview, parent, attachToParent));
    }
}
