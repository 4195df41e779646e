/*
 * Finds this process's name and compares it with the given one; a null name never matches.
 */
package unnamed;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;

/** Tells whether a name is this process's name. */
public final class ProcessUtil {

    private ProcessUtil() {
    }

    public static boolean isCurrentProcess(Context context, String name) {
        return name != null && name.equals(currentProcessName(context));
    }

    private static String currentProcessName(Context context) {
        // From Android 9 the name comes straight from Application.getProcessName; older versions
        // search the running processes for this pid.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName();
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null && am.getRunningAppProcesses() != null) {
            int pid = android.os.Process.myPid();
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        // Used when no entry matches or the list is unavailable: the package name, which is the
        // default name of the app's main process.
        return context.getPackageName();
    }
}
