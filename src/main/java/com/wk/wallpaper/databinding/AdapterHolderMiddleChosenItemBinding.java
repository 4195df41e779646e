/*
 * Inflates adapter_holder_middle_chosen_item, whose root is a FrameLayout, and keeps its single
 * cover ImageView. It is created only by the three-argument inflate, which casts the root.
 */
package com.wk.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.wk.wallpaper.R;

/** Binding of adapter_holder_middle_chosen_item. */
public final class AdapterHolderMiddleChosenItemBinding implements ViewBinding {
    @NonNull private final FrameLayout rootView;
    @NonNull public final ImageView ivCover;

    private AdapterHolderMiddleChosenItemBinding(@NonNull FrameLayout rootView) {
        this.rootView = rootView;
        // The lookup searches from the root, and a missing iv_cover leaves ivCover null.
        ivCover = rootView.findViewById(R.id.iv_cover);
    }

    @NonNull
    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AdapterHolderMiddleChosenItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // parent supplies LayoutParams for the root while attaching stays under the caller's
        // control.
        View root = inflater.inflate(R.layout.adapter_holder_middle_chosen_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Throws ClassCastException if the layout's root element is not a FrameLayout.
        return new AdapterHolderMiddleChosenItemBinding((FrameLayout) root);
    }
}
