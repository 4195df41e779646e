/*
 * Inflates adapter_holder_callshow_list_item and keeps its photo image and title text. The root is
 * typed View, so the layout's root element may be any view class without a cast.
 */
package com.wk.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.wk.wallpaper.R;

/** Binding of adapter_holder_callshow_list_item. */
public final class AdapterHolderCallshowListItemBinding implements ViewBinding {
    @NonNull private final View rootView;
    @NonNull public final ImageView photoView;
    @NonNull public final TextView titleView;

    private AdapterHolderCallshowListItemBinding(@NonNull View rootView) {
        this.rootView = rootView;
        // Both lookups search from the root. An id absent from the layout leaves its field null.
        photoView = rootView.findViewById(R.id.photo_view);
        titleView = rootView.findViewById(R.id.title_view);
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static AdapterHolderCallshowListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against parent without attaching gives the item root LayoutParams suited to
        // the parent.
        View root = inflater.inflate(R.layout.adapter_holder_callshow_list_item, parent, false);
        if (attachToParent) {
            // This runs only when asked, and parent must then be non-null.
            parent.addView(root);
        }
        return new AdapterHolderCallshowListItemBinding(root);
    }
}
