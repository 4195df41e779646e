/*
 * Runs a timed, step-by-step gesture guide overlay. showGuide shows step one and arms a 3000 ms
 * timeout and a mask touch handler. Either one, while the overlay is visible, reports -1 and hides
 * it. showGuideStep shows one of four step views, stores flags in MMVK and reports the step to the
 * listener. It then schedules the next step through createHideTask, which hides the overlay before
 * posting that step. setStateListener must be called before any step or timeout fires, since the
 * listener is called without a check.
 */
package com.wk.wallpaper.realpage.details.view.real;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.wk.wallpaper.R;
import com.wk.wallpaper.databinding.ViewUserGuideRealBinding;
import com.wk.wallpaper.utils.MMVK;

import org.jetbrains.annotations.NotNull;

import unnamed.AnalyticsReporter;
import unnamed.StringDecoder;
import unnamed.UiThreadUtils;

public class LazyUserGuideView extends ConstraintLayout {

    private ViewUserGuideRealBinding binding;
    /**
     * Static, so the last step entered is shared by every instance of this view.
     */
    private static int guideState = 0;
    private GuideStateListener stateListener;
    /**
     * Holds only the most recent hide task so resetViews can cancel it; each createHideTask call
     * replaces it.
     */
    private Runnable hideRunnable;
    /**
     * Milliseconds steps 2 and 3 stay shown before their hide task runs.
     */
    public int longDelay = 4000;
    /**
     * Gap in milliseconds between hiding a step and showing the next one when autoHide is false.
     */
    public int shortDelay = 2000;
    /**
     * When true, the next step is posted right after hiding instead of after shortDelay; every
     * completed step resets it to false.
     */
    public boolean autoHide = false;

    public LazyUserGuideView(@NonNull @NotNull Context context) {
        super(context);
        initBinding(context);
    }

    /**
     * Step runnables are kept as final fields so resetViews can remove the same instances later.
     */
    private final Runnable secondStepRunnable = new Runnable() {
        @Override
        public void run() {
            showSecondStep();
        }
    };

    private final Runnable thirdStepRunnable = new Runnable() {
        @Override
        public void run() {
            showThirdStep();
        }
    };

    private final Runnable endStepRunnable = new Runnable() {
        @Override
        public void run() {
            showEndStep();
        }
    };

    private void resetViews() {
        // Cancels every pending hide and step task so an older timer can't overtake the step being
        // entered.
        UiThreadUtils.removeCallbacks(hideRunnable);
        UiThreadUtils.removeCallbacks(secondStepRunnable);
        UiThreadUtils.removeCallbacks(thirdStepRunnable);
        UiThreadUtils.removeCallbacks(endStepRunnable);
        setVisibility(INVISIBLE);
        binding.maskView.setVisibility(INVISIBLE);
    }

    // Hides the guide, then runs the given step right away or after shortDelay.
    private Runnable createHideTask(Runnable task) {
        hideRunnable = new Runnable() {
            @Override
            public void run() {
                setVisibility(INVISIBLE);
                // Example: step 2 shows for longDelay 4000 ms, hides, then step 4 follows after
                // shortDelay 2000 ms, or at once if autoHide is set.
                if (autoHide) {
                    UiThreadUtils.post(task);
                } else {
                    UiThreadUtils.postDelayed(task, shortDelay);
                }
            }
        };
        return hideRunnable;
    }

    private void showEndStep() {
        showGuideStep(4);
    }

    private void showThirdStep() {
        showGuideStep(3);
    }

    private void showSecondStep() {
        showGuideStep(2);
    }

    private void showGuideStep(int step) {
        guideState = step;
        resetViews();
        if (step == 1) {
            binding.stepOneView.setVisibility(VISIBLE);
            binding.stepTwoView.setVisibility(GONE);
            binding.stepThreeView.setVisibility(GONE);
            binding.stepFourView.setVisibility(GONE);
            MMVK.INSTANCE.putBoolean(StringDecoder.decode(""), true);
            MMVK.INSTANCE.putBoolean(StringDecoder.decode(""), true);
            AnalyticsReporter.trackPageStay(StringDecoder.decode(""), true);
            // Step one shows for only 1000 ms before hiding and moving on to step 2.
            UiThreadUtils.postDelayed(createHideTask(secondStepRunnable), 1000);
        } else if (step == 2) {
            binding.stepOneView.setVisibility(GONE);
            binding.stepTwoView.setVisibility(VISIBLE);
            binding.stepThreeView.setVisibility(GONE);
            binding.stepFourView.setVisibility(GONE);
            MMVK.INSTANCE.putBoolean(StringDecoder.decode(""), true);
            // Step 2 moves straight to the end step, skipping step 3.
            UiThreadUtils.postDelayed(createHideTask(endStepRunnable), longDelay);
        } else if (step == 3) {
            binding.stepOneView.setVisibility(GONE);
            binding.stepTwoView.setVisibility(GONE);
            binding.stepThreeView.setVisibility(VISIBLE);
            binding.stepFourView.setVisibility(GONE);
            MMVK.INSTANCE.putBoolean(StringDecoder.decode(""), true);
            UiThreadUtils.postDelayed(createHideTask(endStepRunnable), longDelay);
        } else if (step == 4) {
            // If the stored flag is already true, step 4 returns here. The overlay stays invisible
            // from resetViews and the listener is not called, though guideState is already 4.
            if (MMVK.INSTANCE.getBoolean(StringDecoder.decode(""))) {
                return;
            }
            binding.stepOneView.setVisibility(GONE);
            binding.stepTwoView.setVisibility(GONE);
            binding.stepThreeView.setVisibility(GONE);
            binding.stepFourView.setVisibility(VISIBLE);
            MMVK.INSTANCE.putBoolean(StringDecoder.decode(""), true);
            MMVK.INSTANCE.putBoolean(StringDecoder.decode(""), true);
            MMVK.INSTANCE.putBoolean(StringDecoder.decode(""), true);
        }
        setVisibility(VISIBLE);
        binding.maskView.setVisibility(VISIBLE);
        // autoHide applies to one transition only and is cleared on each completed step.
        autoHide = false;
        // guideState equals step here, so steps up to 4 are reported; reaching 4 then removes the
        // overlay with GONE.
        if (guideState <= 4) {
            stateListener.onStateChanged(step);
        }
        if (guideState >= 4) {
            setVisibility(GONE);
        }
    }

    private void initBinding(Context context) {
        binding = ViewUserGuideRealBinding.bind(ViewGroup.inflate(context, R.layout.view_user_guide_real, this));
    }

    public void setStateListener(GuideStateListener stateListener) {
        this.stateListener = stateListener;
    }

    public void showGuide(boolean showLeftRightGuide, boolean isFirstShow) {
        if (showLeftRightGuide) {
            binding.guideAnimation.setAnimation(R.raw.guide_left_right);
            // The animation and text are replaced only for the left-right guide; otherwise the
            // layout's defaults stay.
            binding.guideText.setText(StringDecoder.decode(""));
        }
        binding.stepOneView.setVisibility(VISIBLE);
        // The hint view is hidden on the first showing only.
        if (isFirstShow) {
            binding.hintView.setVisibility(GONE);
        }
        binding.stepTwoView.setVisibility(GONE);
        binding.stepThreeView.setVisibility(GONE);
        binding.stepFourView.setVisibility(GONE);
        // After 3000 ms, an overlay that is still visible is reported as dismissed (-1) and
        // removed.
        UiThreadUtils.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (LazyUserGuideView.this.getVisibility() == VISIBLE) {
                    stateListener.onStateChanged(-1);
                    LazyUserGuideView.this.setVisibility(GONE);
                }
            }
        }, 3000);
        // Touches are consumed only while the overlay is visible; once hidden, the handler returns
        // false so touches pass on.
        binding.maskView.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (LazyUserGuideView.this.getVisibility() == VISIBLE) {
                    stateListener.onStateChanged(-1);
                    LazyUserGuideView.this.setVisibility(GONE);
                    return true;
                }
                return false;
            }
        });
    }

    public LazyUserGuideView(@NonNull @NotNull Context context, @Nullable @org.jetbrains.annotations.Nullable AttributeSet attrs) {
        super(context, attrs);
        initBinding(context);
    }

    public LazyUserGuideView(@NonNull @NotNull Context context, @Nullable @org.jetbrains.annotations.Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initBinding(context);
    }

    /**
     * Receives step numbers from showGuideStep, or -1 when the guide is dismissed by timeout or
     * touch.
     */
    public interface GuideStateListener {

        void onStateChanged(int guideStep);
    }

}
