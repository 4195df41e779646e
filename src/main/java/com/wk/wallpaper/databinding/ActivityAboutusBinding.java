/*
 * Gives the about page typed access to its back button, content area, five labels and four
 * tappable items: user agreement, privacy policy, share and feedback. inflate creates
 * activity_aboutus with no parent, and the private constructor looks up each id once. Adding or
 * renaming a view therefore means changing both the layout and this class. The four items are
 * plain View fields, so any view type in the layout fits them, but only generic View calls such as
 * click listeners work without a cast.
 */
package com.wk.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.wk.wallpaper.R;

/** Binding of activity_aboutus. */
public final class ActivityAboutusBinding implements ViewBinding {
    /**
     * Root typed as View, unlike bindings here whose root is a FrameLayout.
     */
    @NonNull private final View rootView;
    @NonNull public final ImageView backButton;
    @NonNull public final LinearLayout contentLayout;
    @NonNull public final TextView firstLabel;
    @NonNull public final TextView secondLabel;
    @NonNull public final TextView thirdLabel;
    @NonNull public final TextView fourthLabel;
    @NonNull public final TextView fifthLabel;
    /**
     * These four are typed as View, so a layout change to any subclass still compiles and binds.
     */
    @NonNull public final View userAgreementItem;
    @NonNull public final View privacyPolicyItem;
    @NonNull public final View shareItem;
    @NonNull public final View feedbackItem;

    private ActivityAboutusBinding(@NonNull View rootView) {
        this.rootView = rootView;
        backButton = rootView.findViewById(R.id.back_button);
        contentLayout = rootView.findViewById(R.id.content_layout);
        firstLabel = rootView.findViewById(R.id.first_label);
        secondLabel = rootView.findViewById(R.id.second_label);
        thirdLabel = rootView.findViewById(R.id.third_label);
        fourthLabel = rootView.findViewById(R.id.fourth_label);
        fifthLabel = rootView.findViewById(R.id.fifth_label);
        userAgreementItem = rootView.findViewById(R.id.user_agreement_item);
        privacyPolicyItem = rootView.findViewById(R.id.privacy_policy_item);
        shareItem = rootView.findViewById(R.id.share_item);
        feedbackItem = rootView.findViewById(R.id.feedback_item);
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityAboutusBinding inflate(@NonNull LayoutInflater inflater) {
        // Not attached; the page must hand getRoot to setContentView.
        return new ActivityAboutusBinding(inflater.inflate(R.layout.activity_aboutus, null, false));
    }
}
