/*
 * Inflates activity_wallpaper_household and caches its back text, wallpaper ViewPager2, text
 * views, banner close view and the two SwitchCompat toggles. It has a single no-parent inflate, so
 * adding the root to a container is the caller's job.
 */
package com.wk.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.wk.wallpaper.R;

/** Binding of activity_wallpaper_household. */
public final class ActivityWallpaperHouseholdBinding implements ViewBinding {
    @NonNull private final View rootView;
    @NonNull public final TextView tvBack;
    @NonNull public final ViewPager2 vpWallpaperList;
    @NonNull public final TextView ogyWallpaper;
    @NonNull public final TextView tvWallpaperTips;
    @NonNull public final TextView tvHotWallPaper;
    @NonNull public final View ivBannerClose;
    @NonNull public final SwitchCompat switchBtnNotify;
    @NonNull public final SwitchCompat switchBtnVibrate;

    private ActivityWallpaperHouseholdBinding(@NonNull View rootView) {
        this.rootView = rootView;
        // Each id must appear somewhere under the root. findViewById searches the whole tree, so
        // the depth of nesting does not matter, but it returns null for a missing id.
        tvBack = rootView.findViewById(R.id.tv_back);
        vpWallpaperList = rootView.findViewById(R.id.vp_wallpaper_list);
        ogyWallpaper = rootView.findViewById(R.id.ogy_wallpaper);
        tvWallpaperTips = rootView.findViewById(R.id.tv_wallpaper_tips);
        tvHotWallPaper = rootView.findViewById(R.id.tv_hot_wall_paper);
        ivBannerClose = rootView.findViewById(R.id.iv_banner_close);
        switchBtnNotify = rootView.findViewById(R.id.switch_btn_notify);
        switchBtnVibrate = rootView.findViewById(R.id.switch_btn_vibrate);
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityWallpaperHouseholdBinding inflate(@NonNull LayoutInflater inflater) {
        // Because there is no parent, the root's layout_ attributes are not turned into
        // LayoutParams until some container adds the view. Nothing here attaches it.
        return new ActivityWallpaperHouseholdBinding(inflater.inflate(R.layout.activity_wallpaper_household, null, false));
    }
}
