/*
 * A bottom sheet with two choices and a close mark. The setters store its texts and callback, and
 * onCreate puts them into the layout on the first show. Each of the three taps closes the dialog
 * and then calls a different callback method, so the caller tells the choices apart by which
 * method runs. setContent and setContentText write the same text, and setCallback and
 * setOnChoiceListener set the same callback.
 */
package com.wk.wallpaper.realpage.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wk.wallpaper.R;

import unnamed.AdCallback2;

/**
 * The gate in front of a paid action: the user either becomes vip (callback onShow) or watches an
 * ad (callback onClose); the close mark calls onClick. Nothing else unlocks the action.
 */
public class VipOrAdBottomDialog extends Dialog {

    private String vipText;
    private String adText = "";
    private String title = "";
    private String content = "";
    private String hint = "";
    private AdCallback2 callback;

    public VipOrAdBottomDialog(Context context, String vipText) {
        super(context);
        this.vipText = vipText;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_vip_or_ad_bottom);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            // Pinned to the bottom and stretched to the screen width, with the height of its
            // content.
            getWindow().setGravity(Gravity.BOTTOM);
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        setText(R.id.tv_vip_ad_title, title);
        setText(R.id.tv_vip_ad_content, content);
        setText(R.id.tv_vip_ad_hint, hint);
        // The vip text comes from the constructor, the ad text from setRightText.
        setText(R.id.tv_vip_ad_vip, vipText);
        setText(R.id.tv_vip_ad_ad, adText);
        findViewById(R.id.tv_vip_ad_vip).setOnClickListener(v -> {
            dismiss();
            if (callback != null) {
                callback.onShow();
            }
        });
        findViewById(R.id.tv_vip_ad_ad).setOnClickListener(v -> {
            dismiss();
            if (callback != null) {
                callback.onClose();
            }
        });
        // Closing with the back key reports nothing to the callback.
        findViewById(R.id.iv_vip_ad_close).setOnClickListener(v -> {
            dismiss();
            if (callback != null) {
                callback.onClick();
            }
        });
    }

    private void setText(int id, String text) {
        // Null or empty text keeps the layout's default, so only the texts actually given override
        // it.
        if (!TextUtils.isEmpty(text)) {
            ((TextView) findViewById(id)).setText(text);
        }
    }

    public void setRightText(String text) {
        adText = text;
    }

    public void setTitleText(String text) {
        title = text;
    }

    public void setContentText(String text) {
        content = text;
    }

    public void setContent(String text) {
        content = text;
    }

    public void setHint(String text) {
        hint = text;
    }

    public void setCallback(AdCallback2 callback) {
        this.callback = callback;
    }

    public void setOnChoiceListener(AdCallback2 callback) {
        this.callback = callback;
    }
}
