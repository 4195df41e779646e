/*
 * Inflates adapter_holder_4d_middle_list_big_item, a FrameLayout root holding a cover_layout and
 * three parallel item slots. Each slot has the same eight views (RelativeLayout, cover, gif, video
 * and hdr images, title, button image and index text), and the numeric suffix 1, 2 or 3 picks the
 * slot. A caller filling slot n uses the fields ending in n throughout. Only the three-argument
 * inflate creates it.
 */
package com.wk.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.wk.wallpaper.R;

/** Binding of adapter_holder_4d_middle_list_big_item. */
public final class AdapterHolder4dMiddleListBigItemBinding implements ViewBinding {
    @NonNull private final FrameLayout rootView;
    /**
     * Holds the cover_layout LinearLayout. The field's type must match the view's class in the
     * layout, or the generic findViewById assignment throws ClassCastException at construction.
     */
    @NonNull public final LinearLayout coverLayout;
    /**
     * Slot 1's container. The seven fields after it, all ending in 1, are the views for this slot;
     * rlItem2 and rlItem3 start the same run of fields for the next slots.
     */
    @NonNull public final RelativeLayout rlItem1;
    @NonNull public final ImageView ivCover1;
    @NonNull public final ImageView ivGif1;
    @NonNull public final ImageView ivVideo1;
    @NonNull public final ImageView ivHdr1;
    @NonNull public final TextView tvTitle1;
    @NonNull public final ImageView ivButton1;
    @NonNull public final TextView tvIndex1;
    /**
     * Slot 2 repeats slot 1's field set. Keeping the order identical across slots means a change
     * to one slot's views has to be copied to the other two.
     */
    @NonNull public final RelativeLayout rlItem2;
    @NonNull public final ImageView ivCover2;
    @NonNull public final ImageView ivGif2;
    @NonNull public final ImageView ivVideo2;
    @NonNull public final ImageView ivHdr2;
    @NonNull public final TextView tvTitle2;
    @NonNull public final ImageView ivButton2;
    @NonNull public final TextView tvIndex2;
    /**
     * Slot 3 is the last one. The class has no field for a fourth slot, so a layout with more
     * items would need new fields and lookups.
     */
    @NonNull public final RelativeLayout rlItem3;
    @NonNull public final ImageView ivCover3;
    @NonNull public final ImageView ivGif3;
    @NonNull public final ImageView ivVideo3;
    @NonNull public final ImageView ivHdr3;
    @NonNull public final TextView tvTitle3;
    @NonNull public final ImageView ivButton3;
    @NonNull public final TextView tvIndex3;

    private AdapterHolder4dMiddleListBigItemBinding(@NonNull FrameLayout rootView) {
        this.rootView = rootView;
        // The 25 lookups run once, in declaration order. Every id has to be unique in the layout,
        // because findViewById returns the first match it finds, and a shared id would bind two
        // fields to one view.
        coverLayout = rootView.findViewById(R.id.cover_layout);
        rlItem1 = rootView.findViewById(R.id.rl_item1);
        ivCover1 = rootView.findViewById(R.id.iv_cover1);
        ivGif1 = rootView.findViewById(R.id.iv_gif1);
        ivVideo1 = rootView.findViewById(R.id.iv_video1);
        ivHdr1 = rootView.findViewById(R.id.iv_hdr1);
        tvTitle1 = rootView.findViewById(R.id.tv_title1);
        ivButton1 = rootView.findViewById(R.id.iv_button1);
        tvIndex1 = rootView.findViewById(R.id.tv_index1);
        rlItem2 = rootView.findViewById(R.id.rl_item2);
        ivCover2 = rootView.findViewById(R.id.iv_cover2);
        ivGif2 = rootView.findViewById(R.id.iv_gif2);
        ivVideo2 = rootView.findViewById(R.id.iv_video2);
        ivHdr2 = rootView.findViewById(R.id.iv_hdr2);
        tvTitle2 = rootView.findViewById(R.id.tv_title2);
        ivButton2 = rootView.findViewById(R.id.iv_button2);
        tvIndex2 = rootView.findViewById(R.id.tv_index2);
        rlItem3 = rootView.findViewById(R.id.rl_item3);
        ivCover3 = rootView.findViewById(R.id.iv_cover3);
        ivGif3 = rootView.findViewById(R.id.iv_gif3);
        ivVideo3 = rootView.findViewById(R.id.iv_video3);
        ivHdr3 = rootView.findViewById(R.id.iv_hdr3);
        tvTitle3 = rootView.findViewById(R.id.tv_title3);
        ivButton3 = rootView.findViewById(R.id.iv_button3);
        tvIndex3 = rootView.findViewById(R.id.tv_index3);
    }

    @NonNull
    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AdapterHolder4dMiddleListBigItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // parent supplies the LayoutParams but is not attached to here. The explicit addView below
        // handles attaching only when it is asked for.
        View root = inflater.inflate(R.layout.adapter_holder_4d_middle_list_big_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // The cast requires the layout root to be a FrameLayout, otherwise it throws
        // ClassCastException.
        return new AdapterHolder4dMiddleListBigItemBinding((FrameLayout) root);
    }
}
