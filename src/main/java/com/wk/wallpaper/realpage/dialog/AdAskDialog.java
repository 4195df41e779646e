/*
 * A dialog whose texts and callback are stored before it first shows and read once in onCreate, so
 * later setTexts calls do not change an open dialog. setup and its three same-shaped variants
 * store the type, which getType hands back, and the two texts. Each button reports to the callback
 * before the dialog closes, and show reports onShow on every showing. Empty title or content
 * leaves the layout's own text in place.
 */
package com.wk.wallpaper.realpage.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.wk.wallpaper.R;

import unnamed.AdCallback2;

/**
 * Shown after a wallpaper is set: tells the result and asks the user to go on (watch an ad for the
 * next one). The callback hears onShow when it shows, onClick for the button, onClose for the close
 * mark.
 */
public class AdAskDialog extends Dialog {

    private final String adPosition;
    private final String source;
    private int type;
    private String title = "";
    private String content = "";
    private AdCallback2 callback;

    public AdAskDialog(Context context, String adPosition, String source) {
        super(context);
        this.adPosition = adPosition;
        this.source = source;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_ad_ask);
        // Outside touches no longer close it, but the back key still cancels it, and then the
        // callback hears neither onClick nor onClose.
        setCanceledOnTouchOutside(false);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        TextView titleView = findViewById(R.id.tv_ad_ask_title);
        TextView contentView = findViewById(R.id.tv_ad_ask_content);
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        if (!TextUtils.isEmpty(content)) {
            contentView.setText(content);
        }
        findViewById(R.id.tv_ad_ask_confirm).setOnClickListener(v -> {
            if (callback != null) {
                // The callback runs while the dialog is still showing; dismiss follows.
                callback.onClick();
            }
            dismiss();
        });
        findViewById(R.id.iv_ad_ask_close).setOnClickListener(v -> {
            if (callback != null) {
                callback.onClose();
            }
            dismiss();
        });
    }

    @Override
    public void show() {
        super.show();
        // Runs after super.show, so onCreate has already built the views; it fires on every show,
        // not just the first.
        if (callback != null) {
            callback.onShow();
        }
    }

    /** type: what was set (1 picture, 2 video, 5 from the details page, 10 a 4D wallpaper ...). */
    public void setup(int type, String position, String source, String title, String content) {
        this.type = type;
        setTexts(title, content);
    }

    public void setContent(int type, String position, String source, String title, String content) {
        setup(type, position, source, title, content);
    }

    /**
     * The parameters come in a different order from setup; title and content are moved into their
     * places.
     */
    public void configure(int type, String title, String content, String action, String extra) {
        setup(type, action, extra, title, content);
    }

    public void setAdInfo(int type, String position, String source, String title, String content) {
        setup(type, position, source, title, content);
    }

    public void setTexts(String title, String content) {
        // Null becomes empty, which onCreate treats as no text.
        this.title = title == null ? "" : title;
        this.content = content == null ? "" : content;
    }

    public void setCallback(AdCallback2 callback) {
        this.callback = callback;
    }

    public void setAdCallback(AdCallback2 callback) {
        this.callback = callback;
    }

    /**
     * 0 until one of the setup methods has run.
     */
    public int getType() {
        return type;
    }
}
