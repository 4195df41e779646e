/*
 * Reads the app's distribution channel from its own installed APK file. Every lookup first takes
 * the APK path from ApplicationInfo.sourceDir, then hands that file to ApkChannelReader, either
 * for a ChannelInfo object or for a raw key/value map. Nothing is cached, so each call reads the
 * file again. A missing or empty path yields null rather than an exception.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;
import java.util.Map;

public final class ApkChannelUtils {
    private ApkChannelUtils() {}

    @Nullable
    public static String getChannel(@NonNull
                                    Context context) {
        return getChannelOrDefault(context, null);
    }

    @Nullable
    public static String getChannelOrDefault(@NonNull
                                             Context context, @NonNull
                                             String defaultChannel) {
        ChannelInfo channelInfo = getChannelInfo(context);
        // The default is used only when no ChannelInfo could be read; if one is found whose
        // channel is null, null is returned, not the default.
        if (channelInfo == null) {
            return defaultChannel;
        }
        return channelInfo.getChannel();
    }

    @Nullable
    private static String getApkPath(@NonNull
                                     Context context) {
        try {
            ApplicationInfo applicationInfo = context.getApplicationInfo();
            if (applicationInfo == null) {
                return null;
            }
            return applicationInfo.sourceDir;
        } catch (Throwable unused) {
            return null;
        }
    }

    @Nullable
    public static ChannelInfo getChannelInfo(@NonNull
                                             Context context) {
        String path = getApkPath(context);
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        return ApkChannelReader.readChannelInfo(new File(path));
    }

    @Nullable
    public static Map<String, String> getChannelMap(@NonNull
                                                    Context context) {
        String path = getApkPath(context);
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        return ApkChannelReader.readChannelMap(new File(path));
    }

    @Nullable
    public static String getChannelValue(@NonNull
                                         Context context, @NonNull
                                         String key) {
        Map<String, String> channelMap = getChannelMap(context);
        // A null map and a map lacking the key both give null, so callers cannot tell the two
        // cases apart.
        if (channelMap == null) {
            return null;
        }
        return channelMap.get(key);
    }
}
