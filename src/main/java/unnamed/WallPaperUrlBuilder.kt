/*
 * Builds URL strings and cache or device keys for wallpaper sources by joining segments from
 * StringDecoder.decode with runtime values: the AppConfigHolder identifier, AppInfoProvider data,
 * the app name, a source name and a record's id and title. Several results pass through
 * ApiCreator.encode. buildCacheKey either hands off to buildDeviceKey or builds the same encoded
 * key itself, depending on SettingsStore.isFeatureEnabled(). DebugConfig2.isDebug() picks between
 * two decoded host prefixes. The mutable properties at the end form process-wide state shared by
 * every caller of this singleton.
 */
package unnamed

import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.Utils
import com.wk.wallpaper.bean.WallPaperSourceBean

object WallPaperUrlBuilder {
    /**
     * The result depends on whatever identifier AppConfigHolder holds at call time, so calling
     * before that identifier is set yields a different string.
     */
    fun buildBaseUrl(): String {
        var base = StringDecoder.decode("")
        base = base + AppConfigHolder.getInstance().getIdentifier() + StringDecoder.decode("")
        base += AppInfoProvider.getInfo(Utils.getApp())
        return base
    }

    fun buildFileUrl(fileName: String): String {
        // Only the decoded base goes through ApiCreator.encode; fileName is appended exactly as
        // passed.
        val base = ApiCreator.encode(StringDecoder.decode("")) + StringDecoder.decode("")
        return base + fileName
    }

    // Known variants get a fixed suffix on the host prefix; any other build falls back to an encoded key.
    fun buildDeviceKey(sourceName: String, bean: WallPaperSourceBean.RecordsBean?): String {
        // The debug flag only chooses the starting prefix; every brand branch appends to it, while
        // the else branch discards it.
        var key = StringDecoder.decode(if (DebugConfig2.isDebug()) "" else "")
        // Checks run top to bottom and the first true one wins, so a device matching several brand
        // checks gets the earliest suffix.
        key = when {
            DeviceBrandChecker.isFirstBrand() -> key + StringDecoder.decode("")
            DeviceBrandChecker.isSecondBrand() -> key + StringDecoder.decode("")
            DeviceBrandChecker.isThirdBrand() -> key + StringDecoder.decode("")
            DeviceBrandChecker.isFourthBrand() -> key + StringDecoder.decode("")
            DeviceBrandChecker.isFifthBrand() -> key + StringDecoder.decode("")
            DeviceBrandChecker.isSixthBrand() -> key + StringDecoder.decode("")
            DeviceBrandChecker.isSeventhBrand() -> key + StringDecoder.decode("")
            DeviceBrandChecker.isEighthBrand() -> key + StringDecoder.decode("")
            DeviceBrandChecker.isNinthBrand() -> key + StringDecoder.decode("")
            DeviceBrandChecker.isTenthBrand() -> key + StringDecoder.decode("")
            DeviceBrandChecker.isEleventhBrand() -> key + StringDecoder.decode("")
            DeviceBrandChecker.isTwelfthBrand() -> key + StringDecoder.decode("")
            DeviceBrandChecker.isThirteenthBrand() -> key + StringDecoder.decode("")
            DeviceBrandChecker.isFourteenthBrand() -> key + StringDecoder.decode("")
            DeviceBrandChecker.isFifteenthBrand() -> key + StringDecoder.decode("")
            DeviceBrandChecker.isSixteenthBrand() -> key + StringDecoder.decode("")
            DeviceBrandChecker.isSeventeenthBrand() -> key + StringDecoder.decode("")
            DeviceBrandChecker.isEighteenthBrand() -> key + StringDecoder.decode("")
            DeviceBrandChecker.isNineteenthBrand() -> key + StringDecoder.decode("")
            else -> {
                // Kotlin string concatenation turns a null bean's id and title into the text
                // "null", so a null bean and source "a" encode app name, "a", "a", "null", "null"
                // with the decoded separators between them.
                ApiCreator.encode(StringDecoder.decode("")
                    + AppUtils.getAppName() + StringDecoder.decode("") + sourceName
                    + StringDecoder.decode("") + sourceName
                    + StringDecoder.decode("") + bean?.id
                    + StringDecoder.decode("") + bean?.title)
            }
        }
        return key
    }

    fun buildSignedUrl(fileName: String): String {
        // This has the same body as buildFileUrl, so both return identical strings for the same
        // fileName.
        val base = ApiCreator.encode(StringDecoder.decode("")) + StringDecoder.decode("")
        return base + fileName
    }

    fun buildSignedBase(): String {
        return ApiCreator.encode(StringDecoder.decode(""))
    }

    fun isNetworkReady(): Boolean {
        // True only when the stored flag is false and the feature is off; with no stored value the
        // default true makes this false.
        return !SpHelper.getBoolean(StringDecoder.decode(""), true) && !SettingsStore.isFeatureEnabled()
    }

    @JvmStatic
    fun buildSeparator(): String = StringDecoder.decode("")

    fun buildCacheKey(sourceName: String, bean: WallPaperSourceBean.RecordsBean?): String {
        // With the feature off, brand checks never run, and the encoded fallback below matches
        // buildDeviceKey's else branch input for input.
        if (SettingsStore.isFeatureEnabled()) {
            return buildDeviceKey(sourceName, bean)
        }
        return ApiCreator.encode(
            StringDecoder.decode("")
                + AppUtils.getAppName() + StringDecoder.decode("") + sourceName
                + StringDecoder.decode("") + sourceName
                + StringDecoder.decode("") + bean?.id
                + StringDecoder.decode("") + bean?.title
        )
    }

    @JvmStatic
    fun buildSuffix(): String = StringDecoder.decode("")

    @JvmStatic
    fun buildTag(): String = StringDecoder.decode("")

    @JvmStatic
    fun resolveHostUrl(): String {
        // This uses the same debug switch as buildDeviceKey's prefix, so both move together
        // between debug and release.
        return if (DebugConfig2.isDebug())
            StringDecoder.decode("")
        else
            StringDecoder.decode("")
    }

    @JvmStatic
    fun buildEmptyUrl(): String = StringDecoder.decode("")

    /**
     * These values are set once when the object initializes and can be reassigned by any caller;
     * nothing synchronizes the writes.
     */
    var baseUrl: String = StringDecoder.decode("")
    var cacheDir: String = StringDecoder.decode("")
    var imageUrl: String = StringDecoder.decode("")
    var thumbUrl: String = StringDecoder.decode("")
    var previewUrl: String = StringDecoder.decode("")
    var downloadUrl: String = StringDecoder.decode("")
    var reportUrl: String = StringDecoder.decode("")
    var shareUrl: String = StringDecoder.decode("")
    var wallpaperPath: String = StringDecoder.decode("")
    var tempDir: String = StringDecoder.decode("")
    var rootDir: String = StringDecoder.decode("")
    var fileName: String = StringDecoder.decode("")
    var cacheKey: String = StringDecoder.decode("")
    var sourceName: String = StringDecoder.decode("")
    var apiKey: String = StringDecoder.decode("")
    var logPath: String = StringDecoder.decode("")
    var fileTitle: String = StringDecoder.decode("")
    var coverUrl: String = StringDecoder.decode("")
    var iconUrl: String = StringDecoder.decode("")
    var photoId: String = StringDecoder.decode("")
    var authorName: String = StringDecoder.decode("")
    var videoUrl: String = StringDecoder.decode("")
}
