/*
 * Runs a splash screen: it inflates the startup layout, may loop a background video on a
 * SurfaceView, and maps ProgressHub ticks onto a progress bar with a Lottie marker that follows
 * it. It loads a main splash ad with a 15 second timeout and, for one ad position, a secondary ad
 * that is shown once both the splash duration has passed and that ad has loaded. Ad listener
 * callbacks, a timeout runnable and delayed main-thread tasks share the state, showRequested,
 * adReady and adShown fields. Callers set the position and callback, then call start2, or
 * loadSplashAd and later showAdIfReady; finish calls FinishCallback once.
 */
package com.wp.host.module.launch.widgets;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.airbnb.lottie.LottieAnimationView;
import com.alibaba.fastjson.JSONObject;
import com.blizzard.tool.network.response.IResponse;
import com.tools.base.ui.WiFiProgressBar;
import com.wp.host.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.json.JSONException;

import unnamed.AdInfo2;
import unnamed.ApiCreator;
import unnamed.ApiRequest;
import unnamed.AdListener2;
import unnamed.AdLoaderFactory2;
import unnamed.AdWrapper;
import unnamed.AnalyticsReporter;
import unnamed.AppSdk;
import unnamed.AppSignatureReader;
import unnamed.ConfigStore;
import unnamed.DeviceBrandChecker;
import unnamed.EventLogger;
import unnamed.NavigationGuard;
import unnamed.PopupLauncher;
import unnamed.ProgressHub;
import unnamed.ScreenUtils;
import unnamed.SettingsStore;
import unnamed.StringDecoder;
import unnamed.ThreadUtils3;

/**
 * 底层控件 -- 闪屏首页
 */
public class StartupView extends RelativeLayout implements LifecycleObserver {
    // 超时时间 15秒
    private static final int TIMEOUT_MS = 15000;
    private static final String DEFAULT_KEY = StringDecoder.decode("");

    // 状态定义
    @Retention(RetentionPolicy.SOURCE)
    public @interface State {
        /**
         * These are plain int constants, so state is compared as a number, as loadSplashAd does
         * against -1.
         */
        int NO_INIT = -1;        // 未初始化
        int LOADING = 0;         // 加载中
        int LOADED = 1;          // 加载成功
        int SHOWING = 2;         // 正在展示
        int LOAD_FAILED = 3;     // 加载失败
        int SHOW_FAIL = 4;       // 展示失败
        int VIDEO_FINISHED = 5;  // 视频播放完毕
        int CLOSE = 6;           // 展示关闭
    }

    /**
     * Written by ad callbacks and the timeout runnable, and read by showAdIfReady to decide
     * between show, wait and finish.
     */
    private volatile int state = State.NO_INIT; // 初始值 -1 ，表示未初始化
    /**
     * When true, the outcome of the main load acts at once: loaded shows the ad, while failed or
     * timed out calls finish.
     */
    private volatile boolean showRequested = false; // 是否请求展示

    private String adPosition = StringDecoder.decode("");
    /**
     * A two-sided handshake: the splash-duration runnable and the secondary ad's onAdLoaded each
     * set it if they run first, and whichever runs second shows the secondary ad.
     */
    private boolean adReady = false; // 【后置广告】加载完成 标识
    /**
     * Once true, the main ad's close and video-finished callbacks stop ending the flow, and the
     * secondary ad's close or video end calls finish instead.
     */
    private boolean adShown = false; // 【后置广告】是否已展示标识
    /**
     * Read only when the main ad's onAdShowed posts its runnable, so a server value from
     * loadPreloadAd counts only if it arrives before that moment.
     */
    private int splashDuration = 3000; // 闪屏时间 单位 毫秒(也用于控制后置广告弹出的时间)

    private FrameLayout adContainer;
    private FrameLayout adContainer2; // 后置广告
    private WiFiProgressBar progressBar;
    private MediaPlayer mediaPlayer;
    private SurfaceHolder surfaceHolder;


    private AdWrapper splashAd;
    private AdWrapper preloadAd; // 后置广告
    private LottieAnimationView lottieView;
    /**
     * Reset on every loadSplashAd call, even when the call then returns early as a repeat load.
     */
    private long loadStartTime; // 广告加载前的时间，用于计算广告加载时间
    private boolean destroyed; // 界面销毁标识
    /**
     * Makes finish idempotent, because close, video end, show failure and timeout can all reach
     * it.
     */
    private boolean finished; // 已结束标识

    private FinishCallback finishCallback;



    public StartupView(Context context) {
        super(context);
        init();
    }

    public StartupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public StartupView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    // 初始化
    public void init() {
        // Inflation attaches the layout to this view, and it has to come before setupViews, whose
        // findViewById calls need the inflated children.
        LayoutInflater.from(getContext()).inflate(com.wp.host.R.layout.view_main_startup, this, true);
        setupViews();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onActivityDestroy() {
        // Once this view observes a Lifecycle, every later ad callback returns early, except the
        // main ad's onAdLoaded, which still reports analytics first.
        destroyed = true;
    }


    /**
     * 【外部可调用】
     *
     * @param adPosition 广告配置
     */
    public void setAdPosition(String adPosition) {
        this.adPosition = adPosition;
    }

    // 加载广告
    public void start2() {
        // Set before loading so that onAdLoaded shows the ad as soon as it arrives, without a
        // showAdIfReady call.
        showRequested = true; // 标识广告准备好后立刻展示
        // 加载主广告
        loadSplashAd();
        // 加载后置广告
        if (adPosition.equals(StringDecoder.decode(""))) {
            // Only the position equal to this decoded constant gets a secondary ad; other
            // positions rely on the main ad alone.
            loadPreloadAd();
        }
        if (!SettingsStore.isPopupShown() && adPosition.equals(StringDecoder.decode("")) && !DeviceBrandChecker.isPopupBlocked()) {
            // Shown only for that same position, while the SettingsStore flag is unset, and unless
            // the device check blocks it.
            PopupLauncher.instance.show(getContext());
        }
    }

    /**
     * 加载广告，主开屏加载调用本方法
     */
    public void loadSplashAd() {
        // Cleared on every load attempt; onAdShowed sets it again while the ad is on screen.
        NavigationGuard.navigating = false;
        StringDecoder.decode("");
        loadStartTime = System.currentTimeMillis();
        // Loading proceeds only from NO_INIT with no ad object, so a second call, even after a
        // timeout has set LOAD_FAILED, does nothing.
        if (state != -1 || splashAd != null) {
            return; //不能重复加载
        }
        AdInfo2 adInfo = new AdInfo2();
        adInfo.setContainer(adContainer);
        splashAd = AdLoaderFactory2.create(getContext(), adInfo, adPosition, new AdListener2() {
            @Override
            public void onAdShowFailed() {
                if (destroyed)
                    return;

                StringDecoder.decode("");
                String message = adPosition + StringDecoder.decode("");
                state = State.SHOW_FAIL;
                // A show failure ends the flow whether or not a secondary ad exists.
                finish();
            }

            @Override
            public void onVideoFinished() {
                if (destroyed)
                    return;

                StringDecoder.decode("");
                String message = adPosition + StringDecoder.decode("");
                state = State.VIDEO_FINISHED;
                // After the secondary ad has been shown, ending the flow is left to that ad's own
                // callbacks.
                if (!adShown) {
                    finish();
                }
            }

            @Override
            public void onAdShowed() {
                if (destroyed)
                    return;
                AnalyticsReporter.trackDuration(StringDecoder.decode(""),
                        StringDecoder.decode(""));
                state = State.SHOWING;
                NavigationGuard.navigating = true;
                // Stores the show time under a key that ends with the position, so each position
                // keeps its own timestamp.
                ConfigStore.putLong(StringDecoder.decode("") + adPosition, System.currentTimeMillis());
                // 闪屏时长过后展示后置广告
                ThreadUtils3.postMainDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Example with splashDuration 3000: if the secondary ad loaded at 1000 ms,
                        // adReady is already true and it shows here at 3000 ms; otherwise this
                        // sets adReady and that ad's onAdLoaded shows it later.
                        if (preloadAd != null
                                && adReady && !destroyed) {
                            preloadAd.show((Activity) getContext());
                        } else {
                            adReady = true;
                        }
                    }
                }, splashDuration);
            }

            @Override
            public void onAdFailed(String errorMessage) {
                if (destroyed)
                    return;

                // The bar is filled even when the flow does not end yet, so no partly filled bar
                // stays on screen.
                fillProgress();
                AnalyticsReporter.trackDuration(StringDecoder.decode(""),
                        errorMessage);
                StringDecoder.decode("");
                String message = adPosition + StringDecoder.decode("")
                        + String.format(StringDecoder.decode(""), errorMessage);
                state = State.LOAD_FAILED;
                // Without a show request the view stays in LOAD_FAILED, and a later showAdIfReady
                // takes its else branch and finishes.
                if (showRequested) {
                    finish();
                }
            }

            @Override
            public void onAdLoaded() {
                AnalyticsReporter.trackDuration(StringDecoder.decode(""),
                        StringDecoder.decode(""));
                if (destroyed) {
                    return;
                }
                AppSdk.resetLogin();
                state = State.LOADED;
                // Removing the same runnable instance stops onTimeout from releasing an ad that
                // has already loaded.
                ThreadUtils3.removeMainCallbacks(timeoutRunnable); // 已加载，取消超时任务
                long duration = System.currentTimeMillis() - loadStartTime;
                StringDecoder.decode("");
                String message = adPosition + StringDecoder.decode("") + duration + StringDecoder.decode("") + showRequested;
                // When isVideoLoaded reports true, the flow finishes instead of showing the ad;
                // without a show request nothing happens until showAdIfReady.
                if (showRequested && splashAd != null && !splashAd.isVideoLoaded()) {
                    fillProgress();
                    splashAd.show((Activity) getContext());
                } else if (showRequested) {
                    finish();
                }
            }

            @Override
            public void onAdClosed() {
                if (destroyed)
                    return;

                StringDecoder.decode("");
                String message = adPosition + StringDecoder.decode("");
                state = State.CLOSE;
                if (!adShown) {
                    finish();
                }
            }
        });
        splashAd.loadAd();
        // State becomes LOADING only after loadAd returns, and the timeout is posted last.
        state = State.LOADING;
        String message = adPosition + StringDecoder.decode("") + TIMEOUT_MS + StringDecoder.decode("");
        ThreadUtils3.postMainDelayed(timeoutRunnable, TIMEOUT_MS);
    }

    /**
     * A single held instance, so that removeMainCallbacks in onAdLoaded and finish can cancel the
     * exact task that was posted.
     */
    private Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            onTimeout();
        }
    };

    /**
     * 【后置广告】加载
     */
    private void loadPreloadAd() {
        StringDecoder.decode("");
        // The secondary ad uses its own fixed decoded position, separate from adPosition.
        String pos = StringDecoder.decode("");
        AdInfo2 adInfo = new AdInfo2();
        adInfo.setContainer(adContainer2);
        preloadAd = AdLoaderFactory2.create(getContext(), adInfo, pos, new AdListener2() {
            @Override
            public void onAdShowFailed() {
                if (destroyed)
                    return;
            }

            @Override
            public void onVideoFinished() {
                if (destroyed)
                    return;

                StringDecoder.decode("");
                String message = pos + StringDecoder.decode("");
                // Either the end of the secondary ad's video or its close ends the whole flow.
                finish();
            }

            @Override
            public void onAdShowed() {
                if (destroyed)
                    return;

                adShown = true;
                AnalyticsReporter.trackDuration(StringDecoder.decode(""),
                        StringDecoder.decode(""));
            }

            @Override
            public void onAdFailed(String errorMessage) {
                if (destroyed) {
                    return;
                }

                StringDecoder.decode("");
                // A failed secondary ad leaves adReady and adShown as they were, so the main ad's
                // close or video end still finishes the flow.
                String message = pos + StringDecoder.decode("") + String.format(StringDecoder.decode(""), errorMessage);
            }

            @Override
            public void onAdClosed() {
                if (destroyed)
                    return;

                StringDecoder.decode("");
                String message = pos + StringDecoder.decode("");

                finish();
            }

            @Override
            public void onAdLoaded() {
                if (destroyed)
                    return;

                // Mirrors the delayed runnable in the main ad's onAdShowed: it shows only if the
                // splash duration has already passed, and otherwise marks itself ready.
                if (preloadAd != null && !preloadAd.isVideoLoaded() && adReady) {
                    preloadAd.show((Activity) getContext());
                } else {
                    adReady = true;
                }
            }
        });
        preloadAd.loadAd();

        // 拉取闪屏时长配置
        ApiRequest.newRequest(ApiCreator.build(StringDecoder.decode("")))
                .addParam(StringDecoder.decode(""), StringDecoder.decode(""))
                .enqueue(new IResponse<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject result) {
                        // Example: a value of "5000" makes splashDuration 5000 ms; a missing or
                        // non-numeric value makes Integer.valueOf throw, the exception is printed
                        // and the 3000 ms default stays.
                        if (result != null && result.containsKey(StringDecoder.decode(""))) {
                            StringDecoder.decode("");
                            String jstr = result.toJSONString();
                            String adtime = result.getString(StringDecoder.decode(""));
                            try {
                                splashDuration = Integer.valueOf(adtime);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }

                    @Override
                    public void onFailure(String errorCode, String msg) {
                    }
                });

        String message = pos + StringDecoder.decode("") + TIMEOUT_MS + StringDecoder.decode("");
    }

    /**
     * 超时处理
     */
    private void onTimeout() {
        // Runs on the main thread 15000 ms after loading starts, unless onAdLoaded or finish
        // removed it first.
        AnalyticsReporter.trackDuration(StringDecoder.decode(""),
                StringDecoder.decode(""));
        org.json.JSONObject data = new org.json.JSONObject();
        try {
            data.put(StringDecoder.decode(""), TIMEOUT_MS);
            EventLogger.logEvent(StringDecoder.decode(""), data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Ads are released before the state change, so a late load callback finds its ad already
        // cleared.
        releaseAds();
        state = State.LOAD_FAILED;
        // Without a show request this only records the failure, and showAdIfReady later finishes.
        if (showRequested) {
            finish();
        }
    }

    public void showAdIfReady() {
        AnalyticsReporter.trackDuration(StringDecoder.decode(""),
                StringDecoder.decode(""));
        // Reached when loading finished before any show request; fillProgress jumps the bar to
        // full just before the ad appears.
        if (state == State.LOADED) { // 已经准备好，并显示
            fillProgress();
            splashAd.show((Activity) getContext());
        } else if (state == State.LOADING) { // 暂未准备好，等待自动显示
            // The pending onAdLoaded, onAdFailed or timeout then acts on this flag.
            showRequested = true;
        } else { // 特殊状态，直接跳转
            // Covers NO_INIT, SHOWING and every failed or ended state, so calling before
            // loadSplashAd ends the flow.
            finish();
        }
    }

    /**
     * 销毁
     */
    private void releaseAds() {
        // 主广告销毁
        if (splashAd != null && !splashAd.isVideoLoaded()) {
            // clearAd is skipped whenever isVideoLoaded reports true; the same rule applies to the
            // secondary ad below.
            splashAd.clearAd();
        }
        // 附加广告销毁
        if (preloadAd != null && !preloadAd.isVideoLoaded()) {
            preloadAd.clearAd();
        }

    }

    // 销毁,关闭2个广告
    private void finish() {
        if (finished) {
            return;
        }
        // Set before any side effect, so a callback fired from inside this method returns at the
        // guard.
        finished = true;
        //补齐动画
        fillProgress();
        //停止超时任务
        ThreadUtils3.removeMainCallbacks(timeoutRunnable);
        StringDecoder.decode("");
        //资源销毁
        releaseAds();
        //调用监听
        if (finishCallback != null) {
            // Called at most once per view, so a callback set after finish runs is never called.
            finishCallback.onFinish();
        }
        //停止动画
        ProgressHub.getInstance().setFinishListener(null);
    }

    private void setupViews() {
        // Being clickable makes the view consume touches, so they do not reach views beneath the
        // splash screen.
        setClickable(true);
        adContainer = findViewById(com.wp.host.R.id.ad_container);
        adContainer2 = findViewById(com.wp.host.R.id.ad_container_2);

        if (DeviceBrandChecker.isTopProgressStyle()) {
            // 调整进度条位置为顶部对齐
            View clProgress = findViewById(com.wp.host.R.id.cl_progress);
            // This cast holds only while cl_progress is a direct child of a RelativeLayout.
            RelativeLayout.LayoutParams relativeLayoutParams = (RelativeLayout.LayoutParams) clProgress.getLayoutParams();
            relativeLayoutParams.addRule(ALIGN_PARENT_TOP);
            relativeLayoutParams.removeRule(ALIGN_PARENT_BOTTOM);
            clProgress.setLayoutParams(relativeLayoutParams);

            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) clProgress.getLayoutParams();
            // In the top-aligned style the block sits 359 dp below the top, converted to pixels
            // for the current screen.
            layoutParams.topMargin = ScreenUtils.dpToPx(359.0F);
            clProgress.setLayoutParams(layoutParams);
        }
        initViews();

        // Video plays only when the channel differs from this decoded value and the device check
        // allows it; otherwise slogan and video are hidden.
        if (!StringDecoder.decode("").equals(AppSignatureReader.getChannel(getContext())) && !DeviceBrandChecker.isVideoDisabled()) {
            try {
                // The default picture is hidden before any step that can throw, so a failed video
                // setup leaves this area without the picture.
                findViewById(com.wp.host.R.id.iv_default_pic).setVisibility(GONE);
                SurfaceView videoView = findViewById(com.wp.host.R.id.video_view);

                String prefix = StringDecoder.decode("") + "";

                mediaPlayer = new MediaPlayer();
                // The media URI is built around the app's own package name between two decoded
                // parts.
                mediaPlayer.setDataSource(getContext(), Uri.parse(StringDecoder.decode("") + getContext().getPackageName() + StringDecoder.decode("")));
                surfaceHolder = videoView.getHolder();
                // The callback attaches the player to the surface once it is created.
                surfaceHolder.addCallback(new SurfaceCallback());
                mediaPlayer.prepare();
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mediaPlayer.start();
                        // After this, playback is paused and resumed by onWindowFocusChanged.
                        mediaPlayer.setLooping(true);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // 不播放视频时隐藏标语和视频
            findViewById(com.wp.host.R.id.slogan_layout).setVisibility(GONE);
            findViewById(com.wp.host.R.id.video_view).setVisibility(GONE);
        }
    }

    private void initViews() {
        progressBar = findViewById(com.wp.host.R.id.pb_loading);
        lottieView = findViewById(com.wp.host.R.id.lottie_view);
        // The Lottie marker is hidden unless the device check enables it; its margin is still
        // updated with the bar.
        if (!DeviceBrandChecker.isLottieEnabled()) {
            lottieView.setVisibility(GONE);
        }
        // The first matching style check picks the bar colour; if none match, the bar keeps its
        // default colour.
        if (DeviceBrandChecker.isTopProgressStyle()) {
            progressBar.setProgressColor(Color.parseColor(StringDecoder.decode("")));
        } else if (DeviceBrandChecker.isAltProgressStyle()) {
            progressBar.setProgressColor(Color.parseColor(StringDecoder.decode("")));
        } else if (DeviceBrandChecker.isAccentProgressStyle()) {
            progressBar.setProgressColor(Color.parseColor(StringDecoder.decode("")));
        } else if (DeviceBrandChecker.isThemedProgressStyle()) {
            progressBar.setProgressColor(Color.parseColor(StringDecoder.decode("")));
        }
        // Each ProgressHub tick goes through updateProgress, which turns it into a bar value and
        // moves the marker.
        ProgressHub.getInstance().onProgress(progressPermillage -> updateProgress(progressPermillage)).start();
    }

    /**
     * The bar runs from 0 to 10000. Inputs up to 250 scale by 32, so 100 gives 3200 and 250 gives
     * 8000; above that, the remaining range maps linearly onto 8000–10000, so 5125 gives 9000 and
     * 10000 gives 10000.
     */
    private void updateProgress(int progressPermillage) { // progressBarValue：0-10000
        // Once fillProgress has set 10000, later ticks are ignored and cannot pull the bar back.
        if (progressBar.getProgress() == 10000) {
            return;
        }
        int progressBarValue;
        if (progressPermillage <= 250) {
            progressBarValue = 32 * progressPermillage;
        } else {
            progressBarValue = (int) (8000 + (2000) * ((progressPermillage - 250) * 1.0 / (10000 - 250)));
        }
        progressBar.setProgress(progressBarValue);
        float progressPercent = progressBarValue * 1.0f / 10000;
        // Example: a 1000 px bar at value 9000 is 900 px filled, so the marker's left margin
        // becomes 720 px, which is 80 percent of the filled width.
        float progressActualWidth = ((long) progressBar.getWidth() * progressPercent);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams)
                lottieView.getLayoutParams();
        layoutParams.leftMargin = (int) (progressActualWidth * 0.8);
        lottieView.setLayoutParams(layoutParams);
    }

    // 填满进度条
    private void fillProgress() {
        // Guards calls made before initViews has found the bar; lottieView is found in the same
        // step.
        if (progressBar != null) {
            progressBar.setProgress(10000);
            float progressActualWidth = progressBar.getWidth();
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams)
                    lottieView.getLayoutParams();
            // At full progress the marker sits at 80 percent of the whole bar width.
            layoutParams.leftMargin = (int) (progressActualWidth * 0.8);
            lottieView.setLayoutParams(layoutParams);
        }
    }


    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        try {
            if (mediaPlayer != null) {
                // The player is released when the view leaves the window, and any exception from
                // release is dropped.
                mediaPlayer.release();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (mediaPlayer != null) {
            // Playback follows window focus: it resumes on gaining focus and pauses on losing it.
            if (hasWindowFocus) {
                mediaPlayer.start();
            } else {
                mediaPlayer.pause();
            }
        }
    }

    public void setFinishCallback(FinishCallback finishCallback) {
        this.finishCallback = finishCallback;
    }

    /**
     * Implemented by the host to move on from the splash screen once finish runs.
     */
    public interface FinishCallback {
        void onFinish();
    }

    /**
     * An inner class so it can reach the outer mediaPlayer; its private constructor limits
     * creation to this view.
     */
    public class SurfaceCallback implements SurfaceHolder.Callback {

        private SurfaceCallback() {
        }

        @Override
        public void surfaceCreated(@NonNull SurfaceHolder holder) {
            // The player can render only after the surface exists, so the display is attached
            // here; surface changes and destruction are ignored.
            if (mediaPlayer != null) {
                mediaPlayer.setDisplay(holder);
            }
        }

        @Override
        public void surfaceChanged(@NonNull SurfaceHolder holder, int format, int width, int height) {
        }

        @Override
        public void surfaceDestroyed(@NonNull SurfaceHolder holder) {
        }
    }
}
