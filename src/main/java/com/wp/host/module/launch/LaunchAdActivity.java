/*
 * Shows a launch screen that ends in a routed page or a possible ad. onCreate and onNewIntent both
 * inject the intent extras and run initView. initView either calls navigateAndFinish after one
 * second when NameCache has data, or starts the StartupView with the ad position. When the view
 * finishes, onStartupFinished routes to launchPage or, if there is none, loads an ad when fewer
 * than three were shown that day, and then finishes. Each shown ad updates a per-day count and the
 * time of the last show.
 */
package com.wp.host.module.launch;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ActivityUtils;
import com.wp.host.R;
import com.wp.host.module.launch.widgets.StartupView;

import unnamed.ConfigStore;
import unnamed.StringDecoder;
import unnamed.Analytics2;
import unnamed.StatusBarUtils;
import unnamed.DebugConfig2;
import unnamed.ThreadUtils3;
import unnamed.AdLoaderFactory2;
import unnamed.ErrorLogger;
import unnamed.AdWrapper;
import unnamed.TimeFormatter;
import unnamed.NameCache;
import unnamed.AdListener2;

@Route(path = "/launch/LaunchAdActivity")
public class LaunchAdActivity extends AppCompatActivity {
    @Autowired
    public String source = "";
    @Autowired
    public String launchPage = "";
    @Autowired
    public String adPosition = StringDecoder.decode("");
    public StartupView startupView;
    public AdWrapper adWrapper;

    private void onStartupFinished() {
        if (!this.launchPage.isEmpty()) {
            ARouter.getInstance().build(Uri.parse(this.launchPage)).navigation();
        } else {
            // A missing count reads as 0. For example, a count of 2 recorded today gives 2 < 3, so
            // an ad loads; a count of 5 last recorded yesterday is treated as 0.
            int count = ConfigStore.getIntOrDefault(StringDecoder.decode(""), 0);
            // the shown count only applies to the day of the last recorded show
            if ((TimeFormatter.isSameDay(System.currentTimeMillis(), ConfigStore.getLong(StringDecoder.decode(""))) ? count : 0) < 3) {
                loadAd();
            }
        }
        // Runs even while an ad is still loading, because the ad is later shown on whatever
        // activity is on top.
        finish();
    }

    private void navigateAndFinish() {
        if (!this.launchPage.isEmpty()) {
            ARouter.getInstance().build(Uri.parse(this.launchPage)).navigation();
        }
        finish();
    }

    private void loadAd() {
        AdWrapper ad = AdLoaderFactory2.createAd(this, StringDecoder.decode(""), new AdListener2() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // The ad is shown on the top activity because this activity has usually already
                // called finish() by the time loading completes.
                LaunchAdActivity.this.adWrapper.show(ActivityUtils.getTopActivity());
            }

            @Override
            public void onAdShown() {
                super.onAdShown();
                // A show on the same day adds one to the count; the first show on a new day resets
                // it to 1. The count is written before the time because the same-day check must
                // read the previous show time.
                ConfigStore.putInt(StringDecoder.decode(""), TimeFormatter.isSameDay(System.currentTimeMillis(), ConfigStore.getLong(StringDecoder.decode(""))) ? ConfigStore.getIntOrDefault(StringDecoder.decode(""), 0) + 1 : 1);
                ConfigStore.putLong(StringDecoder.decode(""), System.currentTimeMillis());
            }
        });
        // Stored before loading starts, so onAdLoaded can reach the ad through this field.
        this.adWrapper = ad;
        ad.loadAd();
    }

    /**
     * Intent extras here override the injected launchPage. NameCache data skips the startup view
     * entirely.
     */
    private void initView() {
        if (getIntent() != null) {
            if (getIntent().hasExtra(StringDecoder.decode(""))) {
                this.launchPage = getIntent().getStringExtra(StringDecoder.decode(""));
            }
            if (getIntent().hasExtra(StringDecoder.decode(""))) {
                Analytics2.setProperty(StringDecoder.decode(""), StringDecoder.decode(""));
            }
            if (getIntent().hasExtra(StringDecoder.decode(""))) {
                Analytics2.setProperty(StringDecoder.decode(""), StringDecoder.decode(""));
            }
        }
        if (this.source.equals(StringDecoder.decode(""))) {
            Analytics2.track(StringDecoder.decode(""), StringDecoder.decode(""));
        }
        StatusBarUtils.setLightStatusBar(this, false);
        if (NameCache.isAvailable()) {
            // With NameCache data the startup view is never started; after 1000 ms the activity
            // routes to launchPage, if set, and closes.
            ThreadUtils3.postMainDelayed(new Runnable() {
                @Override
                public void run() {
                    LaunchAdActivity.this.navigateAndFinish();
                }
            }, 1000L);
            return;
        }
        this.startupView = findViewById(R.id.startupview);
        getLifecycle().addObserver(this.startupView);
        this.startupView.setFinishCallback(new StartupView.FinishCallback() {
            @Override
            public void onFinish() {
                LaunchAdActivity.this.onStartupFinished();
            }
        });
        this.startupView.setAdPosition(this.adPosition);
        this.startupView.start2();
        if (DebugConfig2.isDebug()) {
            ErrorLogger.log(StringDecoder.decode(""));
        }
    }

    /**
     * Empty body, so the back key cannot close this screen.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launch_ad);
        ARouter.getInstance().inject(this);
        initView();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent must come before inject and initView because both read getIntent(); without it
        // they would still see the first intent.
        setIntent(intent);
        ARouter.getInstance().inject(this);
        initView();
    }
}
