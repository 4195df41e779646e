/*
 * Gives the tutorial page typed access to its layout's content frame. inflate builds
 * activity_tutorial, and the private constructor looks up the frame once, so later code reads a
 * field instead of searching the view tree.
 */
package com.wk.theme.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.wk.theme.R;

/** Binding of activity_tutorial. */
public final class ActivityTutorialBinding implements ViewBinding {
    @NonNull private final View rootView;
    @NonNull public final FrameLayout content;

    private ActivityTutorialBinding(@NonNull View rootView) {
        this.rootView = rootView;
        content = rootView.findViewById(R.id.content);
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityTutorialBinding inflate(@NonNull LayoutInflater inflater) {
        // The root is inflated without a parent and is not attached, so the page has to hand
        // getRoot to setContentView or to a container itself.
        return new ActivityTutorialBinding(inflater.inflate(R.layout.activity_tutorial, null, false));
    }
}
