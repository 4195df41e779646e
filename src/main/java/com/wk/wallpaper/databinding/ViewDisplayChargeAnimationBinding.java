/*
 * Wraps an already inflated view_display_charge_animation tree and looks up fifteen views: images,
 * video FrameLayouts, a ProgressBar, info texts, two CheckBoxes and three buttons. Thirteen of
 * those views are held by two fields each, and videoContainer and loadingView by one, so 28 fields
 * point to 15 views. bind is the only way to build it, and it checks just one id before
 * constructing.
 */
package com.wk.wallpaper.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.wk.wallpaper.R;

/**
 * Binding of view_display_charge_animation. The charge screen's views are read under two sets of
 * names (ChargeAnimationDisplayView's and PreviewDisplayView's); both name the same views.
 */
public final class ViewDisplayChargeAnimationBinding implements ViewBinding {
    @NonNull private final View rootView;
    @NonNull public final ImageView wallpaperImage;
    @NonNull public final FrameLayout videoLayout;
    @NonNull public final FrameLayout videoContainer;
    @NonNull public final ImageView coverImage;
    @NonNull public final ProgressBar loadingView;
    @NonNull public final LinearLayout infoLayout;
    @NonNull public final TextView timeText;
    @NonNull public final TextView dateText;
    @NonNull public final TextView chargeText;
    @NonNull public final LinearLayout videoOnlyGroup;
    @NonNull public final CheckBox muteSwitch;
    @NonNull public final CheckBox volumeSwitch;
    @NonNull public final TextView infoToggleButton;
    @NonNull public final TextView navigateButton;
    @NonNull public final TextView closeButton;

    /**
     * The second set of names begins here. Every field below takes its value from a chained
     * assignment in the constructor, so it is the same object as its partner above.
     */
    @NonNull public final ImageView ivWallpaper;
    @NonNull public final FrameLayout videoOptions;
    @NonNull public final ImageView ivCover;
    @NonNull public final LinearLayout llInfo;
    @NonNull public final TextView tvTime;
    @NonNull public final TextView tvDate;
    @NonNull public final TextView tvCharge;
    @NonNull public final LinearLayout videoControls;
    @NonNull public final CheckBox cbMute;
    /**
     * btnSound aliases volumeSwitch, not muteSwitch. The pairs cannot be matched by name alone, so
     * check the constructor before using one.
     */
    @NonNull public final CheckBox btnSound;
    @NonNull public final TextView btnToggleInfo;
    /**
     * btnSetting holds navigate_button, the same view as navigateButton.
     */
    @NonNull public final TextView btnSetting;
    @NonNull public final TextView btnClose;

    private ViewDisplayChargeAnimationBinding(@NonNull View rootView) {
        this.rootView = rootView;
        // A chained assignment is evaluated right to left: the found view is stored in
        // wallpaperImage, and that value then goes into ivWallpaper. For example,
        // ivWallpaper.setVisibility(GONE) also hides wallpaperImage, because both refer to one
        // ImageView.
        ivWallpaper = wallpaperImage = rootView.findViewById(R.id.wallpaper_image);
        videoOptions = videoLayout = rootView.findViewById(R.id.video_layout);
        // videoContainer has no alias; only the older set of names includes it.
        videoContainer = rootView.findViewById(R.id.video_container);
        ivCover = coverImage = rootView.findViewById(R.id.cover_image);
        // loadingView also has a single name.
        loadingView = rootView.findViewById(R.id.loading_view);
        llInfo = infoLayout = rootView.findViewById(R.id.info_layout);
        tvTime = timeText = rootView.findViewById(R.id.time_text);
        tvDate = dateText = rootView.findViewById(R.id.date_text);
        tvCharge = chargeText = rootView.findViewById(R.id.charge_text);
        videoControls = videoOnlyGroup = rootView.findViewById(R.id.video_only_group);
        cbMute = muteSwitch = rootView.findViewById(R.id.mute_switch);
        // volume_switch feeds both btnSound and volumeSwitch.
        btnSound = volumeSwitch = rootView.findViewById(R.id.volume_switch);
        btnToggleInfo = infoToggleButton = rootView.findViewById(R.id.info_toggle_button);
        btnSetting = navigateButton = rootView.findViewById(R.id.navigate_button);
        btnClose = closeButton = rootView.findViewById(R.id.close_button);
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewDisplayChargeAnimationBinding bind(@NonNull View rootView) {
        // Only wallpaper_image is checked. If it is missing, construction stops with a
        // NullPointerException naming the id; any other missing id is not checked and still leaves
        // its fields null.
        if (rootView.findViewById(R.id.wallpaper_image) == null) {
            throw new NullPointerException("Missing required view with ID: wallpaper_image");
        }
        return new ViewDisplayChargeAnimationBinding(rootView);
    }
}
