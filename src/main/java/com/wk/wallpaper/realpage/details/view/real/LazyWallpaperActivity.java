/*
 * Hosts a vertically paged list of wallpaper details and routes actions on the selected item into
 * download, favorite and set-as-wallpaper flows. Launch parameters come from router injection and
 * from initData. initData builds the view model, whose record stream fills wallpaperList and the
 * adapter, while the layout manager reports page changes to onItemSelected, which updates
 * currentItem and currentPosition. Event-bus handlers for download, favorite and setting requests
 * read currentItem and send non-VIP users to a pay page or a VIP-or-ad dialog before calling the
 * wallpaper controller. Outcomes arrive through onActivityResult and onSetResult, which lead to
 * applySetWallpaper or onSetCancelled.
 */
package com.wk.wallpaper.realpage.details.view.real;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewbinding.ViewBinding;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.IntentUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.RomUtils;
import com.blizzard.tool.base.activity.AbstractActivity;
import com.tools.base.utils.ARouterUtils;
import com.tools.base.viewmodel.HuaHuaVipMsg;
import com.wk.wallpaper.R;
import com.wk.wallpaper.adapter.WallpaperLayoutManager;
import com.wk.wallpaper.bean.WallPaperSourceBean;
import com.wk.wallpaper.databinding.ActivityWallpaperDetailsBinding;
import com.wk.wallpaper.model.WallpaperOperateModel;
import com.wk.wallpaper.realpage.details.adapter.LazyWallpaperAdapter;
import com.wk.wallpaper.realpage.details.control.WallpaperController;
import com.wk.wallpaper.realpage.details.control.impl.LazyControlImpl;
import com.wk.wallpaper.realpage.details.view.AdContainer;
import com.wk.wallpaper.realpage.details.view.VideoPlayView;
import com.wk.wallpaper.realpage.details.vm.WallpaperViewModel;
import com.wk.wallpaper.realpage.dialog.AdAskDialog;
import com.wk.wallpaper.realpage.dialog.GuideLivePermissionOpenDialog;
import com.wk.wallpaper.realpage.dialog.GuidePermissionOpenDialog;
import com.wk.wallpaper.realpage.dialog.VipOrAdBottomDialog;
import com.wk.wallpaper.realpage.mine.MineViewModel;
import com.wk.wallpaper.utils.MMVK;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

import unnamed.AdCallback;
import unnamed.AdCallback2;
import unnamed.AdManager;
import unnamed.SettingRequest;
import unnamed.AdTracker;
import unnamed.AnalyticsReporter;
import unnamed.Analytics2;
import unnamed.CloseEvent;
import unnamed.ConfigStore;
import unnamed.DeviceBrandChecker;
import unnamed.DownloadEvent;
import unnamed.ErrorLogger;
import unnamed.FavoriteEvent;
import unnamed.KotlinUnit;
import unnamed.NameCache;
import unnamed.PageNavigator;
import unnamed.PermissionHelper;
import unnamed.PermissionRequester;
import unnamed.SettingsStore;
import unnamed.ShowSettingEvent;
import unnamed.StatusBarUtils;
import unnamed.StringDecoder;
import unnamed.UserGuideEvent;
import unnamed.WallPaperUrlBuilder;
import unnamed.WallpaperAdHelper;
import unnamed.WallpaperItem;
import unnamed.WallpaperPageListener;
import unnamed.WallpaperStore;
import unnamed.WechatAccount;

/**
 * 壁纸详情页 Activity
 * <p>
 * 支持上下滑动切换壁纸、下载、收藏、设置壁纸等操作
 */
@Route(path = "/wallpaper/detailActivity")
public class LazyWallpaperActivity extends AbstractActivity<ActivityWallpaperDetailsBinding> implements WallpaperLayoutManager.OnItemChangeListener, WallpaperPageListener {

    /**
     * onActivityResult ignores results with this request code on every device: Xiaomi devices
     * match only 100 and 101, and other devices have an explicit empty branch for it.
     */
    private static final int REQUEST_CODE_1024 = 0x400;
    /**
     * onBackPressed sets this result code before finishing, so the activity that started launch
     * can tell the detail page was closed.
     */
    public static final int RESULT_CLOSE = 8888;
    public static final int TYPE_PAID = 2;
    public static final int REQUEST_CODE_SETTING = 1002;
    public static final int MODE_NONE = 0;
    /**
     * A result with this request code reloads the current record through the controller, whatever
     * its result code is.
     */
    public static final int REQUEST_CODE_APPLY = 666;
    /**
     * This is 100. On Xiaomi devices, request codes 100 and 101 are mapped to success or
     * cancellation by their result code.
     */
    public static final int REQUEST_CODE_XIAOMI = 0x64;
    /**
     * launch starts the page for a result with this code, so the result goes back to the calling
     * activity.
     */
    public static final int REQUEST_CODE_LAUNCH = 1;
    public static final int TIMEOUT_MS = 1000;
    public static final int VIEW_TYPE_DEFAULT = 3;
    /**
     * A setting request with this code takes the pay branch of onSetting. onVipMsg replays it even
     * for users who are not VIP.
     */
    public static final int SETTING_CODE_PAY = 4;

    // ==================== 核心组件 ====================

    private LazyWallpaperAdapter adapter;                    // 壁纸列表适配器
    /**
     * Created in initData with pageId. Its recordsLiveData feeds the list, and its countLiveData
     * decides whether setting is free.
     */
    private WallpaperViewModel viewModel;                    // ViewModel
    private WallpaperLayoutManager layoutManager;             // 布局管理器
    private TextView infoText;                               // 壁纸信息文字
    /**
     * Built in initData around the ad container. The second helper, loginGate, has no container.
     */
    private WallpaperAdHelper payGate;

    // ==================== 当前状态 ====================

    private int currentPosition = -1;                        // 当前选中的壁纸位置
    /**
     * Assigned only in onItemSelected. Handlers that act on the selected wallpaper read its record
     * through getData.
     */
    private WallpaperItem currentItem;                                // 当前选中的壁纸项

    // ==================== 从 Intent 获取的参数 ====================

    @Autowired
    public String wallpaperKey;
    @Autowired
    public int fromType = -1;                                // 进入方式
    @Autowired
    public int pageId = -1;                                  // 页面 ID

    /**
     * Written by injection, initData and the pageLiveData observer through setTargetPosition. The
     * records observer reads it when deciding whether to scroll.
     */
    @Autowired
    public volatile int targetPosition = -1;                         // 目标跳转位置

    @Autowired
    public int categoryIndex = -1;

    @Autowired
    public int sourceIndex = -1;

    @Autowired
    public String pageTag = "";

    @Autowired
    public int layoutType = 1;  // 布局类型
    @Autowired
    public int listMode = 2;                          // 列表模式

    @Autowired
    public String listTag = "";

    @Autowired
    public String extraTag = "";


    @Autowired
    public Long wallpaperId = -1L;                                 // 壁纸 ID

    /**
     * The records observer copies this onto every record. While it is false, onAdDismiss resets
     * the item for dialog types other than 10.
     */
    @Autowired
    public boolean chargeRequired = false;
    @Autowired
    public boolean backToList = false;            // 是否返回列表
    @Autowired
    public boolean backToHome = false;            // 是否返回首页
    @Autowired
    public String trackSource = "";                             // 打点来源

    @Autowired
    public boolean autoSetOnStart = false;           // 是否自动设置壁纸

    @Autowired
    public boolean callShowEntrance = false;


    private AdManager adManager;

    // ==================== 其他状态 ====================
    /**
     * 无更多数据
     */
    private boolean noMoreData;                            // 是否无更多数据
    /**
     * 壁纸列表
     */
    private List<WallPaperSourceBean.RecordsBean> wallpaperList = new ArrayList<>();
    /**
     * 停止
     */
    private boolean stopped = true;                             // 是否已停止
    private long lastTime = 0;
    /**
     * 壁纸进入方式标识，用于打点上报
     */
    private String wpEntry;


    /**
     * Notified when a dynamic wallpaper page becomes selected.
     */
    private LazyControlImpl controlImpl;
    /**
     * 视频
     */
    private VideoPlayView videoView;                        // 视频播放视图
    private AdContainer adContainer;//广告容器
    private WallpaperController wallpaperController;//壁纸设置控制器
    private ImageView wallpaperInfoIcon;

    private MineViewModel mineViewModel = new MineViewModel();
    /**
     * Built at construction without an ad container. showVipOrAdDialog loads its dialog ad through
     * this helper.
     */
    private WallpaperAdHelper loginGate = new WallpaperAdHelper(this, null);

    /**
     * Set when a pay or member page is opened, so onResume refreshes the account on return.
     * onVipMsg clears it.
     */
    private boolean resumeRefresh = false;//resume标识
    private boolean pendingFlag = false;
    private boolean pendingAction = false;
    private boolean downloadFlag = false;
    private int pendingSetting = -1;
    /**
     * 待处理的设置请求
     */
    private int pendingRequest = -1;


    /**
     * Set just before checkSetPermission binds the record. onDestroy writes it into the Intent.
     */
    private boolean autoStart = false;
    /**
     * Set by onCallShowSetting for non-VIP users. Dialog callbacks report extra clicks while it is
     * set, and onVipMsg replays the call-show setting and clears it.
     */
    private boolean callShowPending = false;
    /**
     * Created in onCreate. Confirming it requests overlay permission, and the request's callbacks
     * retry setting the wallpaper.
     */
    private GuidePermissionOpenDialog permissionDialog = null;      //权限提醒弹窗(设置壁纸用户未开启权限时引导开通)


    /**
     * 设置取消
     */
    private void onSetCancelled() {
        //报错和打点
        AdTracker.flush();
        // Reached from onActivityResult when a system wallpaper screen returns cancelled. It
        // flushes tracking, logs and reports before touching the store.
        ErrorLogger.logError(StringDecoder.decode(""));
        Analytics2.reportWallpaper(StringDecoder.decode(""), currentItem.getData().getSourceId(), currentItem.getData().getId());

        // The cancelled record is removed from the wallpaper store singleton.
        if (currentItem != null && currentItem.getData() != null) {
            WallpaperStore.getInstance().removeItem(currentItem.getData());
        }
    }

    /**
     * 尝试设置壁纸
     * <p>
     * 点击设置壁纸时检测权限
     */
    private void trySetWallpaper() {
        // Runs after the overlay request returns, whether it was granted or denied. It re-checks
        // the permission helper and binds the current record only if that helper now passes;
        // otherwise it only reports a click.
        if (PermissionHelper.hasPermission(this)) {
            StringDecoder.decode("");
            Analytics2.reportClick(StringDecoder.decode(""), StringDecoder.decode(""));
            // The guide dialog from showPermissionOrSet is closed before binding starts.
            permissionDialog.dismiss();

            wallpaperController.bindRecord(currentItem.getData());
        } else {
            Analytics2.reportClick(StringDecoder.decode(""), StringDecoder.decode(""));
            StringDecoder.decode("");
        }
    }

    /**
     * A static entry point lets the anonymous permission callbacks reach the private retry.
     */
    public static void retrySetWallpaper(LazyWallpaperActivity context) {
        context.trySetWallpaper();
    }

    public static boolean isCallShowPending(LazyWallpaperActivity context) {
        return context.callShowPending;
    }

    // ==================== 信息展示 ====================

    /**
     * 更新信息文字
     */
    private void updateInfoText() {
        // The text is written only while the info view is shown. The format receives category
        // name, id, title and source URL, in that order.
        if (currentItem != null && currentItem.getData() != null && infoText.getVisibility() == View.VISIBLE) {
            String info = String.format(StringDecoder.decode(""), currentItem.getData().getCategoryName(), currentItem.getData().getId(), currentItem.getData().getTitle(), currentItem.getData().getSourceUrl());
            infoText.setText(info);
        }
    }
    // ==================== 设置壁纸 ====================

    /**
     * 申请悬浮窗
     */
    private void requestOverlayPermission() {
        // Below API 23 there is no runtime overlay request, so it retries at once. From API 23 on,
        // both outcomes retry and let trySetWallpaper decide from the current permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PermissionUtils.requestDrawOverlays(new PermissionUtils.SimpleCallback() {
                @Override
                public void onGranted() {
                    retrySetWallpaper(LazyWallpaperActivity.this);
                }

                @Override
                public void onDenied() {
                    retrySetWallpaper(LazyWallpaperActivity.this);
                }
            });
        } else {
            trySetWallpaper();
        }
    }

    // ==================== 支付流程 ====================

    /**
     * 显示会员或广告弹窗
     */
    private void showVipOrAdDialog(String leftText, String rightText, String title, String subTitle, Runnable successCallback) {
        // This is the shared gate for actions by non-VIP users. The dialog's onShow callback opens
        // a page and sets resumeRefresh. Its onClose callback loads a dialog ad through loginGate,
        // and only that ad's onFinished runs successCallback. subTitle is passed to the ad loader,
        // not shown in the dialog.
        VipOrAdBottomDialog dialog = new VipOrAdBottomDialog(this, leftText);
        dialog.setRightText(rightText);
        // An empty title keeps the dialog's default title.
        if (!title.isEmpty()) {
            dialog.setTitleText(title);
        }
        dialog.setCallback(new AdCallback2() {
            @Override
            public void onShow() {
                if (isCallShowPending(LazyWallpaperActivity.this)) {
                    Analytics2.reportClick(StringDecoder.decode(""), StringDecoder.decode(""));
                }
                PageNavigator.openPage(LazyWallpaperActivity.this, WallPaperUrlBuilder.INSTANCE.buildDeviceKey(StringDecoder.decode(""), null), true);
                setResumeRefresh(LazyWallpaperActivity.this, true);
            }

            @Override
            public void onClose() {
                if (isCallShowPending(LazyWallpaperActivity.this)) {
                    Analytics2.reportClick(StringDecoder.decode(""), StringDecoder.decode(""));
                }
                AdTracker.track(LazyWallpaperActivity.this);
                getLoginGate(LazyWallpaperActivity.this).loadDialogAd(subTitle, new AdCallback() {
                    @Override
                    public void onFinished(int code) {
                        AdTracker.flush();
                        // The deferred action runs only here. onShown and onFailed have empty
                        // bodies, so a failed ad never performs the action.
                        successCallback.run();
                    }

                    @Override
                    public void onShown(int code) {

                    }

                    @Override
                    public void onFailed(int code) {

                    }

                });

            }

            @Override
            public void onClick() {
                if (isCallShowPending(LazyWallpaperActivity.this)) {
                    Analytics2.reportClick(StringDecoder.decode(""), StringDecoder.decode(""));
                }
            }

        });
        dialog.show();
    }

    /**
     * 设置壁纸成功后的处理
     */
    private void applySetWallpaper() {
        // Reached after a successful set, from onActivityResult, onSetResult or a flagged
        // selection.
        AdTracker.flush();

        // The count is reloaded only for a non-VIP user outside VIP-only and audit modes, and only
        // when the loaded count reports a free setting.
        if (!DeviceBrandChecker.isVipOnlyMode() && viewModel != null && viewModel.countLiveData.getValue() != null && !NameCache.isVip() && !SettingsStore.isAuditMode() && viewModel.countLiveData.getValue().isFreeSetting()) {
            viewModel.loadCount();
        }
        //打点，设置成功
        Analytics2.reportWallpaper(StringDecoder.decode(""), currentItem.getData().getSourceId(), currentItem.getData().getId());

        // runOnUiThread runs the dialog at once when already on the main thread and posts it
        // otherwise.
        runOnUiThread(() -> {
            showSetSuccessDialog();
        });
        // Reports the operation with the record's id and type and the user id.
        WallpaperOperateModel.INSTANCE.reportOperation(currentItem.getData().getId(), currentItem.getData().getType(), WechatAccount.getUserId(), null);
    }

    /**
     * 显示设置成功后的弹窗，并累计设置次数
     */
    private void showSetSuccessDialog() {
        // Sets a stored flag, then increments a stored counter that starts from 0 when absent, so
        // a first success stores 1.
        ConfigStore.putBoolean(StringDecoder.decode(""), true);
        int count = ConfigStore.getInt(StringDecoder.decode(""), 0);
        ConfigStore.putInt(StringDecoder.decode(""), count + 1);

        // The dialog needs an AppCompatActivity on top; otherwise only the counters change.
        Activity topActivity = ActivityUtils.getTopActivity();
        if (topActivity != null && topActivity instanceof AppCompatActivity) {
            StringDecoder.decode("");
            StringDecoder.decode("");
            int type = 1;
            String title = StringDecoder.decode("");
            String description = StringDecoder.decode("");
            // Type 2 records switch the dialog to type 2 with their own title and description;
            // every other type uses type 1.
            if (currentItem.getData().getType() == 2) {
                type = 2;
                title = StringDecoder.decode("");
                description = StringDecoder.decode("");
            }
            showAdAskDialog(type, title, description);
        }
    }

// ==================== 收藏逻辑 ====================

    /**
     * 处理收藏结果
     */
    private void onFavoriteResult(FavoriteEvent event, boolean success) {

        // The event's flag picks between favorite and unfavorite reports, and that flag is then
        // copied onto the selected item.
        if (event.isFavorite) {
            //收藏打点
            Analytics2.reportEvent(StringDecoder.decode(""), StringDecoder.decode(""), trackSource);
            Analytics2.reportWallpaper(StringDecoder.decode(""), currentItem.getData().getSourceId(), currentItem.getData().getId());
        } else {
            //取消收藏打点
            Analytics2.reportEvent(StringDecoder.decode(""), StringDecoder.decode(""), trackSource);
            Analytics2.reportWallpaper(StringDecoder.decode(""), currentItem.getData().getSourceId(), currentItem.getData().getId());
        }

        //更新缓存数据状态
        currentItem.setFavorite(event.isFavorite);
    }

    /**
     * 收藏回调
     */
    private KotlinUnit onFavoriteCallback(FavoriteEvent event, Boolean isFav, Integer count) {
        // Called by the login check. Only a true first argument asks the controller to toggle the
        // favorite, and the controller's callback applies the result. It returns null in place of
        // the Kotlin unit.
        if (isFav) {
            wallpaperController.toggleFavorite(currentItem.getData(), event.isFavorite, success -> onFavoriteResult(event, success));
        }
        return null;
    }

    /**
     * Returns silently for a null context. categoryIndex is put as a String while the other values
     * go in as ints. The page is started for a result with REQUEST_CODE_LAUNCH.
     */
    public static void launch(Activity context, int fromType, int pageId, int targetPosition, int categoryIndex, int sourceIndex, int listMode, int layoutType) {
        if (context == null) return;
        Intent intent = new Intent(context, LazyWallpaperActivity.class);
        intent.putExtra(StringDecoder.decode(""), "" + categoryIndex);
        intent.putExtra(StringDecoder.decode(""), targetPosition);
        intent.putExtra(StringDecoder.decode(""), fromType);
        intent.putExtra(StringDecoder.decode(""), pageId);
        intent.putExtra(StringDecoder.decode(""), sourceIndex);
        intent.putExtra(StringDecoder.decode(""), listMode);
        intent.putExtra(StringDecoder.decode(""), layoutType);
        context.startActivityForResult(intent, REQUEST_CODE_LAUNCH);
    }

    /**
     * 应用-设置壁纸
     */
    private void continueSetWallpaper() {
        // Runs after the pay-branch dialog's ad finishes in onSetting.
        showPermissionOrSet();
    }

    public static WallpaperAdHelper getLoginGate(LazyWallpaperActivity context) {
        return context.loginGate;
    }

    public static LazyWallpaperAdapter getAdapter(LazyWallpaperActivity context) {
        return context.adapter;
    }

    /**
     * Observer target for the view model's pageLiveData.
     */
    private void setTargetPosition(Integer pos) {
        targetPosition = pos;
    }

    /**
     * Builds the dialog on the top activity only when that activity is an AppCompatActivity.
     * Dismissing it passes the dialog type to onAdDismiss.
     */
    private void showAdAskDialog(int type, String title, String description) {
        Activity topActivity = ActivityUtils.getTopActivity();
        if (topActivity != null && topActivity instanceof AppCompatActivity) {
            StringDecoder.decode("");
            StringDecoder.decode("");
            AdAskDialog adAskDialog = new AdAskDialog((AppCompatActivity) topActivity, StringDecoder.decode(""), "");
            adAskDialog.setup(type, StringDecoder.decode(""), StringDecoder.decode(""), title, description);
            adAskDialog.setOnDismissListener(dialog -> {
                onAdDismiss(type, dialog);
            });
            adAskDialog.setCallback(new AdCallback2() {
                @Override
                public void onShow() {

                }

                @Override
                public void onClose() {
                    if (isCallShowPending(LazyWallpaperActivity.this)) {
                        Analytics2.reportClick(StringDecoder.decode(""), StringDecoder.decode(""));
                    }
                }

                @Override
                public void onClick() {
                    if (isCallShowPending(LazyWallpaperActivity.this)) {
                        Analytics2.reportClick(StringDecoder.decode(""), StringDecoder.decode(""));
                    }
                }
            });
            adAskDialog.show();
        }
    }

    /**
     * Static setter that returns the value it wrote, for use from callbacks.
     */
    public static boolean setResumeRefresh(LazyWallpaperActivity context, boolean value) {
        context.resumeRefresh = value;
        return value;
    }

    public static WallpaperViewModel getViewModel(LazyWallpaperActivity context) {
        return context.viewModel;
    }

    private void showSetVipDialog() {
        String leftText = StringDecoder.decode("");
        String rightText = StringDecoder.decode("");
        // The button text depends on whether the record is type 2.
        String buttonText = StringDecoder.decode(currentItem.getData().getType() == 2 ? "" : "");
        // After the ad finishes, onGuideConfirm runs the permission check that leads to binding.
        showVipOrAdDialog(leftText, rightText, "", buttonText, () -> onGuideConfirm());
    }

    /**
     * Playback is reset first. The one shared player view is then removed from whichever page
     * holds it, so it can be attached to another page.
     */
    private void detachVideoView() {
        videoView.reset();
        ViewParent currentParent = videoView.getParent();
        if (currentParent instanceof ViewGroup) {
            ((ViewGroup) currentParent).removeView(videoView);
        }
    }

    private void onAdDismiss(int type, DialogInterface dialog) {
        // showSetSuccessDialog passes only types 1 or 2. For those types the item is reset
        // whenever chargeRequired is false.
        if (!chargeRequired && type != 0x0A) {
            currentItem.reset();
        }
    }

    public static ViewBinding getBinding(LazyWallpaperActivity context) {
        return context.binding;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void closeActivity(CloseEvent message) {
        onBackPressed();
    }

    /**
     * Runs whenever the login result LiveData emits.
     */
    private void onVipMsg(final HuaHuaVipMsg msg) {
        resumeRefresh = false;
        if (pendingRequest != -1) {
            // A pending pay-code request, or any pending request once the user is VIP, is replayed
            // through onSetting; other requests get the VIP dialog. onSetting stores the code
            // again, so clearing after the call leaves -1.
            if (pendingRequest == SETTING_CODE_PAY || NameCache.isVip()) {
                onSetting(new SettingRequest(pendingRequest));
            } else {
                showSetVipDialog();
            }
            pendingRequest = -1;
        } else if (callShowPending) {
            ShowSettingEvent event = new ShowSettingEvent();
            onCallShowSetting(event);
            callShowPending = false;
        }
    }

    private void onGuideConfirm() {
        checkSetPermission();
    }

    /**
     * 显示权限提醒或直接设置
     */
    private void showPermissionOrSet() {
        // The guide dialog is shown only when it exists, permission is missing and the activity is
        // alive. Otherwise the record is bound directly.
        if (permissionDialog != null && !PermissionHelper.hasPermission(this)) {
            Analytics2.reportClick(StringDecoder.decode(""), StringDecoder.decode(""));
            if (!isFinishing() && !isDestroyed()) {
                permissionDialog.show();
            }
        } else {
            Analytics2.reportClick(StringDecoder.decode(""), StringDecoder.decode(""));
            StringDecoder.decode("");
            wallpaperController.bindRecord(currentItem.getData());
        }
    }

    /**
     * Returns the backing list itself, so callers see later appends.
     */
    public static List getWallpaperList(LazyWallpaperActivity context) {
        return context.wallpaperList;
    }

    /**
     * The same loadRecord call that onDownload makes for VIP users.
     */
    private void downloadCurrent() {
        wallpaperController.loadRecord(currentItem.getData());
    }

    public static boolean setNoMoreData(LazyWallpaperActivity context, boolean value) {
        context.noMoreData = value;
        return value;
    }

    /**
     * Opens this app's details screen with request code 7788 only on API 23 or later; below that
     * it does nothing. The result runs checkSetPermission again.
     */
    private void openAppSettings() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            startActivityForResult(IntentUtils.getLaunchAppDetailsSettingsIntent(getPackageName()), 7788);
        }
    }

    public static WallpaperLayoutManager getLayoutManager(LazyWallpaperActivity context) {
        return context.layoutManager;
    }

    private void onSettingConfirm() {
        checkSetPermission();
    }

    /**
     * A record whose wallpaper type is not 2, on a device where the background-popup check fails,
     * gets the live-permission guide, which leads to app settings. Because code 7788 calls back
     * here, the guide reappears until the check passes. Every other case marks autoStart and binds
     * the record.
     */
    private void checkSetPermission() {
        if (currentItem.getWallpaperType() != 2 && !PermissionRequester.isXiaomiBackgroundPopupAllowed(this)) {
            new GuideLivePermissionOpenDialog(this).setOnConfirm(() -> {
                openAppSettings();
            }).show();
        } else {
            autoStart = true;
            wallpaperController.bindRecord(currentItem.getData());
        }
    }

    private void onChargeDialogConfirm() {
        onChargeNoop();
    }
// ==================== 生命周期 ====================

    /**
     * 切换到新的壁纸项
     */
    @Override
    public void onItemSelected(WallpaperItem item, int position) {
        // Records without data are ignored, so currentItem always has a record once set.
        if (item == null || item.getData() == null) {
            return;
        }
        boolean isForward = false;
        if (currentItem != null) {
            // An equal position counts as forward, so reselecting position 3 from 3 reports a
            // forward move. The first selection reports nothing.
            if (position >= currentPosition) {
                Analytics2.reportEvent(StringDecoder.decode(""), StringDecoder.decode(""), trackSource);
                isForward = true;
            } else {
                Analytics2.reportEvent(StringDecoder.decode(""), StringDecoder.decode(""), trackSource);
            }
        }
        currentPosition = position;

        //在 Intent 中记录当前位置
        getIntent().putExtra(StringDecoder.decode(""), currentPosition);

        currentItem = item;
        item.getData().setWpEntry(wpEntry);
        updateInfoText();
        // Only forward moves cache the item, keyed by id and a type-dependent label.
        if (isForward) {
            viewModel.cacheItem(item.getData().getId(), StringDecoder.decode(item.getData().getType() == 2 ? "" : "")
            );
        }

        // Type 1 records are dynamic. The shared video view moves into this page unless it is
        // already playing the same record, and the item is cast to LazyDynamicWallpaperView.
        if (item.getData().getType() == 1) {
            //视频view若已attach到当前页则不需要额外操作
            if (videoView.isPlayingRecord(item.getData())) {
                return;
            }
            //动态
            detachVideoView();
            LazyDynamicWallpaperView currentView = (LazyDynamicWallpaperView) item;
            currentView.attachVideoView(videoView, position);
            controlImpl.onLazyWallpaperShown(currentView, position);
        } else {
            // Static pages detach the video view, then start their own loading when the page is a
            // LazyStaticWallpaperView.
            detachVideoView();
            if (item instanceof LazyStaticWallpaperView) {
                ((LazyStaticWallpaperView) item).startLoading();
            }
        }
        // 外部入口不加载更多
        if (fromType != 1) {
            // Each selection asks for the next page of 20 while more data remains, except for
            // external entry (fromType 1).
            if (!noMoreData) {
                viewModel.loadMore(pageTag, position, wallpaperList.size(), sourceIndex, categoryIndex, listMode, 20);
            }
        }
        item.setSelected(true);

        Analytics2.reportWallpaper(StringDecoder.decode(""), currentItem.getData().getSourceId(), currentItem.getData().getId());

        StringDecoder.decode("");
        String pageView = StringDecoder.decode("") + item.getData().getSourceUrl();
        // A flag in the Intent triggers the success flow once and is then cleared, so later
        // selections do not repeat it.
        if (getIntent().getBooleanExtra(StringDecoder.decode(""), false)) {
            applySetWallpaper();
            getIntent().putExtra(StringDecoder.decode(""), false);
        }
    }

    /**
     * 壁纸项被切走
     */
    @Override
    public void onItemDeselected(WallpaperItem item, int position) {
        // Clears the selected state on the page that was left.
        if (item != null) {
            item.setSelected(false);
        }
    }

    @Override
    public void initView() {
        // Creates the list machinery and registers this activity as the layout manager's item
        // listener.
        adManager = new AdManager(this, 3);
        controlImpl = new LazyControlImpl(this);
        videoView = new VideoPlayView(this);
        infoText = findViewById(R.id.tv_wallpaper_info);
        wallpaperInfoIcon = findViewById(R.id.iv_wallpaper_info);
        adContainer = ((ActivityWallpaperDetailsBinding) binding).adContainer;
        layoutManager = new WallpaperLayoutManager(this, 1);
        layoutManager.setListener(this);
        // layoutType is read again from the Intent with a default of 1, replacing the injected
        // value before the adapter is built.
        layoutType = getIntent().getIntExtra(StringDecoder.decode(""), 1);
        adapter = new LazyWallpaperAdapter(this, layoutType, trackSource);
        ((ActivityWallpaperDetailsBinding) binding).recyclerView.setLayoutManager(layoutManager);
        ((ActivityWallpaperDetailsBinding) binding).recyclerView.setAdapter(adapter);
        // fromType values 5 and 21 to 25 each pick an entry label for reporting; any other value
        // gives an empty label.
        switch (fromType) {
            case 5:
                wpEntry = StringDecoder.decode("");
                break;
            case 21:
                wpEntry = StringDecoder.decode("");
                break;
            case 22:
                wpEntry = StringDecoder.decode("");
                break;
            case 23:
                wpEntry = StringDecoder.decode("");
                break;
            case 24:
                wpEntry = StringDecoder.decode("");
                break;
            case 25:
                wpEntry = StringDecoder.decode("");
                break;
            default:
                wpEntry = "";
                break;
        }

        //非会员且需要自动设置时进入付费页
        if (autoSetOnStart && !NameCache.isVip()) {
            // Opens the pay page with the payment-related key and flag that this class uses
            // elsewhere.
            PageNavigator.openPayPage(this, WallPaperUrlBuilder.INSTANCE.buildCacheKey(StringDecoder.decode(""), null), true);
        }
    }


    /**
     * 处理从系统设置页面回来的结果，区分「成功」和「取消」
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The checks run in a fixed order. Codes 7788 and 666 are handled on every device. Xiaomi
        // devices then handle only codes 100 and 101. Other devices skip 1024, treat cancelled or
        // first-user results as cancellation, and treat OK as success. For example, code 5 with
        // RESULT_OK applies the wallpaper elsewhere, but does nothing on Xiaomi.
        super.onActivityResult(requestCode, resultCode, data);
        StringDecoder.decode("");
        String msg = StringDecoder.decode("") + requestCode + StringDecoder.decode("") + resultCode;

        // With no selected item, every result is dropped.
        if (currentItem == null) return;
        if (requestCode == 7788) {
            checkSetPermission();
        } else if (requestCode == REQUEST_CODE_APPLY) {
            wallpaperController.loadRecord(currentItem.getData());
        } else if (RomUtils.isXiaomi()) {
            if (requestCode == REQUEST_CODE_XIAOMI && resultCode == RESULT_OK) {
                applySetWallpaper();
            } else if (requestCode == REQUEST_CODE_XIAOMI && resultCode == RESULT_CANCELED) {
                onSetCancelled();
            } else if (requestCode == REQUEST_CODE_XIAOMI + 1 && resultCode == RESULT_OK) {
                applySetWallpaper();
            } else if (requestCode == REQUEST_CODE_XIAOMI + 1 && resultCode == RESULT_CANCELED) {
                onSetCancelled();
            }
        } else if (requestCode == REQUEST_CODE_1024) {
            //该请求码的结果不处理
        } else if (resultCode == RESULT_CANCELED || resultCode == RESULT_FIRST_USER) {
            onSetCancelled();
        } else if (resultCode == RESULT_OK) {
            applySetWallpaper();
        }
    }

    @Override
    public void onBackPressed() {
        // The result is set before any navigation, so the caller receives it.
        setResult(RESULT_CLOSE);

        if (backToList) {
            ARouter.getInstance().build(StringDecoder.decode(""))
                    .withBoolean(StringDecoder.decode(""), true).navigation();
        }

        if (backToHome) {
            ARouter.getInstance().build(StringDecoder.decode("")).navigation();
        }

        //判断指定页面是否仍在栈中，在的话通知刷新
        boolean needRefresh = false;
        // Scans the live activities for one class name and asks the view model to send its event
        // if one is found.
        List<Activity> activityList = ActivityUtils.getActivityList();
        if (activityList != null) {
            for (Activity activity : activityList) {
                if (activity.getComponentName().getClassName().equals(StringDecoder.decode(""))) {
                    needRefresh = true;
                }
            }
        }
        if (needRefresh) {
            viewModel.sendEvent();
        }
        // Finishes directly instead of calling the superclass back handling.
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCallShowSetting(ShowSettingEvent event) {
        if (currentItem == null) {
            return;
        }
        Analytics2.reportClick(StringDecoder.decode(""), StringDecoder.decode(""));
        Analytics2.reportWallpaper(StringDecoder.decode(""), currentItem.getData().getSourceId(), currentItem.getData().getId());
        // Non-VIP users are marked pending and shown the VIP-or-ad dialog. VIP users go straight
        // to onChargeNoop.
        if (!NameCache.isVip()) {
            callShowPending = true;
            Analytics2.reportClick(StringDecoder.decode(""), StringDecoder.decode(""));
            showVipOrAdDialog(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), () -> {
                onChargeDialogConfirm();
            });
        } else {
            onChargeNoop();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs before router injection, so it reads autoSetOnStart as it stands at this
        // point.
        NameCache.autoSetEnabled = autoSetOnStart;

        StringDecoder.decode("");
        String msg = StringDecoder.decode("") + this.toString();

        //use ARouter to get param
        ARouter.getInstance().inject(this);

        //状态栏黑字
        StatusBarUtils.setStatusBar(this, true);

        Analytics2.reportEntry(StringDecoder.decode(""), trackSource);

        if (callShowEntrance) {
            Analytics2.reportClick(StringDecoder.decode(""), StringDecoder.decode(""));
        }

        // Registration here pairs with the unregister call in onDestroy.
        EventBus.getDefault().register(this);

        // A failure to load the native player libraries or start profiling is caught, and creation
        // continues.
        try {
            IjkMediaPlayer.loadLibrariesOnce(null);
            IjkMediaPlayer.native_profileBegin(StringDecoder.decode(""));
        } catch (Exception e) {
            StringDecoder.decode("");
        }

        //权限提醒弹窗
        permissionDialog = new GuidePermissionOpenDialog(LazyWallpaperActivity.this).setOnConfirm(() -> {
            // Confirming the guide asks for overlay permission before setting is retried.
            requestOverlayPermission();
        });
    }

    @Override
    public void onDestroy() {
        AdTracker.flush();

        StringDecoder.decode("");
        StringDecoder.decode("");
        // Unregistering before super.onDestroy stops events from reaching a destroyed activity.
        EventBus.getDefault().unregister(this);

        // Only when the stored key exists is it set to false and the two page-stay reports ended.
        if (MMVK.INSTANCE.contains(StringDecoder.decode(""))) {
            MMVK.INSTANCE.putBoolean(StringDecoder.decode(""), false);
            AnalyticsReporter.trackPageStay(StringDecoder.decode(""), true);
            AnalyticsReporter.trackPageStay(StringDecoder.decode(""), true);
        }

        // Writes autoStart into this activity's Intent under a decoded key.
        getIntent().putExtra(StringDecoder.decode(""), autoStart);

        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public synchronized void onDownload(DownloadEvent event) {//禁止stop后还去进行下载
        if (stopped) {
            return;
        }
        if (currentItem == null || currentItem.getData() == null) {
            return;
        }
        if (!NameCache.isVip()) {
            String defaultText = StringDecoder.decode("");
            String rightText = defaultText;
            // Some device brands get alternate text on the right button.
            if (DeviceBrandChecker.useAlternateText()) {
                rightText = StringDecoder.decode("");
            }
            showVipOrAdDialog(StringDecoder.decode(""), rightText, StringDecoder.decode(""), StringDecoder.decode(currentItem.getData().getType() == 2 ? "" : ""), () -> {
                downloadCurrent();
            });
        } else {
            // VIP users download at once.
            wallpaperController.loadRecord(currentItem.getData());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFavorite(FavoriteEvent event) {
        ARouterUtils.checkLogin(this, (isFav, count) -> {
            return onFavoriteCallback(event, isFav, count);
        });
    }

    @Override
    public void onNewIntent(Intent intent) {
        // setIntent must come before inject so the new extras are read into the fields.
        super.onNewIntent(intent);
        setIntent(intent);
        ARouter.getInstance().inject(this);
        StringDecoder.decode("");
        StringDecoder.decode("");
        // Resets paging to 0 so the next load starts over.
        if (viewModel != null) {
            //重置页码再请求
            viewModel.currentPage = 0;
        }

        StringDecoder.decode("");
        String follow = StringDecoder.decode("") + targetPosition + StringDecoder.decode("") + wallpaperKey + StringDecoder.decode("") + fromType;
        // External entry loads one source by key. Any other entry clears backToList and reloads
        // around targetPosition.
        if (fromType == 1) {
            viewModel.loadSourceDetail(wallpaperKey);
        } else {
            backToList = false;
            viewModel.loadRecords(targetPosition);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set when a pay or member page was opened, so the account is refreshed on return.
        if (resumeRefresh) {
            mineViewModel.refreshAccount();
        }

        if (!DeviceBrandChecker.isVipOnlyMode()) {
            if (viewModel != null && !SettingsStore.isAuditMode()) {
                int count = ConfigStore.getInt(StringDecoder.decode(""), 0);
                // Requires the stored counter to be at least 2, so the count is refreshed only
                // from the second successful set onward.
                if (count > 1) {
                    viewModel.refreshCount();
                }
            }
            // Member data is refreshed for non-VIP users outside audit mode.
            if (!SettingsStore.isAuditMode() && !NameCache.isVip()) {
                mineViewModel.refreshMine();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public synchronized void onSetting(SettingRequest request) {
        // Requests are dropped while the page is stopped.
        if (stopped) return;
        // Kept so that onVipMsg can replay the request after the user logs in or pays.
        pendingRequest = request.requestCode;
        if (pendingRequest == SETTING_CODE_PAY) {
            if (!NameCache.isVip()) {
                // In the pay branch, a non-VIP user is sent to the pay page when the record allows
                // payment, and otherwise gets the VIP-or-ad dialog.
                if (currentItem.getData().isPayEnable()) {
                    PageNavigator.openPayPage(this, WallPaperUrlBuilder.INSTANCE.buildCacheKey(StringDecoder.decode(""), null), true);
                } else {
                    String leftText = StringDecoder.decode("");
                    String rightText = StringDecoder.decode("");
                    String buttonText = StringDecoder.decode(currentItem.getData().getType() == 2 ? "" : "");
                    showVipOrAdDialog(leftText, rightText, "", buttonText, () -> {
                        continueSetWallpaper();
                    });
                }
            } else {
                // VIP users in the pay branch skip straight to the permission check.
                showPermissionOrSet();
            }
        } else {
            Analytics2.reportWallpaper(StringDecoder.decode(""), currentItem.getData().getSourceId(), currentItem.getData().getId());

            // 是否是免费设置壁纸权限
            boolean isFreeSetPermission = false;
            // A free set is allowed only when a count is loaded and that count reports free
            // setting.
            if (viewModel.countLiveData.getValue() != null && viewModel.countLiveData.getValue().isFreeSetting()) {
                isFreeSetPermission = viewModel.countLiveData.getValue().isFreeSetting();
            }

            // In VIP-only mode outside audit mode, VIP or free-set users proceed. Others go to the
            // pay page, or to a URL with resumeRefresh set when the record has no payment.
            if (!SettingsStore.isAuditMode() && DeviceBrandChecker.isVipOnlyMode()) {
                if (NameCache.isVip() || isFreeSetPermission) {
                    checkSetPermission();
                } else {
                    if (currentItem.getData().isPayEnable()) {
                        PageNavigator.openPayPage(this, WallPaperUrlBuilder.INSTANCE.buildCacheKey(StringDecoder.decode(""), null), true);
                    } else {
                        PageNavigator.openUrl(this, WallPaperUrlBuilder.INSTANCE.buildFileUrl(StringDecoder.decode("")));
                        resumeRefresh = true;
                    }
                }
            } else if (!NameCache.isVip() && (ConfigStore.getBoolean(StringDecoder.decode(""), false) || currentItem.getData().isPayEnable()) && !isFreeSetPermission) {
                // This branch is for non-VIP users without a free set, where a stored flag or the
                // record's pay flag applies; pay-enabled records go to the pay page.
                if (currentItem.getData().isPayEnable()) {
                    PageNavigator.openPayPage(this, WallPaperUrlBuilder.INSTANCE.buildCacheKey(StringDecoder.decode(""), null), true);
                } else {
                    String leftText = StringDecoder.decode("");
                    String rightText = StringDecoder.decode("");
                    String buttonText = StringDecoder.decode(currentItem.getData().getType() == 2 ? "" : "");
                    showVipOrAdDialog(leftText, rightText, "", buttonText, () -> {
                        onSettingConfirm();
                    });
                }
            } else {
                // Every other case goes straight to the permission check.
                checkSetPermission();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Setting stopped to false re-enables the download and setting handlers.
        stopped = false;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Setting stopped to true blocks those handlers until the next start.
        stopped = true;

        // Ends the player profiling started in onCreate.
        IjkMediaPlayer.native_profileEnd();
    }

    // ==================== 初始化 ====================

    /**
     * 读取 Intent 参数
     */
    @Override
    public void initData() {
        // Reads the extras again with its own defaults, replacing several injected fields; pageTag
        // and wallpaperKey become null when absent.
        Intent intent = getIntent();
        pageTag = intent.getStringExtra(StringDecoder.decode(""));
        sourceIndex = intent.getIntExtra(StringDecoder.decode(""), -1);
        pageId = intent.getIntExtra(StringDecoder.decode(""), -1);
        targetPosition = intent.getIntExtra(StringDecoder.decode(""), -1);
        categoryIndex = intent.getIntExtra(StringDecoder.decode(""), -1);
        listMode = intent.getIntExtra(StringDecoder.decode(""), 0x02);
        fromType = intent.getIntExtra(StringDecoder.decode(""), -1);
        wallpaperKey = intent.getStringExtra(StringDecoder.decode(""));
        chargeRequired = intent.getBooleanExtra(StringDecoder.decode(""), false);
        LazyControlView.setCallShowEntrance(callShowEntrance);
        StringDecoder.decode("");
        String msg = StringDecoder.decode("") + pageId + StringDecoder.decode("") + wallpaperKey + StringDecoder.decode("") + fromType + StringDecoder.decode("") + categoryIndex;
        // 初始化 ViewModel
        viewModel = new WallpaperViewModel(this, pageId);
        // Each emission from the view model is filtered and merged into wallpaperList.
        viewModel.recordsLiveData.observe(this, records -> {
            if (records == null) {
                return;
            }
            // 只保留类型 1 和 2 的壁纸
            final List<WallPaperSourceBean.RecordsBean> recordsData = new ArrayList<>();
            for (WallPaperSourceBean.RecordsBean item : records) {
                // Only types 1 and 2 are kept, so a page made only of other types counts as empty.
                if (item.getType() == 2 ||
                        item.getType() == 1) {
                    recordsData.add(item);
                }
            }
            StringDecoder.decode("");
            String logMsg = StringDecoder.decode("") + getViewModel(this).currentPage + StringDecoder.decode("") + wallpaperKey + StringDecoder.decode("") + fromType + StringDecoder.decode("") + categoryIndex;
            if (recordsData.size() > 0) {
                for (int i = 0; i < recordsData.size(); i++) {
                    WallPaperSourceBean.RecordsBean currentItem = recordsData.get(i);
                    // Every kept record takes the page's chargeRequired value.
                    currentItem.setCharge(chargeRequired);
                    recordsData.set(i, currentItem);
                }

                // External entry always replaces the list.
                if (fromType == 1) {
                    wallpaperList.clear();
                    wallpaperList.addAll(recordsData);
                    layoutManager.setFirstAttach(true);  // 标记已 attach
                    adapter.setData(wallpaperList);
                } else {
                    // Page 0 or 1 replaces the list and marks the first attach; later pages are
                    // appended and the adapter gets the grown list.
                    if (getViewModel(this).currentPage <= 1) {
                        wallpaperList.clear();
                        wallpaperList.addAll(recordsData);
                        layoutManager.setFirstAttach(true);  // 标记已 attach
                        adapter.setData(wallpaperList);
                    } else {
                        wallpaperList.addAll(recordsData);
                        adapter.updateRecords(wallpaperList);
                    }
                    // 需要时滚动到目标位置
                    if (getViewModel(this).totalPages == 0 && targetPosition >= 0
                            && targetPosition != getLayoutManager(this).findFirstVisibleItemPosition()
                            && targetPosition < getLayoutManager(this).getItemCount()
                            && !getViewModel(this).hasMore) {
                        ((ActivityWallpaperDetailsBinding) getBinding(this)).recyclerView.scrollToPosition(targetPosition);
                    }
                }
            } else {
                // 标记无更多数据
                if (listMode == 2) {
                    // Only listMode 2 stops paging on an empty page.
                    noMoreData = true;
                }
            }
        });
        // 外部应用进入
        if (fromType == 0x01) {
            // External entry tracks the ad only while the activity is not finishing, then loads
            // the source by key.
            if (!this.isFinishing()) {
                AdTracker.track(LazyWallpaperActivity.this);
            }
            viewModel.loadSourceDetail(wallpaperKey);
        } else {
            // For in-app entry, the page observer keeps targetPosition current before records load
            // around it.
            viewModel.pageLiveData.observe(this, this::setTargetPosition);
            viewModel.loadRecords(targetPosition);
            viewModel.markNotNewUser();
        }

        payGate = new WallpaperAdHelper(LazyWallpaperActivity.this, adContainer);
        // Every login-result emission goes to onVipMsg.
        mineViewModel.getLoginResult().observe(this, msg1 -> {
            onVipMsg(msg1);
        });
        wallpaperController = new WallpaperController(this);
        // The controller is created and set up only here, after the view model.
        wallpaperController.setup(wallpaperId, layoutType, categoryIndex, 3);

        // The initial count is loaded outside VIP-only and audit modes.
        if (!DeviceBrandChecker.isVipOnlyMode()) {
            if (viewModel != null && !SettingsStore.isAuditMode()) {
                viewModel.refreshCount();
            }
        }
    }

    /**
     * 支付回调
     */
    @Override
    public void onSetResult(boolean isComplete) {
        // Tracking is flushed first. A completed result runs the shared success flow, and any
        // other result reports and logs.
        AdTracker.flush();
        if (isComplete) {
            StringDecoder.decode("");
            String msg = StringDecoder.decode("") + isComplete;
            applySetWallpaper();
        } else {
            //支付取消或失败的打点
            Analytics2.reportWallpaper(StringDecoder.decode(""), currentItem.getData().getSourceId(), currentItem.getData().getId());
            ErrorLogger.logError(StringDecoder.decode(""));
        }
    }

    private void onChargeNoop() {
    }

    private void onPlaceholder() {
    }

    private void onNoopPlaceholder() {
    }

    /**
     * Returns this activity as its own context.
     */
    public Activity getContext() {
        return this;
    }

    @Subscribe
    public void onUserGuide(UserGuideEvent event) {
        // 预留用户引导逻辑
    }

    @Override
    public ActivityWallpaperDetailsBinding inflateBinding(@NonNull LayoutInflater inflater) {
        return ActivityWallpaperDetailsBinding.inflate(inflater);
    }
}
