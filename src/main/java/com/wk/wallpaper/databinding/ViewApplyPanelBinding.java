/*
 * Wraps an already inflated view_apply_panel, whose root is a LinearLayout, and finds its two text
 * buttons. There is no inflate method, so the panel must already exist in some inflated tree;
 * ViewDynamicWallpaperBinding gets it from there.
 */
package com.wk.wallpaper.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.wk.wallpaper.R;

/** Binding of view_apply_panel (included as applyPanel): set a live wallpaper with or without sound. */
public final class ViewApplyPanelBinding implements ViewBinding {
    @NonNull public final LinearLayout panel;
    @NonNull public final TextView btnWithSound;
    @NonNull public final TextView btnMute;

    private ViewApplyPanelBinding(@NonNull LinearLayout panel) {
        // panel serves as both the public field and the value of getRoot, so both give the same
        // view.
        this.panel = panel;
        btnWithSound = panel.findViewById(R.id.btnWithSound);
        btnMute = panel.findViewById(R.id.btnMute);
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return panel;
    }

    @NonNull
    public static ViewApplyPanelBinding bind(@NonNull View rootView) {
        // Given null, the cast passes but the constructor's first findViewById throws
        // NullPointerException; a non-LinearLayout throws ClassCastException.
        return new ViewApplyPanelBinding((LinearLayout) rootView);
    }
}
