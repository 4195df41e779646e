/*
 * Offers four separate probes of whether the app may add home-screen shortcuts, each returning a
 * ShortcutPermission result code. The probes check the calling permission, the app-ops mode for a
 * launcher op code, the package manager's grant record, and whether the home launcher's favorites
 * provider can be queried. They do not call one another, so callers choose or combine them.
 * Failures in the reflective and provider probes become unknown rather than exceptions.
 */
package unnamed;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Binder;

import com.wk.theme.shortcut.setting.ShortcutPermission;

import java.lang.reflect.Method;

/** The launchers' ways of telling whether the app may create shortcuts. */
public final class PermissionChecker {
    static final String INSTALL_SHORTCUT = "com.android.launcher.permission.INSTALL_SHORTCUT";
    /** The app-ops code some launchers give to creating shortcuts. */
    static final int OP_INSTALL_SHORTCUT = 10017;

    private PermissionChecker() {
    }

    /** Whether the app holds the launcher's install-shortcut permission. */
    public static int checkIntentPermission(Context ctx) {
        // checkCallingOrSelfPermission also passes when the app itself holds the permission, so
        // outside an incoming binder call this checks the app's own grant.
        return ctx.checkCallingOrSelfPermission(INSTALL_SHORTCUT) == PackageManager.PERMISSION_GRANTED
                ? ShortcutPermission.RESULT_GRANTED : ShortcutPermission.RESULT_DENIED;
    }

    /** The app-ops mode of creating shortcuts: allowed, refused, or not known on this system. */
    public static int getOpsPermissionStatus(Context ctx) {
        try {
            AppOpsManager ops = (AppOpsManager) ctx.getSystemService(Context.APP_OPS_SERVICE);
            // checkOpNoThrow with an int op code is not public API, so it is found by reflection;
            // any failure to find or call it falls to the catch and gives unknown.
            Method check = AppOpsManager.class.getMethod("checkOpNoThrow", int.class, int.class, String.class);
            // Outside an incoming binder call, Binder.getCallingUid returns this process's own
            // uid.
            int mode = (int) check.invoke(ops, OP_INSTALL_SHORTCUT, Binder.getCallingUid(), ctx.getPackageName());
            if (mode == AppOpsManager.MODE_ALLOWED) return ShortcutPermission.RESULT_GRANTED;
            // Ignored and errored modes both mean the op is refused; any other mode, such as
            // default, is reported as unknown.
            if (mode == AppOpsManager.MODE_IGNORED || mode == AppOpsManager.MODE_ERRORED) return ShortcutPermission.RESULT_DENIED;
            return ShortcutPermission.RESULT_UNKNOWN;
        } catch (Exception e) {
            return ShortcutPermission.RESULT_UNKNOWN;
        }
    }

    /** Whether the package manager grants the launcher permission to this package. */
    public static int queryPackageState(Context ctx) {
        return ctx.getPackageManager().checkPermission(INSTALL_SHORTCUT, ctx.getPackageName()) == PackageManager.PERMISSION_GRANTED
                ? ShortcutPermission.RESULT_GRANTED : ShortcutPermission.RESULT_DENIED;
    }

    /** Asks the home launcher's settings provider; unsupported when there is none to ask. */
    public static int queryProviderStatus(Context ctx) {
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        ResolveInfo launcher = ctx.getPackageManager().resolveActivity(home, 0);
        if (launcher == null || launcher.activityInfo == null) return ShortcutPermission.RESULT_UNSUPPORTED;
        Uri uri = Uri.parse("content://" + launcher.activityInfo.packageName + ".settings/favorites");
        // try-with-resources closes the cursor; any cursor, even an empty one, counts as granted,
        // and a null cursor as unknown.
        try (Cursor cursor = ctx.getContentResolver().query(uri, null, null, null, null)) {
            return cursor == null ? ShortcutPermission.RESULT_UNKNOWN : ShortcutPermission.RESULT_GRANTED;
        } catch (SecurityException e) {
            return ShortcutPermission.RESULT_DENIED;
        } catch (Exception e) {
            return ShortcutPermission.RESULT_UNKNOWN;
        }
    }
}
