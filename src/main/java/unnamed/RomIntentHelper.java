/*
 * Builds and starts an intent for a permission or app-settings screen, picking a builder by the
 * first decoded substring found in the lower-cased manufacturer. Each builder returns a
 * device-specific intent or falls back to createAppDetailIntent, the settings page for this
 * package. createVersionedIntent reads a system value through execAndReadLine, and two builders
 * probe the package manager before settling on a second component.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class RomIntentHelper {

    /**
     * Read once at class load and lower-cased, so every branch matches against the same lower-case
     * string.
     */
    private static final String manufacturer = Build.MANUFACTURER.toLowerCase();

    private static final String PROPERTY_KEY = StringDecoder.decode("");
    private final Context context;

    public RomIntentHelper(Context context) {
        this.context = context;
    }

    /**
     * Branches are tested in order and the first match wins; a manufacturer matching none gets the
     * app-detail intent.
     */
    public void openPermissionSettings() {
        Intent intent;
        if (manufacturer.contains(StringDecoder.decode(""))) {
            intent = createDefaultIntent();
        } else if (manufacturer.contains(StringDecoder.decode(""))) {
            intent = createVersionedIntent(context);
        } else if (manufacturer.contains(StringDecoder.decode(""))) {
            intent = createSamsungIntent(context);
        } else if (manufacturer.contains(StringDecoder.decode(""))) {
            intent = createFallbackIntent(context);
        } else if (manufacturer.contains(StringDecoder.decode(""))) {
            intent = createAndroidIntent(context);
        } else {
            intent = createAppDetailIntent(context);
        }
        // Any exception from the first start falls back to the app-detail screen; that second
        // start is not wrapped, so its exception reaches the caller.
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            intent = createAppDetailIntent(context);
            context.startActivity(intent);
        }
    }

    private static Intent createDefaultIntent() {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(
                StringDecoder.decode(""),
                StringDecoder.decode("")));
        return intent;
    }

    private static Intent createVersionedIntent(Context context) {
        String miuiVersion = execAndReadLine(PROPERTY_KEY);
        // TextUtils.isEmpty also covers the null that execAndReadLine returns when the command
        // prints nothing.
        if (TextUtils.isEmpty(miuiVersion)) {
            return createAppDetailIntent(context);
        } else {
            int version;
            try {
                // The first character is dropped before parsing, so "x10" gives 10; a
                // one-character or non-numeric value throws NumberFormatException and falls back.
                version = Integer.parseInt(miuiVersion.substring(1));
            } catch (NumberFormatException e) {
                e.printStackTrace();
                return createAppDetailIntent(context);
            }

            Intent intent;
            // Values of 9 and up get an explicit component plus the package extra, 7 and 8 only an
            // action and the extra for the system to resolve, anything lower the app-detail
            // intent.
            if (version >= 9) {
                intent = new Intent(StringDecoder.decode(""));
                intent.setComponent(new ComponentName(
                        StringDecoder.decode(""),
                        StringDecoder.decode("")));
                intent.putExtra(StringDecoder.decode(""), context.getPackageName());
            } else if (version >= 7) {
                intent = new Intent(StringDecoder.decode(""));
                intent.putExtra(StringDecoder.decode(""), context.getPackageName());
            } else {
                return createAppDetailIntent(context);
            }
            return intent;
        }
    }

    /**
     * Runs the decoded command prefix with property appended and returns the first output line: ""
     * on an IOException, null if there is no output.
     */
    public static String execAndReadLine(String property) {
        String miuiVersion = "";
        Process p = null;
        BufferedReader reader = null;
        try {
            p = Runtime.getRuntime().exec(StringDecoder.decode("") + property);
            reader = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
            String line;
            line = reader.readLine();
            miuiVersion = line;
        } catch (IOException e) {
            // ignore error
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    // ignore error
                }
            }
        }
        return miuiVersion;
    }

    private static Intent createAndroidIntent(Context context) {
        // From API 24 (N) on, this branch always uses the app-detail intent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return createAppDetailIntent(context);
        }

        Intent intent = new Intent(StringDecoder.decode(""));
        intent.putExtra(StringDecoder.decode(""), context.getPackageName());
        intent.setComponent(new ComponentName(StringDecoder.decode(""),
                StringDecoder.decode("")));
        return intent;
    }

    private static Intent createSamsungIntent(Context context) {
        Intent intent = new Intent();
        intent.putExtra(StringDecoder.decode(""), context.getPackageName());
        intent.setClassName(
                StringDecoder.decode(""),
                StringDecoder.decode("")
        );
        // The first component is kept only if some activity resolves it; otherwise the second
        // replaces it unchecked, and the package extra carries over.
        if (canResolveIntent(context, intent)) {
            return intent;
        }
        intent.setComponent(new ComponentName(
                StringDecoder.decode(""),
                StringDecoder.decode("")
        ));
        return intent;
    }

    /**
     * Opens this package's settings page via a URI from a decoded scheme and the package name,
     * with no fragment; it is the common fallback.
     */
    private static Intent createAppDetailIntent(Context context) {
        Intent intent = new Intent(StringDecoder.decode(""));
        String packageName = context.getPackageName();
        Uri uri = Uri.fromParts(StringDecoder.decode(""), packageName, null);
        intent.setData(uri);
        return intent;
    }

    private static Intent createFallbackIntent(Context context) {
        Intent intent = new Intent();
        intent.putExtra(StringDecoder.decode(""), context.getPackageName());
        intent.setComponent(new ComponentName(
                StringDecoder.decode(""),
                StringDecoder.decode("")));

        // Same probe-then-replace pattern as createSamsungIntent.
        if (canResolveIntent(context, intent)) {
            return intent;
        }

        intent.setComponent(new ComponentName(
                StringDecoder.decode(""),
                StringDecoder.decode("")
        ));
        return intent;
    }

    /**
     * True when at least one activity matches under MATCH_DEFAULT_ONLY, that is, one declaring the
     * default category.
     */
    private static boolean canResolveIntent(Context context, Intent intent) {
        return context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0;
    }
}
