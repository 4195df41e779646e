/*
 * Inflates or wraps view_ad_container, with a root typed ViewGroup, and exposes the inner
 * FrameLayout fl_ad_container. Both inflate methods go through bind, and the one-argument inflate
 * passes a null parent and false.
 */
package com.wk.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.wk.wallpaper.R;

/** Binding of view_ad_container. */
public final class ViewAdContainerBinding implements ViewBinding {
    @NonNull private final ViewGroup rootView;
    @NonNull public final FrameLayout flAdContainer;

    private ViewAdContainerBinding(@NonNull ViewGroup rootView) {
        this.rootView = rootView;
        flAdContainer = rootView.findViewById(R.id.fl_ad_container);
    }

    @NonNull
    @Override
    public ViewGroup getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewAdContainerBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root's layout_ attributes are not resolved into LayoutParams until
        // it is added somewhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewAdContainerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is used only to build LayoutParams; the optional addView below does the
        // attaching.
        View root = inflater.inflate(R.layout.view_ad_container, parent, false);
        if (attachToParent) {
            // attachToParent true needs a non-null parent.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewAdContainerBinding bind(@NonNull View rootView) {
        // Throws ClassCastException if the view is not a ViewGroup. It can also wrap an already
        // inflated view_ad_container tree.
        return new ViewAdContainerBinding((ViewGroup) rootView);
    }
}
