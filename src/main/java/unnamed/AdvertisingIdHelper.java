/*
 * Returns a process-wide advertising ID, fetched once through AdvertisingIdClient and held in a
 * static cache. If that lookup fails, it falls back to the last ID saved under "google_aid" in the
 * given ConfigStore2 preferences. Double-checked locking on the class lets one thread do the
 * blocking lookup while the others wait for it.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

/**
 * 广告 ID 辅助工具类
 */
public class AdvertisingIdHelper {

    /**
     * Volatile so that a value written inside the lock is seen by threads that take the unlocked
     * fast path.
     */
    public static volatile String cachedAdId;

    /**
     * 获取广告 ID
     *
     * @param context 上下文
     * @param configStore SharedPreferences 存储
     * @return 广告 ID
     */
    public static String getAdvertisingId(Context context, ConfigStore2 configStore) {
        if (TextUtils.isEmpty(cachedAdId)) {
            synchronized (AdvertisingIdHelper.class) {
                // A second check is needed because another thread may have filled the cache while
                // this one waited for the lock.
                if (!TextUtils.isEmpty(cachedAdId)) {
                    return cachedAdId;
                }

                String newAdId = null;
                try {
                    AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(context);
                    if (info != null) {
                        newAdId = info.getId();
                    }
                } catch (Throwable t) {
                    // Class-loading errors are dropped without output; any other failure is
                    // printed, and the stored ID is used instead.
                    if (!(t instanceof ClassNotFoundException) && !(t instanceof NoClassDefFoundError)) {
                        t.printStackTrace();
                    }
                }

                if (TextUtils.isEmpty(newAdId)) {
                    // The stored value may also be null, which leaves the cache empty, so the next
                    // call tries the lookup again.
                    newAdId = configStore.preferences.getString("google_aid", null);
                } else if (!TextUtils.equals(configStore.preferences.getString("google_aid", null), newAdId)) {
                    if (!TextUtils.isEmpty(newAdId) && context != null) {
                        configStore.preferences.edit().putString("google_aid", newAdId).apply();
                    }
                }

                cachedAdId = newAdId;
            }
        }
        return cachedAdId;
    }
}
