/*
 * Every public method reads the same manifest value, so readSignature, read, getSignature and
 * getChannel are interchangeable. The package manager is asked afresh on each call.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Reads the channel the build was signed for: the "channel" meta-data of the application
 * element in the manifest ("" when the build names none).
 */
public final class AppSignatureReader {
    private AppSignatureReader() {
    }

    public static String readSignature(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            Object value = meta == null ? null : meta.get("channel");
            // Meta-data of any type is turned into text, so an integer 7 becomes "7"; a missing
            // entry or no meta-data at all gives "".
            return value == null ? "" : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String read(Context context) {
        return readSignature(context);
    }

    public static String getSignature(Context context) {
        return readSignature(context);
    }

    public static String getChannel(Context context) {
        return readSignature(context);
    }
}
