/*
 * Wraps the ViewGroup that view_user_guide was merged into and finds a guide container and four
 * guide layouts (first, second, third and final). All five are typed as plain View, so callers get
 * only View operations such as visibility without casting. bind is the only entry point.
 */
package com.wk.wallpaper.databinding;

import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.wk.wallpaper.R;

/** Binding of view_user_guide (a merge layout inflated into UserGuideView). */
public final class ViewUserGuideBinding implements ViewBinding {
    @NonNull private final ViewGroup rootView;
    /**
     * Declaring these as View means any layout class fits here, and a change of class in the
     * layout needs no edit in this file.
     */
    @NonNull public final View firstGuideLayout;
    @NonNull public final View guideContainer;
    @NonNull public final View secondGuideLayout;
    @NonNull public final View thirdGuideLayout;
    @NonNull public final View finalGuideLayout;

    private ViewUserGuideBinding(@NonNull ViewGroup rootView) {
        this.rootView = rootView;
        // The lookups run in field order against rootView, which must already contain the merged
        // children. Otherwise every field is null.
        firstGuideLayout = rootView.findViewById(R.id.firstGuideLayout);
        guideContainer = rootView.findViewById(R.id.guideContainer);
        secondGuideLayout = rootView.findViewById(R.id.secondGuideLayout);
        thirdGuideLayout = rootView.findViewById(R.id.thirdGuideLayout);
        finalGuideLayout = rootView.findViewById(R.id.finalGuideLayout);
    }

    @NonNull
    @Override
    public ViewGroup getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewUserGuideBinding bind(@NonNull View rootView) {
        // Throws ClassCastException unless the host is a ViewGroup.
        return new ViewUserGuideBinding((ViewGroup) rootView);
    }
}
