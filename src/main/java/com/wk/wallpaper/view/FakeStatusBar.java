/*
 * A blank view that sizes itself to the status bar: full parent width, with the height taken from
 * StatusBarUtils. The sizing is posted from the constructor, so it runs after the view has a
 * parent and layout params.
 */
package com.wk.wallpaper.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import unnamed.StatusBarUtils;

public class FakeStatusBar extends View {
    public FakeStatusBar(Context context) {
        this(context,null);
    }

    public FakeStatusBar(Context context, @Nullable @org.jetbrains.annotations.Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public FakeStatusBar(Context context, @Nullable @org.jetbrains.annotations.Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Layout params do not exist yet inside the constructor, so the sizing is queued to run
        // later.
        post(this::applyStatusBarHeight);

    }

    private void applyStatusBarHeight() {

        // This is null if the view has no parent when the posted task runs.
        ViewGroup.LayoutParams params = getLayoutParams();
        //强制宽充满父布局
        params.width=ViewGroup.LayoutParams.MATCH_PARENT;
        params.height=StatusBarUtils.getStatusBarHeight(getContext().getResources());
        setLayoutParams(params);

    }
}
