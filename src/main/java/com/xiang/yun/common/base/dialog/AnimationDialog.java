/*
 * Base for dialogs that bring their own layout: subclasses name a layout and set up its views.
 * onCreate drops the title bar, inflates that layout and only then calls initView, so initView can
 * find the layout's views.
 */
package com.xiang.yun.common.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;

import androidx.annotation.NonNull;

import com.wp.host.R;

/**
 * A dialog that slides in and out (style launch_AnimationDialog): it shows the layout of
 * {@link #getLayoutId()} and then calls {@link #initView()}.
 */
public abstract class AnimationDialog extends Dialog {

    public AnimationDialog(@NonNull Context context) {
        this(context, R.style.launch_AnimationDialog);
    }

    public AnimationDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public abstract int getLayoutId();

    public abstract void initView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects a window feature request once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(getLayoutId());
        initView();
    }

    public void dismissDialog() {
        // The guard makes a second call, or a call on a dialog that was never shown, do nothing.
        if (isShowing()) {
            dismiss();
        }
    }
}
