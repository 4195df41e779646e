/*
 * Manages the ad slots of the wallpaper detail screen. Each load method follows the same path: get
 * the Activity from the weak reference and return quietly if it is gone, call clearAd on the
 * wrapper already held in that slot's field, build a new AdWrapper through AdLoaderFactory2 with
 * an AdListener2, store it in the field, and call loadAd. Some listeners show the ad as soon as it
 * loads. Others report back through an AdCallback with one of the event codes below.
 * showAdConfirmDialog leads into loadBannerAd when its dialog closes, and loadAdIfNeeded switches
 * between the inline and splash slots using a boolean kept in SpHelper.
 */
package unnamed;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.blankj.utilcode.util.ActivityUtils;
import com.wk.wallpaper.bean.WallPaperSourceBean;
import com.wk.wallpaper.realpage.details.view.AdContainer;
import com.wk.wallpaper.view.dialog.AdConfirmDialog;

import java.lang.ref.WeakReference;

/**
 * 壁纸详情页广告 Helper 类
 * 负责：各种广告加载、展示、上报
 */
public class WallpaperAdHelper {

    // =========================
    // 常量定义 - 广告事件
    // =========================

    public static final int AD_EVENT_REWARD_DONE = 2729;

    /**
     * Event codes are plain ints handed to AdCallback. Each value is distinct, so a caller can
     * switch on them without two codes colliding.
     */
    public static final int AD_EVENT_BANNER = 3010;

    public static final int AD_EVENT_INLINE = 3004;

    public static final int AD_EVENT_SPLASH = 3003;

    public static final int AD_EVENT_FULLSCREEN = 3006;

    public static final int AD_EVENT_SWITCH = 3001;

    public static final int AD_EVENT_DIALOG = 3007;

    public static final int AD_EVENT_FEED = 3008;

    public static final int AD_EVENT_CONTAINER = 3005;

    public static final int AD_EVENT_RELEASE = 3015;

    // =========================
    // 字段定义
    // =========================

    /**
     * 日志标签
     */
    private final String tag = StringDecoder.decode("");

    // 弱引用 Activity，防止内存泄漏
    private WeakReference<Activity> activityRef;

    // 广告对象
    private AdWrapper bannerAd;        // Banner 广告
    /**
     * The inline, splash, fullscreen, container, banner and dialog listeners read their slot field
     * again when they fire, not a captured local. If a later load call replaces the field first,
     * the older listener acts on the newer wrapper.
     */
    private AdWrapper inlineAd;        // 内联广告
    private AdWrapper feedAd;          // 信息流广告
    private AdWrapper fullscreenAd;    // 全屏广告
    private AdWrapper splashAd;        // 开屏广告
    private AdWrapper dialogAd;        // 弹窗广告
    private AdWrapper rewardAd;        // 激励视频广告
    private AdWrapper containerAd;     // 容器广告
    private AdWrapper unusedAd;        // 未使用
    private AdWrapper unusedAdTwo;     // 未使用
    private AdWrapper unusedAdThree;   // 未使用
    private AdWrapper unusedAdFour;    // 未使用
    /**
     * Filled by loadPopupAd, which never calls show on it. The loaded ad stays referenced here
     * until the next loadPopupAd call clears and replaces it.
     */
    private AdWrapper popupAd;
    private AdWrapper unusedAdFive;    // 未使用
    private AdWrapper unusedAdSix;     // 未使用

    // =========================
    // 构造方法
    // =========================

    public WallpaperAdHelper(Activity activity, AdContainer container) {
        // 保存 Activity
        this.activityRef = new WeakReference<>(activity);
    }

    // =====================================================================
    // 激励视频
    // =====================================================================

    /**
     * 加载激励视频广告
     * 加载完成后通过 callback 回调 AD_EVENT_REWARD_DONE
     */
    public void loadRewardAd(final AdCallback callback) {
        // The Activity is looked up on every call because the weak reference may already be
        // cleared. If it is, the method returns before anything is created, and the callback is
        // never invoked.
        Activity activity = activityRef.get();

        if (activity == null) {
            return;
        }

        // 清理旧实例
        if (rewardAd != null) {
            // clearAd runs on the previous wrapper before the field is overwritten, so repeated
            // calls leave only the newest reward wrapper referenced by this helper.
            rewardAd.clearAd();
        }

        // 创建激励视频广告
        rewardAd = AdLoaderFactory2.createAd(
                activity,
                new FrameLayout(activity),
                StringDecoder.decode(""),
                new AdListener2() {

                    @Override
                    public void onAdFailed(String errorMsg) {
                        // A failed load invokes no callback. A caller waiting for
                        // AD_EVENT_REWARD_DONE hears nothing in that case.
                        super.onAdFailed(errorMsg);
                        StringDecoder.decode("");
                        String msg = StringDecoder.decode("") + errorMsg;
                    }

                    @Override
                    public void onAdLoaded() {
                        // Exposure is reported on each successful load, before the superclass
                        // handler and before the callback runs.
                        AdTracker.reportExposure();

                        super.onAdLoaded();
                        StringDecoder.decode("");
                        StringDecoder.decode("");

                        // The callback is optional. With null, a successful load still reports
                        // exposure but notifies no one.
                        if (callback != null) {
                            callback.onResult(AD_EVENT_REWARD_DONE);
                        }
                    }
                }
        );

        // loadAd is called only after the field holds the new wrapper, so any listener reading the
        // field sees this instance.
        rewardAd.loadAd();
    }

    /**
     * 在主线程通过 callback 回调 AD_EVENT_CONTAINER
     */
    public void notifyResult(final AdCallback callback) {
        Activity activity = activityRef.get();

        if (activity == null) {
            return;
        }

        // Both guards run now, at call time. The posted task does not check the Activity again
        // before calling onResult.
        if (callback == null) {
            return;
        }

        // onResult is not called inline. It is handed to MainThreadExecutor, which runs it on the
        // main thread.
        MainThreadExecutor.execute(() ->
                callback.onResult(AD_EVENT_CONTAINER)
        );
    }

    /**
     * 壁纸数据有效时回调结果
     */
    public void notifyResultIfValid(WallPaperSourceBean.RecordsBean wallpaperBean, AdCallback callback) {
        // isValidBean only rejects null, so any non-null bean passes, whatever its content.
        if (!isValidBean(wallpaperBean)) {
            return;
        }

        notifyResult(callback);
    }

    // =====================================================================
    // Inline / Splash / Fullscreen
    // =====================================================================

    /**
     * 加载内联广告
     */
    public void loadInlineAd() {
        Activity activity = activityRef.get();

        if (activity == null) {
            return;
        }

        if (inlineAd != null) {
            inlineAd.clearAd();
        }

        // A new FrameLayout created here is the host view. It is not added to any layout by this
        // method.
        inlineAd = AdLoaderFactory2.createAd(
                activity,
                new FrameLayout(activity),
                StringDecoder.decode(""),
                new AdListener2() {

                    @Override
                    public void onAdFailed(String errorMsg) {
                        super.onAdFailed(errorMsg);
                        StringDecoder.decode("");
                        String msg = StringDecoder.decode("") + errorMsg;
                    }

                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();

                        // isAdReady guards the show call. A loaded callback for a wrapper that
                        // reports not ready shows nothing.
                        if (inlineAd != null && inlineAd.isAdReady()) {
                            // The Activity captured when loadInlineAd was called is used, even if
                            // the reference has been cleared since.
                            inlineAd.show(activity);
                        }
                    }
                }
        );

        inlineAd.loadAd();
    }

    /**
     * 加载开屏广告
     */
    public void loadSplashAd() {
        Activity activity = activityRef.get();

        if (activity == null) {
            return;
        }

        // Same clear-then-replace rule as the other slots, so only one splash wrapper is held at a
        // time.
        if (splashAd != null) {
            splashAd.clearAd();
        }

        splashAd = AdLoaderFactory2.createAd(
                activity,
                new FrameLayout(activity),
                StringDecoder.decode(""),
                new AdListener2() {

                    @Override
                    public void onAdFailed(String errorMsg) {
                        super.onAdFailed(errorMsg);
                        StringDecoder.decode("");
                        String msg = StringDecoder.decode("") + errorMsg;
                    }

                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();

                        // As with the inline slot, this checks the current field and its readiness
                        // before showing, with the Activity captured at load time.
                        if (splashAd != null && splashAd.isAdReady()) {
                            splashAd.show(activity);
                        }
                    }
                }
        );

        splashAd.loadAd();
    }

    /**
     * 加载全屏广告
     */
    public void loadFullscreenAd() {
        Activity activity = activityRef.get();

        if (activity == null) {
            return;
        }

        // The old fullscreen wrapper is cleared before a new one is built for this slot.
        if (fullscreenAd != null) {
            fullscreenAd.clearAd();
        }

        fullscreenAd = AdLoaderFactory2.createAd(
                activity,
                new FrameLayout(activity),
                StringDecoder.decode(""),
                new AdListener2() {

                    @Override
                    public void onAdFailed(String errorMsg) {
                        super.onAdFailed(errorMsg);
                        StringDecoder.decode("");
                        String msg = StringDecoder.decode("") + errorMsg;
                    }

                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();

                        // Shows only when the wrapper in the field reports ready when the load
                        // finishes.
                        if (fullscreenAd != null && fullscreenAd.isAdReady()) {
                            fullscreenAd.show(activity);
                        }
                    }
                }
        );

        fullscreenAd.loadAd();
    }

    /**
     * 根据广告类型加载不同广告
     */
    public void loadBannerAd(final WallPaperSourceBean.RecordsBean wallpaperBean, final AdCallback callback) {
        Activity activity = activityRef.get();

        if (activity == null) {
            return;
        }

        // A null bean stops the method before any request is reported or any old banner is
        // cleared.
        if (!isValidBean(wallpaperBean)) {
            return;
        }

        // 广告预请求开始
        AdTracker.reportRequest(activity);

        // 清理旧实例
        if (bannerAd != null) {
            bannerAd.clearAd();
        }

        // 根据壁纸类型（1、10、其他）选择不同广告位
        String placementId;

        // The placement depends on the wallpaper type. Type 1 takes the first branch, type 10 the
        // second, and any other type, for example 0 or 5, falls to the last.
        if (wallpaperBean.getType() == 1) {
            placementId = StringDecoder.decode("");
        } else if (wallpaperBean.getType() == 10) {
            placementId = StringDecoder.decode("");
        } else {
            placementId = StringDecoder.decode("");
        }

        // createAdByPlacement takes no host view, unlike the createAd calls used for the inline,
        // splash and fullscreen slots.
        bannerAd = AdLoaderFactory2.createAdByPlacement(
                activity,
                placementId,
                new AdListener2() {

                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        StringDecoder.decode("");
                        StringDecoder.decode("");
                        // Shows whatever banner the field holds when the load finishes, with no
                        // isAdReady check, unlike the inline path.
                        bannerAd.show(activity);
                    }

                    @Override
                    public void onAdReady() {
                        super.onAdReady();
                        StringDecoder.decode("");
                        StringDecoder.decode("");
                    }

                    @Override
                    public void onSkippedVideo() {
                        super.onSkippedVideo();
                        StringDecoder.decode("");
                        StringDecoder.decode("");
                    }

                    @Override
                    public void onAdShow() {
                        super.onAdShow();
                        StringDecoder.decode("");
                        StringDecoder.decode("");
                    }

                    @Override
                    public void onAdDismiss() {
                        super.onAdDismiss();
                        StringDecoder.decode("");
                        StringDecoder.decode("");
                    }

                    @Override
                    public void onAdFailed(String errorMsg) {
                        super.onAdFailed(errorMsg);
                        StringDecoder.decode("");
                        String msg = StringDecoder.decode("") + errorMsg;

                        // Failure, completion and reward all send the same code through onFinish.
                        // The caller cannot tell them apart by the code, and it may receive the
                        // code more than once for one ad, for example after onAdComplete and again
                        // after onAdRewarded.
                        if (callback != null) {
                            callback.onFinish(AD_EVENT_REWARD_DONE);
                        }
                    }

                    @Override
                    public void onAdComplete() {
                        super.onAdComplete();
                        StringDecoder.decode("");
                        StringDecoder.decode("");

                        if (callback != null) {
                            callback.onFinish(AD_EVENT_REWARD_DONE);
                        }
                    }

                    @Override
                    public void onAdRewarded() {
                        super.onAdRewarded();
                        StringDecoder.decode("");
                        StringDecoder.decode("");

                        if (callback != null) {
                            callback.onFinish(AD_EVENT_REWARD_DONE);
                        }
                    }
                }
        );

        // The load starts only after the listener and field are in place, so the onAdLoaded show
        // call has a wrapper to use.
        bannerAd.loadAd();
    }

    /**
     * 展示广告确认弹窗
     * 用户确认后，再执行 Banner 广告加载
     */
    public void showAdConfirmDialog(final WallPaperSourceBean.RecordsBean wallpaperBean, final AdCallback callback) {
        Activity activity = activityRef.get();

        if (activity == null) {
            return;
        }

        // The bean is checked here and again inside loadBannerAd. A null bean shows no dialog at
        // all.
        if (!isValidBean(wallpaperBean)) {
            return;
        }

        AdConfirmDialog dialog = new AdConfirmDialog(activity);

        // Closing the dialog starts the banner request. loadBannerAd checks the Activity and bean
        // again at that point, so a screen gone by then gets no request.
        dialog.setCallback(new AdCallback2() {

            @Override
            public void onClose() {
                // 用户确认后发起 Banner 广告请求
                loadBannerAd(wallpaperBean, callback);
            }

            @Override
            public void onClick() {
            }

            @Override
            public void onShow() {
            }
        });

        // A finishing Activity gets no dialog. Its onClose then never fires, so loadBannerAd is
        // not reached on this path.
        if (!activity.isFinishing()) {
            dialog.show();
        }
    }

    /**
     * 加载 popupAd，加载完成后不展示
     */
    public void loadPopupAd() {
        Activity activity = activityRef.get();

        if (activity == null) {
            return;
        }

        if (popupAd != null) {
            popupAd.clearAd();
        }

        // Loads from a fixed placement with a listener that never shows the ad, so the wrapper
        // only sits loaded in popupAd.
        popupAd = AdLoaderFactory2.createAdByPlacement(
                activity,
                StringDecoder.decode(""),
                new AdListener2() {

                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        StringDecoder.decode("");
                        StringDecoder.decode("");
                    }

                    @Override
                    public void onAdFailed(String errorMsg) {
                        super.onAdFailed(errorMsg);
                        StringDecoder.decode("");
                        String msg = StringDecoder.decode("") + errorMsg;
                    }
                }
        );

        popupAd.loadAd();
    }

    /**
     * 校验壁纸数据不为空
     */
    private boolean isValidBean(WallPaperSourceBean.RecordsBean wallpaperBean) {
        // Shared by every bean-taking method. It rejects only null.
        return wallpaperBean != null;
    }

    /**
     * 在指定容器中加载广告
     */
    public void loadContainerAd(ViewGroup container) {
        Activity activity = activityRef.get();

        if (activity == null) {
            return;
        }

        if (containerAd != null) {
            containerAd.clearAd();
        }

        // The caller's ViewGroup is passed where the other createAd slots pass a new FrameLayout.
        containerAd = AdLoaderFactory2.createAd(
                activity,
                container,
                StringDecoder.decode(""),
                new AdListener2() {

                    @Override
                    public void onAdFailed(String errorMsg) {
                        super.onAdFailed(errorMsg);
                        StringDecoder.decode("");
                        String msg = StringDecoder.decode("") + errorMsg;
                    }

                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();

                        // Same check as the inline slot: the current containerAd field must be
                        // non-null and ready before it is shown.
                        if (containerAd != null && containerAd.isAdReady()) {
                            containerAd.show(activity);
                        }
                    }
                }
        );

        containerAd.loadAd();
    }

    /**
     * 在主线程上报曝光
     */
    public void logFeedExposure(WallPaperSourceBean.RecordsBean wallpaperBean) {
        Activity activity = activityRef.get();

        if (activity == null) {
            return;
        }

        // A null bean skips the exposure report entirely.
        if (!isValidBean(wallpaperBean)) {
            return;
        }

        // The report is posted to MainThreadExecutor, so it runs on the main thread, not as part
        // of this call.
        MainThreadExecutor.execute(() -> AdTracker.reportExposure());

        StringDecoder.decode("");
    }

    /**
     * 空实现
     */
    public void release() {
    }

    /**
     * 根据开关交替加载内联广告和开屏广告
     */
    public void loadAdIfNeeded() {
        // With no network, or while NavigationGuard blocks, nothing loads and the stored flag is
        // left unchanged.
        if (!WallPaperUrlBuilder.INSTANCE.isNetworkReady()) {
            return;
        }

        if (NavigationGuard.isBlocked()) {
            return;
        }

        // The flag defaults to true, so the first call with nothing stored loads the inline slot.
        boolean showInlineFirst = SpHelper.getBoolean(
                StringDecoder.decode(""),
                true
        );

        // Example: stored true loads inline and writes false, the next call loads splash and
        // writes true, and so on. The flag is written even if the chosen load returns early
        // because the Activity is gone.
        if (showInlineFirst) {
            loadInlineAd();
        } else {
            loadSplashAd();
        }

        // 翻转开关，下次交替加载
        SpHelper.putBoolean(
                StringDecoder.decode(""),
                !showInlineFirst
        );
    }

    /**
     * 加载弹窗广告
     */
    public void loadDialogAd(String dialogType, final AdCallback callback) {
        // A missing Activity returns before anything is created, so no onDialogResult is
        // delivered.
        Activity activity = activityRef.get();

        if (activity == null) {
            return;
        }

        if (dialogAd != null) {
            dialogAd.clearAd();
        }

        // dialogType is passed as the placement id. The same string is parsed as the result code
        // in the callbacks below.
        dialogAd = AdLoaderFactory2.createAdByPlacement(
                activity,
                dialogType,
                new AdListener2() {

                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        StringDecoder.decode("");
                        StringDecoder.decode("");
                        // As with the banner slot, the current dialogAd field is shown with no
                        // readiness check.
                        dialogAd.show(activity);
                    }

                    @Override
                    public void onAdReady() {
                        super.onAdReady();
                        StringDecoder.decode("");
                        StringDecoder.decode("");

                        // Only one specific dialogType chains a second ad. On ready, it builds and
                        // loads a feedAd into the feedAd field, with no clearAd on any earlier
                        // feedAd.
                        if (dialogType.equals(StringDecoder.decode(""))) {
                            feedAd = AdLoaderFactory2.createAdByPlacement(
                                    activity,
                                    StringDecoder.decode(""),
                                    new AdListener2() {

                                        @Override
                                        public void onAdLoaded() {
                                            // The feed ad is shown on whichever Activity is
                                            // topmost when it loads, not on the Activity captured
                                            // for the dialog.
                                            feedAd.show(ActivityUtils.getTopActivity());
                                        }
                                    }
                            );

                            // The feed load starts from inside the dialog ad's ready callback, so
                            // it begins only after the dialog ad reports ready.
                            feedAd.loadAd();
                        }
                    }

                    @Override
                    public void onSkippedVideo() {
                        super.onSkippedVideo();
                        StringDecoder.decode("");
                        StringDecoder.decode("");
                    }

                    @Override
                    public void onAdShow() {
                        super.onAdShow();
                        StringDecoder.decode("");
                        StringDecoder.decode("");
                    }

                    @Override
                    public void onAdDismiss() {
                        super.onAdDismiss();
                        StringDecoder.decode("");
                        StringDecoder.decode("");
                    }

                    @Override
                    public void onAdFailed(String errorMsg) {
                        super.onAdFailed(errorMsg);
                        StringDecoder.decode("");
                        String msg = StringDecoder.decode("") + errorMsg;

                        if (callback != null) {
                            // Integer.valueOf requires dialogType to be decimal integer text. For
                            // example, "12" gives 12, while non-numeric text throws
                            // NumberFormatException inside this callback.
                            callback.onDialogResult(Integer.valueOf(dialogType));
                        }
                    }

                    @Override
                    public void onAdComplete() {
                        super.onAdComplete();
                        StringDecoder.decode("");
                        StringDecoder.decode("");
                    }

                    @Override
                    public void onAdRewarded() {
                        super.onAdRewarded();
                        StringDecoder.decode("");
                        StringDecoder.decode("");

                        // Reward reports the same parsed code as failure and close. A caller may
                        // get onDialogResult more than once for one ad, for example after reward
                        // and again after close.
                        if (callback != null) {
                            callback.onDialogResult(Integer.valueOf(dialogType));
                        }
                    }

                    @Override
                    public void onAdClosed() {
                        // Unlike the other overrides, onAdClosed does not call the superclass
                        // method before notifying the callback.
                        StringDecoder.decode("");
                        StringDecoder.decode("");

                        if (callback != null) {
                            callback.onDialogResult(Integer.valueOf(dialogType));
                        }
                    }
                }
        );

        // Loading starts after the field is set, because onAdLoaded reads dialogAd to show it.
        dialogAd.loadAd();
    }

    /**
     * 仅校验壁纸数据，不做其他处理
     */
    public void prepareAd(
            WallPaperSourceBean.RecordsBean wallpaperBean,
            AdCallback callback,
            AdRequest request
    ) {
        if (!isValidBean(wallpaperBean)) {
        }
    }
}
