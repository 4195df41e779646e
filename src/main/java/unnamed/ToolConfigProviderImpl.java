/*
 * Supplies app configuration through a provider interface registered with ARouter. Most getters
 * forward to the shared AppConfigHolder instance. A few return fixed values: platform 0, timeout
 * 30000, and the version name and code. The SDK version and OAID come from AppSdk's AdConfig, with
 * an empty-string fallback, and the Android ID switch follows whether the web login is shown. init
 * does nothing, so every value is read at call time.
 */
package unnamed;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;

import java.util.List;

/**
 * ARouter finds this provider by this path, so changing it breaks lookups that use the old path.
 */
@Route(path = "/toolconfig/config")
public class ToolConfigProviderImpl implements ProviderConfig {
    @Override
    public void init(Context context) {
    }

    @Override
    public int getPlatform() {
        return 0;
    }

    @Override
    public String getPrdId() {
        return AppConfigHolder.getInstance().getPrdId();
    }

    @Override
    public String getChannel() {
        return AppConfigHolder.getInstance().getChannel();
    }

    @Override
    public String getUserAgent() {
        return AppConfigHolder.getInstance().getUserAgent();
    }

    @Override
    public String getHost() {
        return AppConfigHolder.getInstance().getHost();
    }

    @Override
    public int getTimeout() {
        // The timeout is fixed here instead of being read from AppConfigHolder as most other
        // values are.
        return 30000;
    }

    @Override
    public int getRetryCount() {
        return AppConfigHolder.getInstance().getRetryCount();
    }

    @Override
    public String getAppKey() {
        return AppConfigHolder.getInstance().getAppKey();
    }

    @Override
    public String getPackageName() {
        return AppConfigHolder.getInstance().getPackageName();
    }

    @Override
    public Class<?> getMainActivity() {
        return AppConfigHolder.getInstance().getMainActivity();
    }

    @Override
    public String getBaseUrl() {
        return AppConfigHolder.getInstance().getBaseUrl();
    }

    @Override
    public String getToken() {
        return AppConfigHolder.getInstance().getToken();
    }

    @Override
    public String getLanguage() {
        return AppConfigHolder.getInstance().getLanguage();
    }

    @Override
    public String getCountryCode() {
        return AppConfigHolder.getInstance().getCountryCode();
    }

    @Override
    public String getDeviceId() {
        return AppConfigHolder.getInstance().getDeviceId();
    }

    @Override
    public String getAppVersion() {
        // The name 6.2.4 pairs with code 624, its digits without the dots. Both are fixed here and
        // do not depend on AppConfig2.versionCode.
        return "6.2.4";
    }

    @Override
    public int getVersionCode() {
        return 624;
    }

    @Override
    public List<Class<?>> getActivityClasses() {
        return AppConfigHolder.getInstance().getActivityClasses();
    }

    @Override
    public String getUserId() {
        // The user id is the only value read from the account helper instead of AppConfigHolder,
        // AppSdk or a constant.
        return WechatAccount.getUserId();
    }

    @Override
    public String getSessionId() {
        return AppConfigHolder.getInstance().getSessionId();
    }

    @Override
    public int getRefreshInterval() {
        return AppConfigHolder.getInstance().getRefreshInterval();
    }

    @Override
    public int getNetMode() {
        return AppConfigHolder.getInstance().getNetMode();
    }

    @Override
    public String getRegion() {
        return AppConfigHolder.getInstance().getRegion();
    }

    @Override
    public Class<?> getLoginActivity() {
        return AppConfigHolder.getInstance().getLoginActivity();
    }

    @Override
    public String getBrand() {
        return AppConfigHolder.getInstance().getBrand();
    }

    @Override
    public String getDeviceModel() {
        return AppConfigHolder.getInstance().getDeviceModel();
    }

    @Override
    public String getOsVersion() {
        return AppConfigHolder.getInstance().getOsVersion();
    }

    @Override
    public String getImei() {
        return AppConfigHolder.getInstance().getImei();
    }

    @Override
    public String getMacAddress() {
        return AppConfigHolder.getInstance().getMacAddress();
    }

    @Override
    public String getSdkVersion() {
        // When AppSdk.getParamBuilder returns null, an empty string is returned instead of
        // throwing. getOaid follows the same rule.
        AdConfig params = AppSdk.getParamBuilder();
        if(params != null) {
            return params.getSdkVersion();
        }else {
            return "";
        }
    }

    @Override
    public String getOaid() {
        AdConfig params = AppSdk.getParamBuilder();
        if(params != null){
            return params.getOaid();
        }
        return "";
    }

    @Override
    public String getAndroidId() {
        return AppConfigHolder.getInstance().getAndroidId();
    }

    @Override
    public String getSecret() {
        return AppConfigHolder.getInstance().getSecret();
    }

    @Override
    public boolean isDisableAndroidId() {
        // Android ID use is disabled exactly while the web login is shown, so the answer can
        // change between calls.
        return AppSdk.isWebLoginShown();
    }
}
