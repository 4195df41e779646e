/*
 * Switches the app's display language and remembers the choice in ConfigStore, storing either a
 * follow-system marker or a language/country pair. A switch saves the choice, updates the
 * application's Resources configuration and then restarts a chosen or launcher Activity in a
 * cleared task. applySavedLocale must be called for each Activity to reapply the saved choice to
 * both the application and that Activity's resources. The public restart and switch methods all
 * funnel into applyLocale.
 */
package unnamed;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.Utils;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 切换程序语言
 */
public class LocaleUtils {

    //保存语言设置的key值
    private static final String SETTINGS_LOCALE_KEY = StringDecoder.decode("");
    //跟随系统语言的标记
    private static final String FOLLOW_SYSTEM_VALUE = StringDecoder.decode("");

    /**
     * Throws even when reached by reflection, so the class is used only through its static
     * methods.
     */
    private LocaleUtils() {
        throw new UnsupportedOperationException(StringDecoder.decode(""));
    }

    /**
     * 保存选择的语言.
     *
     * @param locale    选择语言
     * @param className 跳转Activity
     */
    public static void switchLocale(@NonNull Locale locale, String className) {
        // Saves an explicit locale, not the follow-system marker.
        applyLocale(locale, className, false);
    }

    /**
     * Order matters: the choice is saved first, then applied to the application resources, then
     * the Activity is relaunched so new screens pick up the language.
     */
    private static void applyLocale(@NonNull Locale locale, String className, boolean isFollowSystem) {
        //true: 跟随系统语言
        if (isFollowSystem) {
            // Only the marker is stored, so applySavedLocale later reads the current system locale
            // instead of a fixed one.
            ConfigStore.put(SETTINGS_LOCALE_KEY, FOLLOW_SYSTEM_VALUE);
        } else {
            // Language and country are joined with a separator that applySavedLocale splits on and
            // expects exactly two parts back.
            ConfigStore.put(
                    SETTINGS_LOCALE_KEY,
                    locale.getLanguage() + StringDecoder.decode("") + locale.getCountry()
            );
        }
        updateContextLocale(Utils.getApp(), locale);
        Intent intent = new Intent();
        // A null or empty class name falls back to the app's launcher Activity.
        String startActivityName = TextUtils.isEmpty(className)
                ? getLauncherActivityName() : className;
        intent.setComponent(new ComponentName(Utils.getApp(), startActivityName));
        // Clearing the task removes existing screens, so every Activity is recreated with the new
        // configuration.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Utils.getApp().startActivity(intent);
    }

    /**
     * 更新上下文语言为指定Locale
     *
     * <p>通过修改资源配置改变应用语言
     *
     * @param context 上下文环境
     * @param locale  目标语言
     */
    private static void updateContextLocale(Context context, Locale locale) {
        // Changes the Resources configuration in place; language and country are compared, and the
        // variant is ignored.
        Resources resources = context.getResources();
        Configuration config = resources.getConfiguration();

        // 获取当前语言
        final Locale currentLocale = config.locale;
        // 如果已经是目标语言，则不重复设置
        if (charSequenceEquals(currentLocale.getLanguage(), locale.getLanguage()) && charSequenceEquals(currentLocale.getCountry(), locale.getCountry())) {
            // Language and country already match, so the configuration is left untouched.
            return;
        }

        // 获取显示参数
        final DisplayMetrics dm = resources.getDisplayMetrics();

        // From API 17 setLocale is used; the Context returned by createConfigurationContext is not
        // used here, and the change to this context comes from updateConfiguration below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // 4.2及以上使用这个方法切换语言
            config.setLocale(locale);
            context.createConfigurationContext(config);
        } else {
            // Before API 17 the locale field is assigned directly.
            config.locale = locale;
        }
        // 更新配置
        resources.updateConfiguration(config, dm);
    }

    /**
     * 判断两个CharSequence是否相等
     *
     * @param cs1 第一个字符序列
     * @param cs2 第二个字符序列
     * @return 如果相等返回true，否则返回false
     */
    private static boolean charSequenceEquals(CharSequence cs1, CharSequence cs2) {
        // The same reference, including both being null, counts as equal.
        if (cs1 == cs2) {
            return true;
        }
        // Exactly one null is unequal.
        if (cs1 == null || cs2 == null) {
            return false;
        }
        int length = cs1.length();
        // Sequences of different lengths are unequal without a character scan.
        if (length != cs2.length()) {
            return false;
        }

        // 如果是String类型，直接比较
        if (cs1 instanceof String && cs2 instanceof String) {
            // Two Strings are compared with String.equals.
            return cs1.equals(cs2);
        }

        // 逐字符比较
        for (int i = 0; i < length; i++) {
            // Other CharSequence types are compared one char at a time; the first mismatch returns
            // false.
            if (cs1.charAt(i) != cs2.charAt(i)) {
                return false;
            }
        }
        return true;
    }

    /**
     * 应用保存的语言
     *
     * @param activity 当前Activity
     */
    public static void applySavedLocale(@NonNull Activity activity) {
        // Nothing saved means the current locale is kept.
        String localeLanguate = ConfigStore.get(SETTINGS_LOCALE_KEY);
        if (TextUtils.isEmpty(localeLanguate)) {
            return;
        }

        // Both the application and the Activity are updated, because each has its own Resources
        // configuration.
        if (FOLLOW_SYSTEM_VALUE.equals(localeLanguate)) {
            Locale defaultLocale = Resources.getSystem().getConfiguration().locale;
            updateContextLocale(Utils.getApp(), defaultLocale);
            updateContextLocale(activity, defaultLocale);
            return;
        }

        // Limit -1 keeps trailing empty parts, so a value with an empty country still splits into
        // two parts, giving an empty country.
        String[] localeInfo = localeLanguate.split(StringDecoder.decode(""), -1);
        // Any other part count leaves the locale unchanged; the built message is not passed
        // anywhere.
        if (localeInfo.length != 2) {
            StringDecoder.decode("");
            String message = StringDecoder.decode("")
                    + localeLanguate
                    + StringDecoder.decode("");
            return;
        }

        // The first part is the language and the second the country, mirroring the order used when
        // saving.
        Locale locale = new Locale(localeInfo[0], localeInfo[1]);
        updateContextLocale(Utils.getApp(), locale);
        updateContextLocale(activity, locale);
    }

    /**
     * 跟随系统语言并重启到指定Activity
     *
     * @param targetActivity 目标Activity
     */
    public static void restartToActivity(Class<? extends Activity> targetActivity) {
        // Follows the system language and restarts into the given Activity class.
        Locale locale = Resources.getSystem().getConfiguration().locale;
        applyLocaleToClass(locale, targetActivity, true);
    }

    /**
     * 切换语言到指定Activity
     *
     * @param newLocale      选择的语言
     * @param targetActivity 目标Activity
     */
    public static void switchLocaleToActivity(@NonNull Locale newLocale, Class<? extends Activity> targetActivity) {
        // Saves the given locale and restarts into the given Activity class.
        applyLocaleToClass(newLocale, targetActivity, false);
    }

    /**
     * 跟随系统语言并重启应用
     *
     * @param className 指定跳转的Activity
     */
    public static void restartWithLocale(String className) {
        // Follows the system language and restarts into the Activity named by className, or the
        // launcher Activity when it is empty.
        Locale locale = Resources.getSystem().getConfiguration().locale;
        applyLocale(locale, className, true);
    }

    /**
     * 获取启动Activity名称
     */
    private static String getLauncherActivityName() {
        // This default is returned when no matching Activity is found.
        String activityName = StringDecoder.decode("");
        // The query intent is limited to this app's own package, so only its Activities can match.
        Intent intent = new Intent(StringDecoder.decode(""), null);
        intent.addCategory(StringDecoder.decode(""));
        intent.setPackage(Utils.getApp().getPackageName());
        PackageManager packageManager = Utils.getApp().getPackageManager();
        List<ResolveInfo> info = packageManager.queryIntentActivities(intent, 0);
        Iterator<ResolveInfo> it = info.iterator();
        ResolveInfo activityInfo;
        // Only the first resolved Activity is used, even when several match.
        if (it.hasNext()) {
            activityInfo = it.next();
        } else {
            activityInfo = null;
        }
        if (activityInfo != null) {
            activityName = activityInfo.activityInfo.name;
        }
        return activityName;
    }

    /**
     * 按类名应用语言
     *
     * @param locale         选择的语言
     * @param targetActivity 目标Activity
     * @param isFollowSystem 是否跟随系统
     */
    private static void applyLocaleToClass(@NonNull Locale locale, Class<? extends Activity> targetActivity, boolean isFollowSystem) {
        // A null class becomes an empty name, which applyLocale turns into the launcher Activity.
        if (targetActivity == null) {
            applyLocale(locale, "", isFollowSystem);
        } else {
            applyLocale(locale, targetActivity.getName(), isFollowSystem);
        }
    }
}
