/*
 * Builds the About screen. initView picks the back icon and, for one theme, the label colors from
 * DeviceBrandChecker and SettingsStore results. It then attaches click handlers, fills the
 * version, device id and title text, and hides rows based on brand and signature checks. Each row
 * handler does its action (open a page or finish) and then reports the click to
 * SensorsDataAutoTrackHelper. OnClick keeps a countdown in clickCount across calls; a title click
 * that arrives once the count is zero reveals the info title, filled with channel, sub-channel,
 * account and device id.
 */
package com.wk.wallpaper.realpage.aboutus;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.AppUtils;
import com.blizzard.tool.base.activity.AbstractActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.wk.wallpaper.R;
import com.wk.wallpaper.databinding.ActivityAboutusBinding;

import java.util.Locale;

import unnamed.StringDecoder;
import unnamed.PolicyPageLauncher;
import unnamed.DeviceBrandChecker;
import unnamed.WallPaperUrlBuilder;
import unnamed.StatusBarUtils;
import unnamed.ToastHelper;
import unnamed.SettingsStore;
import unnamed.AppInfoProvider;
import unnamed.ConfigBuilder;
import unnamed.PageNavigator;
import unnamed.AppSignatureReader;

/**
 * @Description : 关于页面
 */
@Route(path = "/main/AboutusPage")
public class AboutusActivity extends AbstractActivity<ActivityAboutusBinding> {

    public TextView versionView;//版本号
    public TextView infoTitleView;//信息标题
    public TextView deviceIdView;//deviceId
    public TextView titleView;//标题
    /**
     * Title clicks left before the info title is revealed. OnClick decrements it and this class
     * never resets it, so once it reaches zero every later title click rewrites the info text.
     */
    private int clickCount = 8;

    /**
     * Always allows the swipe-back gesture on this page.
     */
    public boolean canSwipeBack() {
        return true;
    }

    private void showToast(String msg) {
        ToastHelper.show(getApplicationContext(), msg);
    }

    @Override
    public ActivityAboutusBinding inflateBinding(@NonNull LayoutInflater inflater) {
        return ActivityAboutusBinding.inflate(inflater);
    }

    @Override
    public void initView() {
        StatusBarUtils.setStatusBarLightMode(this, false);
        // A non-default brand with the feature flag on gets the alternate back icon; the theme
        // checks below may set the same icon again.
        if (!DeviceBrandChecker.isDefaultBrand() && SettingsStore.isFeatureEnabled()) {
            binding.backButton.setImageResource(R.drawable.ic_sys_back_nature);
        }
        binding.backButton.setOnClickListener(AboutusActivity.this::onBackClick);
        // All three theme branches use the same back drawable; only the dark branch also recolors
        // the content background and the five labels.
        if (DeviceBrandChecker.isNatureTheme()) {
            binding.backButton.setImageResource(R.drawable.ic_sys_back_nature);
        } else if (DeviceBrandChecker.isNatureThemeLite()) {
            binding.backButton.setImageResource(R.drawable.ic_sys_back_nature);
        } else if (DeviceBrandChecker.isNatureThemeDark()) {
            binding.backButton.setImageResource(R.drawable.ic_sys_back_nature);
            binding.contentLayout.setBackgroundColor(Color.parseColor(StringDecoder.decode("")));
            binding.firstLabel.setTextColor(Color.parseColor(StringDecoder.decode("")));
            binding.secondLabel.setTextColor(Color.parseColor(StringDecoder.decode("")));
            binding.thirdLabel.setTextColor(Color.parseColor(StringDecoder.decode("")));
            binding.fourthLabel.setTextColor(Color.parseColor(StringDecoder.decode("")));
            binding.fifthLabel.setTextColor(Color.parseColor(StringDecoder.decode("")));
        }
        // Hiding only changes visibility; the listener below is still attached to the share row.
        if (DeviceBrandChecker.shouldHideShare()) {
            binding.shareItem.setVisibility(View.GONE);
        }
        binding.shareItem.setOnClickListener(v -> onShareClick(v));
        binding.userAgreementItem.setOnClickListener(AboutusActivity.this::onUserAgreementClick);
        binding.privacyPolicyItem.setOnClickListener(AboutusActivity.this::onPrivacyPolicyClick);
        binding.feedbackItem.setOnClickListener(v -> onFeedbackClick(v));
        // These views are looked up by id in addition to the binding; infoTitleView must be
        // assigned before any OnClick call, because the reveal branch dereferences it.
        versionView = findViewById(R.id.activity_aboutus_version);
        infoTitleView = (TextView) findViewById(R.id.activity_info_title);
        infoTitleView.setOnClickListener(v -> onInfoTitleClick(v));
        deviceIdView = (TextView) findViewById(R.id.activity_aboutus_device_id);
        titleView = (TextView) findViewById(R.id.activity_aboutus_title);
        // Locale.CHINA fixes the formatting locale, so the text does not vary with the device
        // locale; the decoded pattern receives the version name, and the next line does the same
        // with the device id.
        versionView.setText(String.format(Locale.CHINA, StringDecoder.decode(""), AppUtils.getAppVersionName()));
        deviceIdView.setText(String.format(Locale.CHINA, StringDecoder.decode(""), ConfigBuilder.getDeviceId(this)));
        titleView.setText(getString(R.string.app_name));
        // The privacy policy row is hidden when the app signature equals the decoded constant.
        String channelSign = AppSignatureReader.getSignature(this);
        if (channelSign.equals(StringDecoder.decode(""))) {
            binding.privacyPolicyItem.setVisibility(View.GONE);
        }
    }

    /**
     * Nothing to load here; all content is set synchronously in initView.
     */
    @Override
    public void initData() {
    }

    /**
     * 用户协议
     */
    @SensorsDataInstrumented
    private void onUserAgreementClick(View v) {
        PolicyPageLauncher.openUserAgreement(this);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * For the title id, clicks count down from 8: clicks 1 to 4 are silent, clicks 5 to 8 toast
     * the remaining count 3, 2, 1, 0, and the 9th click reveals the info title. Clicks on other
     * ids do nothing.
     */
    public void OnClick(View v) {
        int id = v.getId();
        // 信息标题本身的点击不做处理，只有标题点击计数
        if (id != R.id.activity_info_title) {
            if (id == R.id.activity_aboutus_title) {
                if (clickCount == 0) {
                    infoTitleView.setVisibility(View.VISIBLE);
                    // The decoded pattern receives five arguments: channel, sub-channel, account
                    // name, device id and one more decoded string.
                    infoTitleView.setText(String.format(StringDecoder.decode(""), AppInfoProvider.getChannel(this), AppInfoProvider.getSubChannel(this), SettingsStore.getAccountName(), ConfigBuilder.getDeviceId(this), StringDecoder.decode("")));
                } else {
                    clickCount--;
                    // The check runs after the decrement, so the toast shows the count that is
                    // left after this click.
                    if (clickCount <= 3) {
                        showToast(String.format(StringDecoder.decode(""), clickCount));
                    }
                }
            }
        }
    }

    /**
     * 信息标题点击
     */
    @SensorsDataInstrumented
    private void onInfoTitleClick(View v) {
        // Passes the info title view itself, whose id is the one OnClick skips, and then records
        // the click.
        OnClick(v);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 隐私政策
     */
    @SensorsDataInstrumented
    private void onPrivacyPolicyClick(View v) {
        PolicyPageLauncher.openPrivacyPolicy(this);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 打开网页
     */
    @SensorsDataInstrumented
    private void onShareClick(View v) {
        // The share row opens the base URL built by WallPaperUrlBuilder as a web page.
        PageNavigator.openWebPage(this, WallPaperUrlBuilder.INSTANCE.buildBaseUrl());
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 意见反馈
     */
    @SensorsDataInstrumented
    private void onFeedbackClick(View v) {
        PolicyPageLauncher.openFeedback(this);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 返回
     */
    @SensorsDataInstrumented
    private void onBackClick(View v) {
        // The click is still reported after finish(), because finish() only schedules the
        // activity's destruction.
        finish();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
