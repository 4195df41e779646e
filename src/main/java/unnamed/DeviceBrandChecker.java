/*
 * Answers a long list of yes/no checks by comparing the application's "brand" manifest meta-data
 * with a name that each check gets from StringDecoder.decode. Every check goes through brand(),
 * which reads the meta-data anew on each call. All checks except isDefaultBrand then compare
 * through is(). The checks don't depend on one another, so two of them answer yes together only
 * when their decoded names are equal.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.blankj.utilcode.util.Utils;

/**
 * Tells which product variant this build is (the "brand" meta-data of the application element
 * in the manifest) and so which of the variant-specific switches apply. Each variant's name is
 * one of the app's hidden strings; with none given, every check answers no and the default
 * variant runs.
 */
public final class DeviceBrandChecker {
    private DeviceBrandChecker() {
    }

    /**
     * Looks up this app's own ApplicationInfo with GET_META_DATA on every call, with no caching. A
     * missing meta-data bundle, a missing key or a failed package lookup gives "".
     */
    private static String brand() {
        try {
            Context context = Utils.getApp();
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            Object value = meta == null ? null : meta.get("brand");
            // String.valueOf turns values that are not strings into text, so an integer 5 is
            // compared as "5".
            return value == null ? "" : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    private static boolean is(String name) {
        // An empty name never matches, so is() answers false for it even when brand() is also "".
        return !name.isEmpty() && name.equals(brand());
    }

    public static boolean isAccentProgressStyle() {
        // This check, like every one below except isDefaultBrand, is is() on one decoded name. It
        // is true only when that name is non-empty and equals the brand meta-data exactly, with
        // case and spaces counting.
        return is(StringDecoder.decode(""));
    }

    public static boolean isAltProgressStyle() {
        return is(StringDecoder.decode(""));
    }

    public static boolean isBrandA() {
        return is(StringDecoder.decode(""));
    }

    public static boolean isBrandB() {
        return is(StringDecoder.decode(""));
    }

    public static boolean isBrandC() {
        return is(StringDecoder.decode(""));
    }

    public static boolean isBrandD() {
        return is(StringDecoder.decode(""));
    }

    public static boolean isBrandE() {
        return is(StringDecoder.decode(""));
    }

    public static boolean isBrandRestricted() {
        return is(StringDecoder.decode(""));
    }

    public static boolean isDefaultBrand() {
        // Unlike is(), there is no emptiness guard here. The result is true when there is no brand
        // at all, or when the brand equals the decoded name.
        String brand = brand();
        return brand.isEmpty() || brand.equals(StringDecoder.decode(""));
    }

    public static boolean isEighteenthBrand() {
        return is(StringDecoder.decode(""));
    }

    public static boolean isEighthBrand() {
        return is(StringDecoder.decode(""));
    }

    public static boolean isEleventhBrand() {
        return is(StringDecoder.decode(""));
    }

    public static boolean isFifteenthBrand() {
        return is(StringDecoder.decode(""));
    }

    public static boolean isFifthBrand() {
        return is(StringDecoder.decode(""));
    }

    public static boolean isFirstBrand() {
        return is(StringDecoder.decode(""));
    }

    public static boolean isFourteenthBrand() {
        return is(StringDecoder.decode(""));
    }

    public static boolean isFourthBrand() {
        return is(StringDecoder.decode(""));
    }

    public static boolean isLottieEnabled() {
        return is(StringDecoder.decode(""));
    }

    public static boolean isNatureTheme() {
        return is(StringDecoder.decode(""));
    }

    public static boolean isNatureThemeDark() {
        return is(StringDecoder.decode(""));
    }

    public static boolean isNatureThemeLite() {
        return is(StringDecoder.decode(""));
    }

    public static boolean isNineteenthBrand() {
        return is(StringDecoder.decode(""));
    }

    public static boolean isNinthBrand() {
        return is(StringDecoder.decode(""));
    }

    /**
     * Each call repeats the package lookup, so asking many checks in a row reads the meta-data
     * once per check.
     */
    public static boolean isPopupBlocked() {
        return is(StringDecoder.decode(""));
    }

    public static boolean isPrimaryBrand() {
        return is(StringDecoder.decode(""));
    }

    public static boolean isRestrictedBrand() {
        return is(StringDecoder.decode(""));
    }

    public static boolean isReviewBrand() {
        return is(StringDecoder.decode(""));
    }

    public static boolean isSecondBrand() {
        return is(StringDecoder.decode(""));
    }

    public static boolean isSecondaryBrand() {
        return is(StringDecoder.decode(""));
    }

    public static boolean isSeventeenthBrand() {
        return is(StringDecoder.decode(""));
    }

    public static boolean isSeventhBrand() {
        return is(StringDecoder.decode(""));
    }

    public static boolean isSixteenthBrand() {
        return is(StringDecoder.decode(""));
    }

    public static boolean isSixthBrand() {
        return is(StringDecoder.decode(""));
    }

    public static boolean isSpecialDevice() {
        return is(StringDecoder.decode(""));
    }

    public static boolean isSupported() {
        return is(StringDecoder.decode(""));
    }

    public static boolean isSystemRestricted() {
        return is(StringDecoder.decode(""));
    }

    public static boolean isTargetBrand() {
        return is(StringDecoder.decode(""));
    }

    public static boolean isTenthBrand() {
        return is(StringDecoder.decode(""));
    }

    public static boolean isThemedProgressStyle() {
        return is(StringDecoder.decode(""));
    }

    public static boolean isThirdBrand() {
        return is(StringDecoder.decode(""));
    }

    public static boolean isThirteenthBrand() {
        return is(StringDecoder.decode(""));
    }

    public static boolean isTopProgressStyle() {
        return is(StringDecoder.decode(""));
    }

    public static boolean isTwelfthBrand() {
        return is(StringDecoder.decode(""));
    }

    public static boolean isVideoDisabled() {
        return is(StringDecoder.decode(""));
    }

    public static boolean isVipOnlyMode() {
        return is(StringDecoder.decode(""));
    }

    public static boolean shouldHideShare() {
        return is(StringDecoder.decode(""));
    }

    public static boolean useAlternateText() {
        // Like the rest, this answers false whenever the brand meta-data is absent.
        return is(StringDecoder.decode(""));
    }

}
