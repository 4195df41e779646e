/*
 * An ARouter provider contract that supplies device identifiers, app and SDK version data,
 * network, timeout and retry settings, session and user details, and the activity classes to use
 * for the main and login screens.
 */
package unnamed;

import com.alibaba.android.arouter.facade.template.IProvider;

import java.util.List;

public interface ProviderConfig extends IProvider {
    String getSdkVersion();

    int getNetMode();

    String getImei();

    String getMacAddress();

    String getOaid();

    String getAndroidId();

    boolean isDisableAndroidId();

    String getDeviceId();

    int getVersionCode();

    String getAppVersion();

    int getRefreshInterval();

    String getPrdId();

    String getAppKey();

    String getChannel();

    String getSecret();

    String getDeviceModel();

    int getPlatform();

    String getUserAgent();

    List<Class<?>> getActivityClasses();

    String getHost();

    String getBaseUrl();

    String getToken();

    String getPackageName();

    String getLanguage();

    String getRegion();

    int getTimeout();

    int getRetryCount();

    String getSessionId();

    String getUserId();

    String getBrand();

    String getOsVersion();

    String getCountryCode();

    Class<?> getMainActivity();

    Class<?> getLoginActivity();
}
