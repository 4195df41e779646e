/*
 * Inflates adapter_holder_4d_middle_chosen, whose root is a LinearLayout, and keeps the inner
 * LinearLayout with id container. It is built only through the three-argument inflate.
 */
package com.wk.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.wk.wallpaper.R;

/** Binding of adapter_holder_4d_middle_chosen. */
public final class AdapterHolder4dMiddleChosenBinding implements ViewBinding {
    @NonNull private final LinearLayout rootView;
    @NonNull public final LinearLayout container;

    private AdapterHolder4dMiddleChosenBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
        container = rootView.findViewById(R.id.container);
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AdapterHolder4dMiddleChosenBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against parent without attaching gives the root LayoutParams that match the
        // parent, which adapter item views need.
        View root = inflater.inflate(R.layout.adapter_holder_4d_middle_chosen, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // A root that is not a LinearLayout throws ClassCastException here. An attachToParent of
        // true with a null parent has already failed at addView.
        return new AdapterHolder4dMiddleChosenBinding((LinearLayout) root);
    }
}
