/*
 * A stateless singleton that gathers identity and device values from other holders on each call.
 * Its sources are AppConfig2's static fields, UrlBuilder's addresses, ApiCreator's token, AppSdk's
 * AdConfig, and the platform's Build and Locale. Nothing is cached, so each getter reflects its
 * source's current value.
 */
package unnamed;

import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.Utils;
import com.wp.host.module.main.MainActivity;

import java.util.ArrayList;
import java.util.Locale;
import java.util.List;

/**
 * The app's own identity for the server: which app this is, with the app-wide values the tool
 * config (ToolConfigProviderImpl) hands on: AppConfig2's fields, the API address, the signed-in
 * token, the ad SDK's config and the device's own values.
 */
public final class AppConfigHolder {
    private static final AppConfigHolder INSTANCE = new AppConfigHolder();

    private AppConfigHolder() {
    }

    public static AppConfigHolder getInstance() {
        return INSTANCE;
    }

    /** The app's identifier: its package name. */
    public String getIdentifier() {
        return AppUtils.getAppPackageName();
    }

    /**
     * This and the next five getters read AppConfig2's static fields as they are at call time.
     */
    public String getPrdId() {
        return AppConfig2.appId;
    }

    public String getSecret() {
        return AppConfig2.secret;
    }

    public String getChannel() {
        return AppConfig2.channel;
    }

    public String getUserAgent() {
        return AppConfig2.userAgent;
    }

    public int getNetMode() {
        return AppConfig2.netMode;
    }

    public String getImei() {
        return AppConfig2.imei;
    }

    public String getSessionId() {
        return AppConfig2.sessionId;
    }

    public String getHost() {
        return UrlBuilder.getHost();
    }

    public String getBaseUrl() {
        return UrlBuilder.getBaseUrl();
    }

    /**
     * The token set through ApiCreator.setToken, "" when signed out.
     */
    public String getToken() {
        return ApiCreator.getToken();
    }

    public String getAppKey() {
        AdConfig config = AppSdk.getConfig();
        // Before AppSdk holds a config, getAppKey falls back to "" and getRetryCount to 0.
        return config == null ? "" : config.getAppKey();
    }

    public int getRetryCount() {
        AdConfig config = AppSdk.getConfig();
        return config == null ? 0 : config.getRetryCount();
    }

    /** No refresh interval is configured anywhere in the app. */
    public int getRefreshInterval() {
        return 0;
    }

    public String getPackageName() {
        return getIdentifier();
    }

    public Class<?> getMainActivity() {
        return MainActivity.class;
    }

    /** The app has no login page. */
    public Class<?> getLoginActivity() {
        return null;
    }

    /** The activities the app's manifest declares. */
    public List<Class<?>> getActivityClasses() {
        // Gives an empty list, never null, when the package can't be read.
        List<Class<?>> classes = new ArrayList<>();
        try {
            PackageInfo info = Utils.getApp().getPackageManager()
                    .getPackageInfo(getIdentifier(), PackageManager.GET_ACTIVITIES);
            if (info.activities != null) {
                for (ActivityInfo activity : info.activities) {
                    // Class.forName runs each activity's static initialiser. The catch sits
                    // outside the loop, so one missing class ends the scan and the classes found
                    // so far are returned.
                    classes.add(Class.forName(activity.name));
                }
            }
        } catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
            e.printStackTrace();
        }
        return classes;
    }

    public String getDeviceId() {
        // Reads Settings.Secure.ANDROID_ID through AppSdk, while getAndroidId asks UrlBuilder; the
        // two are separate sources.
        return AppSdk.getDeviceId(Utils.getApp());
    }

    public String getAndroidId() {
        return UrlBuilder.getAndroidId(Utils.getApp());
    }

    public String getLanguage() {
        // Read from the default locale on each call, so it follows a locale change at runtime.
        return Locale.getDefault().getLanguage();
    }

    public String getCountryCode() {
        return Locale.getDefault().getCountry();
    }

    public String getRegion() {
        // The same value as getCountryCode: the default locale's country code, which may be "".
        return Locale.getDefault().getCountry();
    }

    public String getBrand() {
        return Build.BRAND;
    }

    public String getDeviceModel() {
        return Build.MODEL;
    }

    public String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public String getMacAddress() {
        return DeviceUtils.getMacAddress();
    }
}
