/*
 * Inflates adapter_holder_middle_banner_ad and caches two FrameLayouts (ad_layout and ad_space)
 * and the pos_tv text. The root is kept as a View, so any root element type works. Only the
 * three-argument inflate creates it.
 */
package com.wk.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.wk.wallpaper.R;

/** Binding of adapter_holder_middle_banner_ad. */
public final class AdapterHolderMiddleBannerAdBinding implements ViewBinding {
    @NonNull private final View rootView;
    @NonNull public final FrameLayout adLayout;
    @NonNull public final FrameLayout adSpace;
    @NonNull public final TextView posTv;

    private AdapterHolderMiddleBannerAdBinding(@NonNull View rootView) {
        this.rootView = rootView;
        // Three lookups run once per inflation. Reusing the binding across binds of the same item
        // view avoids repeating them.
        adLayout = rootView.findViewById(R.id.ad_layout);
        adSpace = rootView.findViewById(R.id.ad_space);
        posTv = rootView.findViewById(R.id.pos_tv);
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static AdapterHolderMiddleBannerAdBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with parent but no attach gives the root LayoutParams sized for the parent.
        View root = inflater.inflate(R.layout.adapter_holder_middle_banner_ad, parent, false);
        if (attachToParent) {
            // Attaching is explicit and optional, and a true flag with a null parent throws
            // NullPointerException.
            parent.addView(root);
        }
        return new AdapterHolderMiddleBannerAdBinding(root);
    }
}
