package unnamed;

import com.blankj.utilcode.util.AppUtils;

/**
 * The app's own identity for the server: which app this is.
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
}
