/*
 * Wraps the ViewGroup that view_user_guide_real was merged into and finds a mask view, four step
 * views, a hint view, a Lottie animation view and a guide text. bind is the only entry point, so
 * the merge inflation into rootView has to come first. The plain View fields need no cast, while
 * guideAnimation and guideText rely on the layout using those exact classes.
 */
package com.wk.wallpaper.databinding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.airbnb.lottie.LottieAnimationView;
import com.wk.wallpaper.R;

/** Binding of view_user_guide_real (a merge layout inflated into LazyUserGuideView). */
public final class ViewUserGuideRealBinding implements ViewBinding {
    @NonNull private final ViewGroup rootView;
    @NonNull public final View maskView;
    /**
     * The four step views are separate fields with no ordering built in. Stepping through them in
     * sequence is up to the caller.
     */
    @NonNull public final View stepOneView;
    @NonNull public final View stepTwoView;
    @NonNull public final View stepThreeView;
    @NonNull public final View stepFourView;
    @NonNull public final View hintView;
    /**
     * A LottieAnimationView from the Lottie library. If guideAnimation in the layout is a
     * different class, construction throws ClassCastException.
     */
    @NonNull public final LottieAnimationView guideAnimation;
    @NonNull public final TextView guideText;

    private ViewUserGuideRealBinding(@NonNull ViewGroup rootView) {
        this.rootView = rootView;
        // Every lookup searches rootView, the merge host, so its children must already be in
        // place. Missing ones are left null.
        maskView = rootView.findViewById(R.id.maskView);
        stepOneView = rootView.findViewById(R.id.stepOneView);
        stepTwoView = rootView.findViewById(R.id.stepTwoView);
        stepThreeView = rootView.findViewById(R.id.stepThreeView);
        stepFourView = rootView.findViewById(R.id.stepFourView);
        hintView = rootView.findViewById(R.id.hintView);
        guideAnimation = rootView.findViewById(R.id.guideAnimation);
        guideText = rootView.findViewById(R.id.guideText);
    }

    @NonNull
    @Override
    public ViewGroup getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewUserGuideRealBinding bind(@NonNull View rootView) {
        // Throws ClassCastException unless rootView is a ViewGroup.
        return new ViewUserGuideRealBinding((ViewGroup) rootView);
    }
}
