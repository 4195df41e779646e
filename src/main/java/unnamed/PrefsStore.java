/*
 * Keeps app settings such as tokens, a user id, timestamps, a counter and on/off switches as typed
 * key-value pairs. Every method that takes a Context goes through getPreferences. That method
 * opens a multi-process MMKV store and, while a FlagStore migration flag is still set, first
 * imports the old SharedPreferences file of the same name and then clears it. The setters for the
 * token, last token and user id write a value and stamp the current time only when the value
 * changes. The context-free methods at the end keep a fingerprint token, its wait timeout and
 * remote config text through SpHelper rather than getPreferences.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.tencent.mmkv.MMKV;

public class PrefsStore {
    /**
     * storeId names both the MMKV store and the old SharedPreferences file migrated into it; every
     * key here is decoded once, when the class loads.
     */
    public static final String storeId = StringDecoder.decode("");
    public static final String tokenKey = StringDecoder.decode("");
    public static final String notifyEnabledKey = StringDecoder.decode("");
    public static final String soundKey = StringDecoder.decode("");
    public static final String cacheTimeKey = StringDecoder.decode("");
    public static final String countKey = StringDecoder.decode("");
    public static final String tokenTimeKey = StringDecoder.decode("");
    public static final String userIdKey = StringDecoder.decode("");
    public static final String splashKey = StringDecoder.decode("");
    public static final String userTimeKey = StringDecoder.decode("");
    public static final String agreedKey = StringDecoder.decode("");
    public static final String lastTokenKey = StringDecoder.decode("");
    public static final String vibrateKey = StringDecoder.decode("");
    public static final String autoUpdateKey = StringDecoder.decode("");
    public static final String tokenSetTimeKey = StringDecoder.decode("");

    public static final String flagKey = StringDecoder.decode("");
    public static final String noticeKey = StringDecoder.decode("");

    public static final String flagBKey = StringDecoder.decode("");

    /***
     * 获取存储Token的时间戳
     * @return 时间戳，默认为0
     */
    public static long getTokenSetTime(Context context){
        // Written only by saveToken(String, Context) or by a direct setTokenSetTime call.
        return getLongValueOrZero(tokenSetTimeKey, context);
    }

    /***
     * 保存上次存储的Token
     * @param token Token的值
     */
    public static void saveToken(String token, Context context){
        // TextUtils.equals handles a null on either side, so an unchanged token causes no write
        // and keeps its old timestamp; when the token does change, the time is stamped only after
        // it is stored.
        if (!TextUtils.equals(token, getLastToken(context))) {
            putStringValue(lastTokenKey, token, context);
            setTokenSetTime(System.currentTimeMillis(), context);
        }
    }

    public static void setTokenSetTime(long value, Context context){
        putLongValue(tokenSetTimeKey, value, context);
    }

    public static String getToken(Context context){
        return  getStringValue(tokenKey, context);
    }

    public static String getLastToken(Context context){
        return  getStringValue(lastTokenKey, context);
    }

    public static String getUserId(Context context){
        return  getStringValue(userIdKey, context);
    }

    public static void saveUserId(String userId, Context context){
        // Follows the same rule as saveToken: userTimeKey gets the current time only when the
        // stored user id actually changes.
        if (!TextUtils.equals(userId, getUserId(context))) {
            putStringValue(userIdKey, userId, context);
            setUserTime(System.currentTimeMillis(), context);
        }
    }

    public static long getUserTime(Context context){
        return getLongValueOrZero(userTimeKey, context);
    }

    /**
     * Reads tokenTimeKey, the stamp that setToken and setTokenTime write, not userTimeKey; it
     * returns 0 when that stamp was never written.
     */
    public static long getUserTimeValue(Context context){
        return getLongValueOrZero(tokenTimeKey, context);
    }

    public static void setUserTime(long time, Context context){
        putLongValue(userTimeKey, time, context);
    }

    public static void saveCount(int count, Context context){
        putIntValue(countKey, count, context);
    }

    public static int getCount(Context context){
        // Returns 0 when saveCount has never been called.
        return getIntValueOrZero(countKey, context);
    }

    public static void setToken(String token, Context context){
        // Change-only write, as in saveToken, but it stamps tokenTimeKey instead.
        if (!TextUtils.equals(token, getToken(context))) {
            putStringValue(tokenKey, token, context);
            setTokenTime(System.currentTimeMillis(), context);
        }
    }

    public static void setTokenTime(long time, Context context){
        putLongValue(tokenTimeKey, time, context);
    }

    public static void setNotifyEnabled(boolean enabled, Context context){
        putBooleanValue(notifyEnabledKey, enabled, context);
    }

    public static boolean isNotifyEnabled(Context context){
        // Notifications count as on until a false value is stored.
        return getBooleanOrDefault(notifyEnabledKey, true, context);
    }

    public static void setSoundEnabled(boolean enabled, Context context){
        putBooleanValue(soundKey, enabled, context);
    }

    public static boolean isSoundEnabled(Context context){
        // Sound defaults to off, so isMute returns true until setSoundEnabled(true) or
        // setMute(false) is called.
        return getBooleanOrDefault(soundKey, false, context);
    }

    public static boolean isMute(Context context){
        return !isSoundEnabled(context);
    }

    /**
     * Mute has no key of its own; setMute stores the inverse under soundKey.
     */
    public static void setMute(boolean mute, Context context){
        setSoundEnabled(!mute, context);
    }

    public static void setVibrateEnabled(boolean enabled, Context context){
        putBooleanValue(vibrateKey, enabled, context);
    }

    public static boolean isVibrateEnabled(Context context){
        return getBooleanOrDefault(vibrateKey, true, context);
    }

    /**
     * Writes agreedKey, which isSplashShown reads back with a default of false.
     */
    public static void setSplashShown(boolean shown, Context context){
        putBooleanValue(agreedKey, shown, context);
    }

    public static boolean isSplashShown(Context context){
        return getBooleanValue(agreedKey, context);
    }

    public static void setCacheTime(long cacheTime, Context context){
        putLongValue(cacheTimeKey, cacheTime, context);
    }

    public static long getCacheDuration(Context context){
        // The default is 60 * 60 * 1000 = 3,600,000 ms, one hour, used when setCacheTime has never
        // been called.
        return getLongValue(cacheTimeKey, 60L * 60 * 1000, context);
    }

    public static void setFlag(boolean flag, Context context){
        putBooleanValue(flagKey, flag, context);
    }

    public static boolean isFlagEnabled(Context context){
        return getBooleanOrDefault(flagKey, true, context);
    }

    /**
     * noticeKey is read back by isPushEnabled, which defaults to true.
     */
    public static void setNotice(boolean pop, Context context){
      putBooleanValue(noticeKey, pop, context);
    }

    /**
     * splashKey is read back by isBPopEnabled, which defaults to true.
     */
    public static void setSplashValue(boolean pop, Context context){
      putBooleanValue(splashKey, pop, context);
    }

    public static boolean isBPopEnabled(Context context){
        return getBooleanOrDefault(splashKey, true, context);
    }

    public static void setFlagB(boolean flag, Context context){
        putBooleanValue(flagBKey, flag, context);
    }

    public static boolean isPushEnabled(Context context){
        return getBooleanOrDefault(noticeKey, true, context);
    }

    public static boolean isFlagBEnabled(Context context){
        return getBooleanOrDefault(flagBKey, true, context);
    }

    /**
     * Writes autoUpdateKey, the key that isAutoUpdateDefault reads with a default of true.
     */
    public static void setVibrate(boolean vibrate, Context context){
        putBooleanValue(autoUpdateKey, vibrate, context);
    }

    public static boolean isAutoUpdateDefault(Context context){
        return getPreferences(context).getBoolean(autoUpdateKey, true);
    }

    /**
     * The generic getters return the caller's default or a fixed one (0, false or an empty string)
     * when the key is missing.
     */
    public static int getIntValue(String key, int def, Context context){
        return getPreferences(context).getInt(key, def);
    }

    public static int getIntValueOrZero(String key, Context context){
        return getPreferences(context).getInt(key, 0);
    }

    public static String getStringValue(String key, Context context){
        return getPreferences(context).getString(key, "");
    }

    public static long getLongValue(String key, long defaultVal, Context context){
        return getPreferences(context).getLong(key, defaultVal);
    }

    public static long getLongValueOrZero(String key, Context context){
        return getPreferences(context).getLong(key, 0);
    }

    public static boolean getBooleanValue(String key, Context context){
        return getPreferences(context).getBoolean(key, false);
    }

    public static boolean getBooleanOrDefault(String key, boolean defaultVal, Context context){
        return getPreferences(context).getBoolean(key, defaultVal);
    }

    /**
     * Each put opens its own editor and calls commit() rather than apply(); the boolean that
     * commit() returns is not checked.
     */
    public static void putIntValue(String key, int value, Context context){
        getPreferences(context).edit().putInt(key, value).commit();
    }

    public static void putStringValue(String key, String value, Context context){
        getPreferences(context).edit().putString(key, value).commit();
    }

    public static void putLongValue(String key, long value, Context context){
        getPreferences(context).edit().putLong(key, value).commit();
    }

    public static void putBooleanValue(String key, boolean value, Context context){
        getPreferences(context).edit().putBoolean(key, value).commit();
    }

    public static void removeValue(String key, Context context){
        getPreferences(context).edit().remove(key).commit();
    }

    /**
     * Wipes every key in the MMKV store, including tokens and their timestamps, but not the
     * FlagStore migration flag, so the old file is not imported again afterwards.
     */
    public static void clearAll(Context context){
        getPreferences(context).edit().clear().commit();
    }

    /***
     * 获取存储实例。
     * 首次使用时把旧的 SharedPreferences 数据迁入 MMKV。
     * @return 存储实例
     */
    private static SharedPreferences getPreferences(Context context){
        String name = storeId;
        // Multi-process mode lets several processes of the app read and write one shared store.
        MMKV result = MMKV.mmkvWithID(name, MMKV.MULTI_PROCESS_MODE);
        // The flag defaults to true, so the first call on a fresh install runs the migration.
        boolean needsMigration = FlagStore.getBoolean(StringDecoder.decode(""), true);
        if (needsMigration) {
            SharedPreferences oldPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
            // The old data is imported before the old file is cleared, and the flag is turned off
            // last, so a migration cut off part-way runs again on the next call.
            result.importFromSharedPreferences(oldPreferences);
            oldPreferences.edit().clear().commit();
            FlagStore.putBoolean(StringDecoder.decode(""), false);
        }
        return result;
    }

    /* The device fingerprint's token and its wait timeout, kept in the app's settings. */
    private static final String FINGERPRINT_TOKEN_KEY = "fingerprint_token";
    private static final String FINGERPRINT_TOKEN_TIME_KEY = "fingerprint_token_time";
    private static final String FINGERPRINT_WAIT_KEY = "fingerprint_wait_timeout";

    /** The fingerprint token last saved ("" when none). */
    public static String getToken() {
        // Reads SpHelper, a different path from the Context-based getToken, so the two token
        // values are independent.
        return SpHelper.getString(FINGERPRINT_TOKEN_KEY, "");
    }

    /** Saves the fingerprint token and when it was saved. */
    public static void saveToken(String token) {
        // Unlike saveToken(String, Context), there is no check for a change, so every call
        // refreshes the saved time even when the token is the same.
        SpHelper.putString(FINGERPRINT_TOKEN_KEY, token);
        SpHelper.putLong(FINGERPRINT_TOKEN_TIME_KEY, System.currentTimeMillis());
    }

    /** When the fingerprint token was saved (-1 when never). */
    public static long getTokenSavedTime() {
        return SpHelper.getLong(FINGERPRINT_TOKEN_TIME_KEY);
    }

    /** Saves how long (ms) a token request may wait for the token, as the server gave it. */
    public static void saveTimestamp(long timestamp) {
        SpHelper.putLong(FINGERPRINT_WAIT_KEY, timestamp);
    }

    /** How long (ms) a token request may wait for the token; 0: answer at once. */
    public static long getWaitTimeout() {
        // Math.max turns any negative stored value, such as -5, into 0.
        return Math.max(0, SpHelper.getLong(FINGERPRINT_WAIT_KEY));
    }

    private static final String REMOTE_CONFIG_KEY = "remote_config";

    /** Keeps the remote config's text ("" when there is none). */
    public static void save(String content) {
        // load reads this same key back.
        SpHelper.putString(REMOTE_CONFIG_KEY, content);
    }

    /** The remote config's text last kept ("" when none). */
    public static String load() {
        return SpHelper.getString(REMOTE_CONFIG_KEY, "");
    }
}
