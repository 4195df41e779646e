/*
 * Drives a timed user guide overlay through several stages, chaining them with runnables posted to
 * MainThreadExecutor. On each call, boolean flags in MMVK decide which stage may still be shown,
 * and the code sets flags as stages appear. On a first run, showGuide shows the first layout for 4
 * s. hideAdAndGuide then waits 2 s and calls showSecondGuide. That stage leads after 4 s and a
 * further 2 s to showFirstGuide, which shows finalGuideLayout and fires the DismissListener.
 * updateGuide(false, ...) hides the view and cancels every pending runnable, and the entry stages
 * call it before showing a layout so an older chain's pending steps are dropped.
 */
package com.wk.wallpaper.realpage.details.view.real;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.wk.wallpaper.R;
import com.wk.wallpaper.databinding.ViewUserGuideBinding;
import com.wk.wallpaper.utils.MMVK;

import org.jetbrains.annotations.NotNull;

import unnamed.AnalyticsReporter;
import unnamed.GuideHelper;
import unnamed.MainThreadExecutor;
import unnamed.StringDecoder;

public class UserGuideView extends ConstraintLayout {

    // 静态状态变量，记录当前引导步骤（1-第一步，2-第二步，3-第三步）
    private static int guideState = 0;

    /**
     * Set by initView, which every constructor runs; every stage method reaches its layouts
     * through it.
     */
    private ViewUserGuideBinding binding;
    /**
     * Stored only by updateGuide. showGuide, showSecondGuide and showThirdGuide pass the current
     * value back through updateGuide, and showFirstGuide calls onDismiss on it when it is
     * non-null.
     */
    private DismissListener listener;

    // 隐藏
    private final Runnable hideRunnable = () -> hideGuideDelayed();
    //隐藏引导
    private final Runnable showGuideRunnable = () -> hideAdAndGuide();
    // 空方法
    private final Runnable emptyRunnable = () -> {};
    // 显示引导
    private final Runnable dismissRunnable = () -> showFirstGuide();
    // 隐藏所有引导
    private final Runnable hideAllRunnable = () -> hideAllGuide();
    // 显示第二步引导
    private final Runnable secondGuideRunnable = () -> showSecondGuide();
    // 延迟隐藏引导
    private final Runnable hideAfterDelayRunnable = () -> hideGuideAfterDelay();

    /**
     * Each constructor ends in initView, so the binding is ready however the view is created.
     */
    public UserGuideView(@NonNull @NotNull Context context) {
        super(context);
        initView(context);
    }

    public UserGuideView(@NonNull @NotNull Context context, @Nullable @org.jetbrains.annotations.Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public UserGuideView(@NonNull @NotNull Context context, @Nullable @org.jetbrains.annotations.Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * 初始化布局
     * @param context
     */
    private void initView(Context context) {

        // Inflating with this as the parent attaches the layout to this view, and the binding is
        // made from the view that inflate returns.
        binding = ViewUserGuideBinding.bind(ViewGroup.inflate(context, R.layout.view_user_guide, this));
        // Until showFirstGuide replaces this listener, a tap on the root while it is INVISIBLE
        // makes it GONE; the tap is reported to the click tracker either way.
        binding.getRoot().setOnClickListener(view -> {
            //点击背景的反馈
            if (binding.getRoot().getVisibility() == View.INVISIBLE) {
                binding.getRoot().setVisibility(View.GONE);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
    }

    /**
     * 隐藏第一步引导，2s后展示第二步引导
     */
    private void hideAdAndGuide() {
        // INVISIBLE keeps the view's layout space while step one is hidden; secondGuideRunnable
        // calls showSecondGuide 2 s later.
        setVisibility(View.INVISIBLE);
        binding.firstGuideLayout.setVisibility(GONE);

        MainThreadExecutor.postDelayed(secondGuideRunnable, 2000);
    }

    /**
     * 隐藏引导动画 延迟2s
     */
    private void hideGuideDelayed() {
        // Run by hideRunnable; after 2 s hideGuideAfterDelay hides the view fully and schedules
        // showFirstGuide.
        setVisibility(View.INVISIBLE);
        //延迟2s
        MainThreadExecutor.postDelayed(hideAfterDelayRunnable, 2000);
    }

    /**
     * 隐藏所有的引导动画
     */
    private void hideAllGuide() {
        // Ends the stage started by showThirdGuide. The container and third layout go, then
        // hideGuideAfterDelay runs after 2 s and showFirstGuide after another 2 s, 4 s in all.
        setVisibility(View.INVISIBLE);
        binding.guideContainer.setVisibility(View.GONE);
        binding.thirdGuideLayout.setVisibility(View.GONE);
        //延迟2s
        MainThreadExecutor.postDelayed(hideAfterDelayRunnable, 2000);
    }

    /**
     * 最后一步引导展示
     */
    private void showFirstGuide() {
        // Returns before guideState, any flag or the view changes if either flag is already set.
        if (MMVK.INSTANCE.getBoolean(StringDecoder.decode(""))) {
            return;
        }
        if (MMVK.INSTANCE.getBoolean( StringDecoder.decode(""))) {
            return;
        }
        guideState = 3;
        setVisibility(View.VISIBLE);
        StringDecoder.decode("");
        StringDecoder.decode("");
        MMVK.INSTANCE.putBoolean( StringDecoder.decode(""), true);
        MMVK.INSTANCE.putBoolean( StringDecoder.decode(""), true);
        // The listener hears of the dismissal when the final layout appears, not when it is tapped
        // away.
        if (listener != null) {
            listener.onDismiss();
        }
        binding.finalGuideLayout.setVisibility(View.VISIBLE);
        // Replaces the listener from initView: a tap now hides the final layout and the whole
        // view, and reports step 4 to GuideHelper.
        binding.getRoot().setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                //点击最后一步引导背景的反馈
                binding.finalGuideLayout.setVisibility(View.GONE);
                setVisibility(View.GONE);
                GuideHelper.notifyStep(4);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        //延迟4s执行空任务
        MainThreadExecutor.postDelayed(emptyRunnable, 4000);
    }

    public void showGuide() {
        // First run: after the flags are set, updateGuide(false, listener) hides the view and
        // cancels any posted chain before stage one starts with guideState 1. Timing when
        // showSecondGuide shows its layout: step one 4 s, invisible 2 s, step two 4 s, gone 2 s,
        // then the final stage, 12 s in all.
        if (!MMVK.INSTANCE.getBoolean(StringDecoder.decode(""))) {
            MMVK.INSTANCE.putBoolean(StringDecoder.decode(""), true);
            AnalyticsReporter.trackPageStay(StringDecoder.decode(""), true);
            //更新点击监听器
            updateGuide(false, listener);
            guideState = 1;
            setVisibility(View.VISIBLE);
            MMVK.INSTANCE.putBoolean(StringDecoder.decode(""), true);
            MMVK.INSTANCE.putBoolean(StringDecoder.decode(""), true);
            binding.firstGuideLayout.setVisibility(View.VISIBLE);
            //隐藏第一步引导 延迟4s
            MainThreadExecutor.postDelayed(showGuideRunnable, 4000);
        } else {
            // Stage one was already seen: one flag is cleared and the sequence resumes at stage
            // two.
            MMVK.INSTANCE.putBoolean( StringDecoder.decode(""), false);
            showSecondGuide();
        }
    }

    public void showSecondGuide() {
        // With this flag set the second stage is skipped and the final stage is posted to run at
        // once on the main thread.
        if (MMVK.INSTANCE.getBoolean( StringDecoder.decode(""))) {
            StringDecoder.decode("");
            StringDecoder.decode("");
            MainThreadExecutor.post( dismissRunnable);
            return;
        }
        // guideState and the flag below are set even when the next check returns, and in that case
        // the view is left as it was.
        guideState = 2;
        MMVK.INSTANCE.putBoolean( StringDecoder.decode(""), true);
        if (MMVK.INSTANCE.getBoolean( StringDecoder.decode(""))) {
            return;
        }
        //更新点击监听器
        updateGuide(false, listener);
        // After the cancel above, only the second layout is shown; hideAfterDelayRunnable follows
        // 4 s later.
        setVisibility(View.VISIBLE);
        binding.guideContainer.setVisibility(View.VISIBLE);
        binding.secondGuideLayout.setVisibility(VISIBLE);
        binding.thirdGuideLayout.setVisibility(View.GONE);
        StringDecoder.decode("");
        StringDecoder.decode("");
        MainThreadExecutor.postDelayed(hideAfterDelayRunnable, 4000);
    }

    public void showThirdGuide() {
        // Shown only while this flag is unset. Older pending steps are cancelled first, and
        // hideAllRunnable ends the stage after 4 s.
        if (!MMVK.INSTANCE.getBoolean( StringDecoder.decode(""))) {
            updateGuide(false, listener);
            MMVK.INSTANCE.putBoolean( StringDecoder.decode(""), true);
            setVisibility(View.VISIBLE);
            binding.guideContainer.setVisibility(View.VISIBLE);
            binding.thirdGuideLayout.setVisibility(View.VISIBLE);
            binding.secondGuideLayout.setVisibility(GONE);
            StringDecoder.decode("");
            StringDecoder.decode("");
            MainThreadExecutor.postDelayed( hideAllRunnable, 4000);
        }
    }

    /**
     * 更新引导状态和监听器
     * @param should 是否应该显示引导
     * @param l 消失监听器
     */
    public void updateGuide(boolean should, DismissListener l) {
        // The listener is replaced on every call, null included. With should false the view goes
        // and all seven runnables are removed, cutting any chain mid-way; with true, showGuide
        // starts only while the flag is unset.
        listener = l;
        if (!should) {
            setVisibility(View.GONE);
            //移除所有待执行的runnable
            MainThreadExecutor.removeCallbacks(showGuideRunnable);
            MainThreadExecutor.removeCallbacks(hideRunnable);
            MainThreadExecutor.removeCallbacks(hideAllRunnable);
            MainThreadExecutor.removeCallbacks(emptyRunnable);
            MainThreadExecutor.removeCallbacks(dismissRunnable);
            MainThreadExecutor.removeCallbacks(secondGuideRunnable);
            MainThreadExecutor.removeCallbacks(hideAfterDelayRunnable);
            return;
        }

        if (!MMVK.INSTANCE.getBoolean( StringDecoder.decode(""))) {
            showGuide();
        }
    }

    public void hideGuideAfterDelay() {
        // GONE rather than INVISIBLE frees the layout space; dismissRunnable runs showFirstGuide 2
        // s later.
        setVisibility(View.GONE);
        binding.guideContainer.setVisibility(GONE);
        MainThreadExecutor.postDelayed( dismissRunnable, 2000);
    }

    /**
     * 消失监听器
     */
    public interface DismissListener {
        /**
         * Called from showFirstGuide as the final layout is shown.
         */
        void onDismiss();
    }
}
