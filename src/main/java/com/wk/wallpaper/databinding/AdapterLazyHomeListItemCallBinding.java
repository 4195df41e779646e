/*
 * Inflates adapter_lazy_home_list_item_call and keeps only its root. The layout exposes no views
 * with ids, so the binding carries nothing beyond getRoot.
 */
package com.wk.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.wk.wallpaper.R;

/** Binding of adapter_lazy_home_list_item_call. */
public final class AdapterLazyHomeListItemCallBinding implements ViewBinding {
    @NonNull private final View rootView;

    private AdapterLazyHomeListItemCallBinding(@NonNull View rootView) {
        // With no child fields, nothing is looked up, so the layout can change internally without
        // touching this class.
        this.rootView = rootView;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static AdapterLazyHomeListItemCallBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against parent with attach set to false gives the root matching LayoutParams.
        View root = inflater.inflate(R.layout.adapter_lazy_home_list_item_call, parent, false);
        if (attachToParent) {
            // parent must be non-null when attachToParent is true.
            parent.addView(root);
        }
        return new AdapterLazyHomeListItemCallBinding(root);
    }
}
