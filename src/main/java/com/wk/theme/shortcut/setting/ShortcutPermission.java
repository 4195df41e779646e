/*
 * Picks a vendor-specific permission check from the lowercased device manufacturer name and
 * returns one of four integer result codes. Results from the checker calls are passed through
 * unchanged.
 */
package com.wk.theme.shortcut.setting;

import android.content.Context;
import android.os.Build;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import unnamed.PermissionChecker;
import unnamed.StringDecoder;

public class ShortcutPermission {

    private static final String TAG = StringDecoder.decode("");

    /**
     * Lowercased once when the class loads, so the substring tests below ignore case.
     */
    private static final String manufacturer = android.os.Build.MANUFACTURER.toLowerCase();

    /**
     * Dispatches to a vendor-specific check based on the device manufacturer.
     */
    public static @PermissionResult
    int queryPermission(Context ctx) {
        String prefix = StringDecoder.decode("");
        String message = prefix + manufacturer + StringDecoder.decode("") + android.os.Build.VERSION.SDK_INT;
        // Branches are tried in order and the first manufacturer substring that matches wins, so a
        // name containing two tested strings takes the earlier branch.
        if (manufacturer.contains(StringDecoder.decode(""))) {
            return PermissionChecker.checkIntentPermission(ctx);

        } else if (manufacturer.contains(StringDecoder.decode(""))) {
            return PermissionChecker.getOpsPermissionStatus(ctx);

        } else if (manufacturer.contains(StringDecoder.decode(""))) {
            return PermissionChecker.queryPackageState(ctx);

        } else if (manufacturer.contains(StringDecoder.decode(""))) {
            return PermissionChecker.queryProviderStatus(ctx);

        } else if (manufacturer.contains(StringDecoder.decode(""))
                || manufacturer.contains(StringDecoder.decode(""))) {
            // Either of these two manufacturers is reported as denied without running any check.
            return RESULT_DENIED;

        } else {
            // Every other manufacturer gets RESULT_UNKNOWN.
            return RESULT_UNKNOWN;
        }

    }

    public static final int RESULT_UNSUPPORTED = -1;
    public static final int RESULT_DENIED = 0;
    public static final int RESULT_GRANTED = 1;
    public static final int RESULT_UNKNOWN = 2;

    /**
     * Source retention: the annotation only marks int results in code and is discarded when
     * compiling.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface PermissionResult {
    }
}
