/*
 * A plain dialog built in code with a message and a confirm text, reporting to an AdCallback2.
 * show() reports onShow, tapping the message reports onClick, and the confirm text closes the
 * dialog and reports onClose. setCallback must be called before show for onShow to be heard; with
 * no callback every event is dropped.
 */
package com.wk.wallpaper.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import unnamed.AdCallback2;

/**
 * Asks the user before an ad is loaded: shown (onShow), confirmed (onClose: the ad may load),
 * or tapped elsewhere (onClick).
 */
public class AdConfirmDialog extends Dialog {
    private AdCallback2 callback;

    public AdConfirmDialog(Activity activity) {
        super(activity);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        TextView message = new TextView(activity);
        message.setText(activity.getString(com.wp.host.R.string.ads_confirm_message));
        message.setOnClickListener(v -> {
            if (callback != null) {
                callback.onClick();
            }
        });
        TextView confirm = new TextView(activity);
        confirm.setText(activity.getString(com.wp.host.R.string.ads_confirm_ok));
        confirm.setOnClickListener(v -> {
            // Dismissed before onClose, so the callback runs with the dialog already closing.
            dismiss();
            if (callback != null) {
                callback.onClose();
            }
        });
        layout.addView(message);
        layout.addView(confirm);
        setContentView(layout);
    }

    public void setCallback(AdCallback2 callback) {
        this.callback = callback;
    }

    @Override
    public void show() {
        // onShow comes after super.show, once the dialog is on screen.
        super.show();
        if (callback != null) {
            callback.onShow();
        }
    }
}
