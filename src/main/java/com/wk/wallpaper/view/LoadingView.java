/*
 * A loading indicator that inflates loading_view into this frame and runs three looping animations
 * on its images beneath a title text. show makes the view and title visible, sets the message and
 * starts the animations; hide reverses these steps and cancels them. The animators are built
 * lazily on the first startAnimations and kept, so later calls reuse the same objects.
 */
package com.wk.wallpaper.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.wk.wallpaper.R;

import unnamed.StringDecoder;

public class LoadingView extends FrameLayout {

    private ImageView circleView, dialer1View, dialer2View;

    private TextView titleView;

    private ObjectAnimator rotateAnimator;
    private AnimatorSet dialer1Animator;
    private AnimatorSet dialer2Animator;

    public LoadingView(@NonNull Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        // Inflating with a null parent and then adding the result means the XML root's own layout
        // attributes are not applied, so it gets the FrameLayout defaults.
        addView(LayoutInflater.from(getContext()).inflate(R.layout.loading_view, null));
        circleView = findViewById(R.id.iv_circle);
        dialer1View = findViewById(R.id.iv_dialer1);
        dialer2View = findViewById(R.id.iv_dialer2);
        titleView = findViewById(R.id.tv_title);
    }

    public void startAnimations() {
        // circleView's animator runs a float property from 0 to 360 at constant speed, taking 1600
        // ms per cycle and restarting endlessly.
        if(rotateAnimator == null) {
            rotateAnimator = ObjectAnimator.ofFloat(circleView, StringDecoder.decode(""),
                    0.0f, 360f);
            rotateAnimator.setInterpolator(new LinearInterpolator());
            rotateAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            rotateAnimator.setRepeatMode(ObjectAnimator.RESTART);
            rotateAnimator.setDuration(1600);
        }

        // dialer1View moves from 0 to -12 while scaling from 1.0 to 0.5. Both child animators
        // reverse forever, and the set's 1600 ms duration and linear interpolator apply to each of
        // them.
        if(dialer1Animator == null) {
            dialer1Animator = new AnimatorSet();
            ObjectAnimator moveY = ObjectAnimator.ofFloat(dialer1View, StringDecoder.decode(""),
                    0, -12);
            moveY.setRepeatCount(ObjectAnimator.INFINITE);
            moveY.setRepeatMode(ObjectAnimator.REVERSE);
            ObjectAnimator scale = ObjectAnimator.ofFloat(dialer1View, StringDecoder.decode(""),
                    1.0f, 0.5f);
            scale.setRepeatCount(ObjectAnimator.INFINITE);
            scale.setRepeatMode(ObjectAnimator.REVERSE);
            dialer1Animator.setInterpolator(new LinearInterpolator());
            dialer1Animator.setDuration(1600);
            dialer1Animator.play(moveY).with(scale);
        }

        // Built like dialer1's set, but the scale runs from 0.5 to 1.0, so the two images grow and
        // shrink in opposite phase.
        if(dialer2Animator == null) {
            dialer2Animator = new AnimatorSet();
            ObjectAnimator moveY2 = ObjectAnimator.ofFloat(dialer2View, StringDecoder.decode(""),
                    0, -12);
            moveY2.setRepeatCount(ObjectAnimator.INFINITE);
            moveY2.setRepeatMode(ObjectAnimator.REVERSE);
            ObjectAnimator scale2 = ObjectAnimator.ofFloat(dialer2View, StringDecoder.decode(""),
                    0.5f, 1.0f);
            scale2.setRepeatCount(ObjectAnimator.INFINITE);
            scale2.setRepeatMode(ObjectAnimator.REVERSE);
            dialer2Animator.setInterpolator(new LinearInterpolator());
            dialer2Animator.setDuration(1600);
            dialer2Animator.play(moveY2).with(scale2);
        }
        rotateAnimator.start();
        dialer1Animator.start();
        dialer2Animator.start();
    }

    public void cancelAnimations() {
        // The null checks let cancelAnimations run before any start, for example when hide is
        // called on a view that was never shown.
        if(rotateAnimator != null) {
            rotateAnimator.cancel();
        }
        if(dialer1Animator != null) {
            dialer1Animator.cancel();
        }
        if(dialer2Animator != null) {
            dialer2Animator.cancel();
        }
    }

    public void hide() {
        setVisibility(View.GONE);
        // The title is hidden along with the view, so the next show must set the message again.
        titleView.setVisibility(GONE);
        cancelAnimations();
    }

    public void show(String message) {
        setVisibility(View.VISIBLE);
        titleView.setVisibility(VISIBLE);
        titleView.setText(message);
        startAnimations();
    }

    public LoadingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public LoadingView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }
}
