/*
 * Process-wide static state for the ad layer. initMainSdk must run first in every process to store
 * the application and AdConfig, and initApp adds the main-process work on top of it. Most getters
 * read the stored config and give defaults such as null or false before it is set. A lifecycle
 * tracker keeps a weak reference to the newest activity for getTopActivity.
 */
package unnamed;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.provider.Settings;

import com.blankj.utilcode.util.ActivityUtils;

import org.json.JSONObject;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * The ad SDK's entry: holds the application and the AdConfig given by AppInitializer, starts the
 * ad layer (platforms, config), and answers the app-wide questions the ad code asks.
 */
public class AppSdk {
    private static final AppSdk INSTANCE = new AppSdk();
    /**
     * Set by initMainSdk; null before then, and the context getters pass that null straight on.
     */
    private static Application application;
    private static AdConfig config;
    private static List<String> sortKeys;
    /**
     * Set true once initMainSdk has stored the application and config, before AdSourceConfigCache
     * and the OAID load start.
     */
    private static boolean initialized;
    /** Reports the pools' cached ads once the app has been in the foreground a while (AdPicker). */
    private static AdStartManager startManager;
    /**
     * Final and created with the class, so getSdkParams never returns null; oaid stays null until
     * withExtra sets it.
     */
    private static final SdkParams sdkParams = new SdkParams();

    /** Called back with a result. */
    public interface ResultCallback {
    }

    /** Device parameters the SDK learns while running. */
    public static class SdkParams {
        private String oaid;

        public String getOaid() {
            return oaid;
        }
    }

    public static AppSdk getInstance() {
        return INSTANCE;
    }

    /**
     * Starts the ad layer in the main process: the platforms and the position configs, and the
     * device's sign-in (LoginManager.requestLogin), posted to the main thread so that it goes out
     * once the app's start has run.
     */
    public static void initApp(Application app, AdConfig adConfig) {
        // initMainSdk runs first so that the application and config are stored before the platform
        // and config managers start.
        initMainSdk(app, adConfig);
        AdPlatformManager.getInstance(adConfig);
        AdConfigManager.getInstance().init();
        MainThreadExecutor.post(() -> LoginManager.getInstance().requestLogin(result -> { }, false));
        PendingAppManager.getInstance().flushPending();
        AdPreloadManager.getInstance().requestPreloadNow();
        // Guarded so that a second initApp doesn't start a second AdStartManager.
        if (startManager == null) {
            startManager = new AdStartManager();
            startManager.start();
        }
    }

    /** Starts what every process needs: the application, the config and the OAID load. */
    public static void initMainSdk(Application app, AdConfig adConfig) {
        // Compared with the stored application so that calling initMainSdk again with the same app
        // doesn't register a second tracker.
        if (application != app) {
            app.registerActivityLifecycleCallbacks(new TopActivityTracker());
        }
        application = app;
        config = adConfig;
        initialized = true;
        AdSourceConfigCache.initialize();
        // the device's OAID, whose answer (3: known, 4: none) starts the login flow
        OaidLoader.getInstance(app).fetchOaid(app, null);
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static AdConfig getConfig() {
        return config;
    }

    /** The parameters the SDK was started with (its sdk version, the oaid): the config. */
    public static AdConfig getParamBuilder() {
        return config;
    }

    /** Whether the SDK keeps quiet (reads no device ids, defers its server loads): the config's quiet mode. */
    public static boolean isWebLoginShown() {
        // False until a config has been set.
        return config != null && config.isQuietMode();
    }

    public static Application getApplication() {
        return application;
    }

    public static Context getApplicationContext() {
        return application;
    }

    public static Context getContext() {
        return application;
    }

    /**
     * Weak, so the tracked activity can still be garbage-collected once it is destroyed.
     */
    private static WeakReference<Activity> topActivity;

    public static Activity getTopActivity() {
        Activity activity = topActivity == null ? null : topActivity.get();
        // A cleared or finishing activity falls back to ActivityUtils' own top activity, which may
        // itself be null.
        return activity != null && !activity.isFinishing() ? activity : ActivityUtils.getTopActivity();
    }

    /** Keeps the activity last created or resumed as the top one. */
    private static class TopActivityTracker implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            // Both creation and resume update it, so returning to an earlier activity makes it the
            // top one again; pauses and stops change nothing.
            topActivity = new WeakReference<>(activity);
        }

        @Override
        public void onActivityResumed(Activity activity) {
            topActivity = new WeakReference<>(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }

    public static boolean isDebug() {
        return config != null && config.isDebugEnabled();
    }

    public boolean isDebugMode() {
        return isDebug();
    }

    public static String getChannel() {
        // This and the other config getters give null before initMainSdk sets the config.
        return config == null ? null : config.getChannel();
    }

    public static String getAppVersion() {
        // The config's version name wins. Otherwise the package's own is read, and any failure,
        // including a missing application before init, gives null.
        if (config != null && config.getVersionName() != null) {
            return config.getVersionName();
        }
        try {
            PackageInfo info = application.getPackageManager().getPackageInfo(application.getPackageName(), 0);
            return info.versionName;
        } catch (Exception e) {
            return null;
        }
    }

    public static String getConfigString() {
        // String.valueOf turns the config's strategy key into text whatever its type.
        return config == null ? null : String.valueOf(config.getAdStrategyKey());
    }

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getUniqueId(Context context) {
        return getDeviceId(context);
    }

    public static boolean isMainProcess(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // When the process list can't be read, or the own pid isn't in it, the process counts as
        // the main one.
        if (am == null || am.getRunningAppProcesses() == null) {
            return true;
        }
        int pid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
            if (info.pid == pid) {
                // A secondary process's name differs from the package name, for example the
                // package name followed by :remote.
                return context.getPackageName().equals(info.processName);
            }
        }
        return true;
    }

    /** Takes the keys the SDK sorts by (debug builds). */
    public static void withSort(List<String> keys) {
        sortKeys = keys;
    }

    /** Takes the device's OAID once it is known. */
    public static void withExtra(String oaid) {
        sdkParams.oaid = oaid;
    }

    public static SdkParams getSdkParams() {
        return sdkParams;
    }

    /** Hands the ad layer's event on to the app's event tracking, and sends it to the ad server's tracking. */
    public static void reportEvent(String event, JSONObject params) {
        Analytics2.reportEvent(event, params);
        // The app's analytics always gets the event; the ad server's tracking gets it only once an
        // application is stored and params are present.
        if (getApplicationContext() != null && params != null) {
            trackRequester.sendTrack(getApplicationContext(), event, params);
        }
    }

    /**
     * A static final built when the class initialises, before any reportEvent call can reach it.
     */
    private static final BaseTrackRequester trackRequester = new AdTrackRequester();

    /** Starts a new ad session (after the splash ad has loaded). */
    public static void resetLogin() {
        // Only advances the shared session counter; the new id isn't kept here.
        AppInfoProvider.nextSessionId();
    }
}
