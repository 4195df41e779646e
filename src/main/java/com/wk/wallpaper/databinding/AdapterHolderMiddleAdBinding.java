/*
 * Inflates adapter_holder_middle_ad and caches eleven views: four FrameLayouts (card, fallback, ad
 * layout and ad container), a cover and placeholder image, a title, three tag texts and a
 * debug-position text. The root is kept as a plain View, so there is no cast. The three-argument
 * inflate is the only way to create it.
 */
package com.wk.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.wk.wallpaper.R;

/** Binding of adapter_holder_middle_ad. */
public final class AdapterHolderMiddleAdBinding implements ViewBinding {
    @NonNull private final View rootView;
    /**
     * Four separate FrameLayout fields come from four distinct ids. Code filling one container
     * should use the matching field, since the layout decides how they nest.
     */
    @NonNull public final FrameLayout cardLayout;
    @NonNull public final FrameLayout fallbackLayout;
    @NonNull public final ImageView ivCover;
    @NonNull public final TextView tvTitle;
    @NonNull public final TextView payTag;
    @NonNull public final TextView typeTenTag;
    @NonNull public final TextView typeTwentyTag;
    @NonNull public final FrameLayout adLayout;
    @NonNull public final ImageView ivPlaceholder;
    @NonNull public final FrameLayout adContainer;
    @NonNull public final TextView tvDebugPosition;

    private AdapterHolderMiddleAdBinding(@NonNull View rootView) {
        // The lookups all search the full tree from the root, so views inside cardLayout or
        // adLayout are found directly without going through their parents.
        this.rootView = rootView;
        cardLayout = rootView.findViewById(R.id.card_layout);
        fallbackLayout = rootView.findViewById(R.id.fallback_layout);
        ivCover = rootView.findViewById(R.id.iv_cover);
        tvTitle = rootView.findViewById(R.id.tv_title);
        payTag = rootView.findViewById(R.id.pay_tag);
        typeTenTag = rootView.findViewById(R.id.type_ten_tag);
        typeTwentyTag = rootView.findViewById(R.id.type_twenty_tag);
        adLayout = rootView.findViewById(R.id.ad_layout);
        ivPlaceholder = rootView.findViewById(R.id.iv_placeholder);
        adContainer = rootView.findViewById(R.id.ad_container);
        // Like the other fields, this is null if the layout has no tv_debug_position; findViewById
        // does not fail for a missing id.
        tvDebugPosition = rootView.findViewById(R.id.tv_debug_position);
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static AdapterHolderMiddleAdBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // parent is passed so the root gets LayoutParams, but it is not attached here.
        View root = inflater.inflate(R.layout.adapter_holder_middle_ad, parent, false);
        if (attachToParent) {
            // With attachToParent true, parent must be non-null or addView throws
            // NullPointerException.
            parent.addView(root);
        }
        return new AdapterHolderMiddleAdBinding(root);
    }
}
