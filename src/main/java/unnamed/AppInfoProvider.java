/*
 * Static helpers that read install facts from the package manager and the manifest, plus a
 * process-wide counter for ad session ids.
 */
package unnamed;

import android.content.Context;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.Utils;

import java.util.concurrent.atomic.AtomicInteger;

/** Facts about this install of the app: its package, channel and version. */
public class AppInfoProvider {
    /**
     * Atomic, so concurrent callers never get the same id; as a static, it starts again at 0 in
     * each new process, so the first id is 1.
     */
    private static final AtomicInteger sessionIds = new AtomicInteger();

    public static String getPackageName() {
        return Utils.getApp().getPackageName();
    }

    /** The channel the build was made for. */
    public static String getChannel(Context context) {
        return AppSignatureReader.getChannel(context);
    }

    /** The store that installed the app ("" when installed otherwise). */
    @SuppressWarnings("deprecation")
    public static String getSubChannel(Context context) {
        // A deprecated platform call; a null installer, as for an app installed by adb, becomes
        // "".
        String installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());
        return installer == null ? "" : installer;
    }

    /** The app's version name. */
    public static String getInfo(Context context) {
        return AppUtils.getAppVersionName(context.getPackageName());
    }

    /** A new id for each ad session, counting from 1. */
    public static int nextSessionId() {
        return sessionIds.incrementAndGet();
    }
}
