/*
 * Runs the app's launch screen. onCreate records how the screen was opened, wires the StartupView
 * and starts a LaunchFlow, whose onProtocolResult hook forwards the user's protocol answer to
 * onProtocolAccepted. That method stores the answer, starts background work and then continues in
 * one of three ways: a config fetch, a page opened by openSplashPage, or an immediate
 * startupView.start2(). When the startup view finishes, jumpToTarget opens MainActivity or the
 * launch_page route and closes this activity. The splashPageFinished flag links openSplashPage to
 * onResume, which restarts the startup view once the opened page returns.
 */
package com.wp.host.module.launch;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.Observer;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.Utils;
import com.blizzard.tool.network.response.IResponse;
import com.elravo.pushactivity.LocalNotificationJudge;
import com.wp.host.R;
import com.wp.host.application.YourApplication;
import com.wp.host.module.launch.protocolstyle.ProtocolDialog;
import com.wp.host.module.launch.widgets.StartupView;
import com.wp.host.module.main.MainActivity;
import com.wp.host.module.main.MainViewModel;

import unnamed.ConfigStore;
import unnamed.StringDecoder;
import unnamed.DeviceBrandChecker;
import unnamed.Analytics2;
import unnamed.WechatAccount;
import unnamed.WallPaperUrlBuilder;
import unnamed.StatusBarUtils;
import unnamed.LaunchFlow;
import unnamed.AccountSyncer;
import unnamed.ConfigRequester;
import unnamed.StatisticsService;
import unnamed.EventBus2;
import unnamed.SettingsStore;
import unnamed.PageNavigator;
import unnamed.ProtocolCallback;
import unnamed.SdkInitializer;
import unnamed.ServiceInitializer;
import unnamed.ActivityLifecycleTracker;
import unnamed.NameCache;
import unnamed.AppSignatureReader;

@Route(path = "/launch/LaunchActivity")
public class LaunchActivity extends AppCompatActivity implements StartupView.FinishCallback {
    @Autowired(name = "track_event")
    public String trackEvent = "";
    @Autowired(name = "track_json")
    public String trackJson = "";
    @Autowired(name = "launch_page")
    public String launchPage = "";
    private StartupView startupView;
    // false while the page opened by openSplashPage() is in front; onResume restarts the startup view
    private boolean splashPageFinished = true;
    /**
     * Supplies the activity-specific steps to the LaunchFlow started in onCreate: whether to show
     * the protocol, how to show it, how to proceed, and what to do with the answer.
     */
    private final LaunchFlow launchFlow = new LaunchFlow() {
        @Override
        public boolean shouldShowProtocol() {
            return !StringDecoder.decode("").equals(StringDecoder.decode(""))
                    && (DeviceBrandChecker.isReviewBrand() || AppSignatureReader.readSignature(Utils.getApp()).equals(StringDecoder.decode("")));
        }

        @Override
        public void showProtocol(ProtocolCallback callback) {
            // The dialog's agree and disagree buttons map to true and false on the flow's
            // callback.
            ProtocolDialog dialog = ProtocolDialog.createDialog(LaunchActivity.this);
            dialog.setListener(new ProtocolDialog.ProtocolListener() {
                @Override
                public void onAgree() {
                    callback.onResult(true);
                }

                @Override
                public void onDisagree() {
                    callback.onResult(false);
                }
            });
            dialog.show();
        }

        @Override
        public void proceed() {
            // When the app signature equals the decoded constant, proceedDirectly() replaces the
            // base proceed() step.
            if (AppSignatureReader.readSignature(Utils.getApp()).equals(StringDecoder.decode(""))) {
                proceedDirectly();
            } else {
                super.proceed();
            }
        }

        @Override
        public void onProtocolResult(boolean agreed) {
            LaunchActivity.this.onProtocolAccepted(agreed);
        }

        // Does nothing here, so this flow adds no ad-loading step.
        @Override
        public void loadAd() {
        }
    };

    private void openSplashPage() {
        // Clearing the flag hands the next step to onResume: after the opened page closes,
        // onResume calls startupView.start2() instead of this method doing it.
        this.splashPageFinished = false;
        EventBus2.observe(StringDecoder.decode(""), this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                StringDecoder.decode("");
                StringDecoder.decode("");
            }
        });
        // Secondary-brand devices get a file URL from WallPaperUrlBuilder; all others get a signed
        // URL.
        PageNavigator.open(this, DeviceBrandChecker.isSecondaryBrand()
                ? WallPaperUrlBuilder.INSTANCE.buildFileUrl(StringDecoder.decode(""))
                : WallPaperUrlBuilder.INSTANCE.buildSignedUrl(StringDecoder.decode("")));
        // Adds one to a stored count on each call, so a stored 3 becomes 4.
        ConfigStore.putInt(StringDecoder.decode(""), ConfigStore.getInt(StringDecoder.decode("")) + 1);
    }

    private void initStatistics() {
        // The service is resolved by router path, and the null check skips initialization when
        // nothing is returned.
        StatisticsService service = (StatisticsService) ARouter.getInstance().build(StringDecoder.decode("")).navigation();
        if (service != null) {
            service.initialize(YourApplication.getInstance().getApplicationContext(), true);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Passing 0 for both animations removes the exit transition, so the next screen appears
        // without one.
        overridePendingTransition(0, 0);
    }

    /**
     * Left empty; the callback actually registered on the startup view in onCreate is the one that
     * calls jumpToTarget.
     */
    @Override
    public void onFinish() {
    }

    /**
     * Receives the protocol answer from the launch flow. The answer is stored before anything
     * else, and the push, analytics and initialization steps at the end run after whichever
     * startup branch is chosen.
     */
    public void onProtocolAccepted(boolean agreed) {
        ConfigStore.putBoolean(StringDecoder.decode(""), agreed);
        if (!TextUtils.isEmpty(WechatAccount.getUserId())) {
            AccountSyncer.INSTANCE.sync(null);
        }
        new MainViewModel().preload();
        ConfigStore.putBoolean(StringDecoder.decode(""), agreed);
        // Only devices that pass this test can reach the splash page; every other device goes
        // straight to startupView.start2().
        if (DeviceBrandChecker.isPrimaryBrand() && !SettingsStore.isReviewMode() && !NameCache.isAvailable()) {
            if (!WechatAccount.isLoggedIn()) {
                // Both callbacks lead to one of the same two outcomes: openSplashPage through
                // startLaunchFlow, or startupView.start2().
                ConfigRequester.fetch(new IResponse<Object>() {
                    @Override
                    public void onFailure(String code, String msg) {
                        // A failed fetch still opens the splash page for primary-brand devices,
                        // and for secondary-brand devices whose stored count reads 0.
                        if (DeviceBrandChecker.isPrimaryBrand() || (DeviceBrandChecker.isSecondaryBrand() && ConfigStore.getInt(StringDecoder.decode("")) == 0)) {
                            LaunchActivity.startLaunchFlow(LaunchActivity.this);
                        } else {
                            LaunchActivity.getStartupView(LaunchActivity.this).start2();
                        }
                    }

                    @Override
                    public void onSuccess(Object result) {
                        // After a successful fetch, NameCache data skips the splash page;
                        // otherwise the same brand and count test as in onFailure decides.
                        if (NameCache.isAvailable() || !(DeviceBrandChecker.isPrimaryBrand() || (DeviceBrandChecker.isSecondaryBrand() && ConfigStore.getInt(StringDecoder.decode("")) == 0))) {
                            LaunchActivity.getStartupView(LaunchActivity.this).start2();
                        } else {
                            LaunchActivity.startLaunchFlow(LaunchActivity.this);
                        }
                    }
                });
            } else if (DeviceBrandChecker.isPrimaryBrand() || (DeviceBrandChecker.isSecondaryBrand() && ConfigStore.getInt(StringDecoder.decode("")) == 0)) {
                openSplashPage();
            } else {
                this.startupView.start2();
            }
        } else {
            this.startupView.start2();
        }
        // Runs right after the branch above has started, without waiting for the asynchronous
        // fetch to answer.
        LocalNotificationJudge.INSTANCE.refreshPush();
        LocalNotificationJudge.startTimer();
        Analytics2.setProperty(StringDecoder.decode(""), AppUtils.isAppInstalled(StringDecoder.decode("")) ? StringDecoder.decode("") : StringDecoder.decode(""));
        Analytics2.setProperty(StringDecoder.decode(""), AppUtils.isAppInstalled(StringDecoder.decode("")) ? StringDecoder.decode("") : StringDecoder.decode(""));
        // Statistics, SDK and service initialization run only when agreed is false.
        if (!agreed) {
            initStatistics();
            SdkInitializer.INSTANCE.init();
            ServiceInitializer.INSTANCE.init();
        }
    }

    /**
     * Injection must come before launchPage and the track fields are read. The finish callback and
     * lifecycle observer must be set before launchFlow.start, because that call can lead to
     * start2().
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setLightStatusBar(this, false);
        ARouter.getInstance().inject(this);
        setContentView(R.layout.activity_launch);
        // A null extra takes the else branch. A value that matches neither constant tracks
        // nothing.
        if (getIntent().getStringExtra(StringDecoder.decode("")) != null) {
            String stringExtra = getIntent().getStringExtra(StringDecoder.decode(""));
            if (stringExtra.equals(StringDecoder.decode(""))) {
                Analytics2.track(StringDecoder.decode(""), StringDecoder.decode(""));
            }
            if (stringExtra.equals(StringDecoder.decode(""))) {
                Analytics2.track(StringDecoder.decode(""), StringDecoder.decode(""));
            }
        } else {
            Analytics2.track(StringDecoder.decode(""), StringDecoder.decode(""));
        }
        this.startupView = findViewById(R.id.startupview);
        // StartupView is registered as a lifecycle observer, so it receives this activity's
        // lifecycle events.
        getLifecycle().addObserver(this.startupView);
        this.startupView.setFinishCallback(new StartupView.FinishCallback() {
            @Override
            public void onFinish() {
                LaunchActivity.this.jumpToTarget();
            }
        });
        // Writes the current time only while the stored value is 0, so the first launch that finds
        // it unset keeps its timestamp across later launches.
        if (ConfigStore.getLong(StringDecoder.decode("")) == 0) {
            ConfigStore.putLong(StringDecoder.decode(""), System.currentTimeMillis());
        }
        this.launchFlow.start(this);
        Analytics2.setProperty(StringDecoder.decode(""), WechatAccount.isLoggedIn() ? StringDecoder.decode("") : StringDecoder.decode(""));
        Analytics2.setProperty(StringDecoder.decode(""), NameCache.isAvailable() ? StringDecoder.decode("") : StringDecoder.decode(""));
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
        super.onPointerCaptureChanged(hasCapture);
    }

    @Override
    public void onResume() {
        super.onResume();
        StringDecoder.decode("");
        StringDecoder.decode("");
        // Only the first resume after openSplashPage restarts the startup view; resetting the flag
        // stops later resumes from calling start2() again.
        if (!this.splashPageFinished) {
            this.startupView.start2();
            this.splashPageFinished = true;
        }
    }

    /**
     * Called when the startup view finishes. Every path ends in finish() except the deferred case,
     * which returns early.
     */
    public void jumpToTarget() {
        if (TextUtils.isEmpty(this.launchPage)) {
            final Intent intent = new Intent(this, MainActivity.class);
            // ON_PAUSE and ON_STOP target the STARTED and CREATED states. If the activity is in
            // either state and deferred launch is enabled, the MainActivity intent is handed to
            // ActivityLifecycleTracker and nothing is started from the background.
            if (this.splashPageFinished && (getLifecycle().getCurrentState() == Lifecycle.Event.ON_PAUSE.getTargetState() || getLifecycle().getCurrentState() == Lifecycle.Event.ON_STOP.getTargetState())) {
                if (SettingsStore.isDeferredLaunchEnabled()) {
                    ActivityLifecycleTracker.getInstance().setPendingIntent(intent);
                    StringDecoder.decode("");
                    StringDecoder.decode("");
                    return;
                }
            }
            startActivity(intent);
        } else {
            if (StringDecoder.decode("").equals(getIntent().getStringExtra(StringDecoder.decode("")))) {
                Analytics2.setProperty(StringDecoder.decode(""), StringDecoder.decode(""));
            }
            // One substring of the route is replaced before it is parsed as a URI and given to
            // ARouter.
            if (this.launchPage.contains(StringDecoder.decode(""))) {
                this.launchPage = this.launchPage.replace(StringDecoder.decode(""), StringDecoder.decode(""));
            }
            ARouter.getInstance().build(Uri.parse(this.launchPage)).navigation();
        }
        // Closes the launch screen once the next screen has been started; finish() also removes
        // the exit animation.
        finish();
    }

    /**
     * Static accessors used by the ConfigRequester callbacks inside onProtocolAccepted to reach
     * this activity's private state.
     */
    public static StartupView getStartupView(LaunchActivity launchActivity) {
        return launchActivity.startupView;
    }

    public static void startLaunchFlow(LaunchActivity launchActivity) {
        launchActivity.openSplashPage();
    }
}
