/*
 * Holds the ad SDK's settings in one mutable object built through the nested Builder. Each builder
 * setter stores a value, and build passes the values in a fixed order to the constructor. For
 * fields whose setter was never called, build substitutes a default from the private default
 * methods. Most getters return a field directly, but many route through resolveSourceValue, which
 * returns the non-empty appId, appKey or appSecret of the AdSourceConfigCache entry for an
 * upper-cased source name, and otherwise the field. toBuilder feeds every constructor field back
 * into a new Builder so a modified copy can be built. A few setters and putExtra change a built
 * instance in place, and lists, arrays and the extras map pass by reference through builder,
 * constructor and toBuilder rather than being copied.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;

import com.xiang.yun.common.base.log.LogConfigE;
import com.xiang.yun.major.adcore.ad.loader.config.AdSourceIDConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 广告配置，通过 {@link Builder} 构建。
 * 部分 ID 的 getter 会优先使用 {@link AdSourceConfigCache} 中按广告源配置的值。
 */
public class AdConfig {

    /**
     * defaultType returns 1, equal to MODE_LIVE, so a config whose builder never called setType
     * has getType() equal to MODE_LIVE; setType(MODE_TEST) keeps 0 because typeSet records the
     * call.
     */
    public static final int MODE_LIVE = 1;
    public static final int MODE_TEST = 0;
    public static final int LEVEL_NONE = 0;
    public static final int LEVEL_FULL = 2;

    private AsyncCallbacks.LoginHandler loginHandler;
    /**
     * Set only by the constructor; the built object has no setter for it, so changing it means
     * going through toBuilder and building again.
     */
    private int type;
    private boolean enabled;
    /**
     * Returned unchanged by getAppId, while appKey and appSecret go through the source override
     * lookup; toBuilder copies these raw fields, never the overridden values a getter may return.
     */
    private String appId;
    private String appKey;
    private String appSecret;
    private String splashPosId;
    private String bannerPosId;
    private String interstitialPosId;
    private String rewardPosId;
    private String feedPosId;
    /**
     * userId and channel are among the few fields with setters on the built object, so they can
     * change after build; toBuilder copies whatever they hold at the moment it is called.
     */
    private String userId;
    private String channel;
    private String versionName;
    private String buildName;
    private String deviceId;
    /**
     * Stored with no range check; a builder that never calls setTimeoutMs leaves 0 here because
     * this field has no default method. retryCount below behaves the same way.
     */
    private int timeoutMs;
    private int retryCount;
    private String cacheDir;
    private String logTag;
    private AppSdk.ResultCallback activityCallback;
    private AdSdkInfo adSdkInfo;
    private String proxyHost;
    private String deepLink;
    private String privacyUrl;
    private String reportUrl;
    private String configUrl;
    private String fallbackKey;
    private String bidKey;
    private String appIdAlt;
    private String sdkVersion;
    /**
     * getImei, like the other lookup getters, can return a cached appId from the source entry in
     * place of this field.
     */
    private String imei;
    private String oaid;
    private String alias;
    private String label;
    private String adSlotId;
    private String adTitle;
    /**
     * adUnit is one of two booleans whose unset default is true, the other being verifyEnabled, so
     * leaving the setter out is not the same as calling setAdUnit(false).
     */
    private boolean adUnit;
    private String userAgent;
    private String buildNameAlt;
    /**
     * The builder's list is kept by reference, so later changes to the caller's list show through
     * getKeywords and through any builder made by toBuilder.
     */
    private List<String> keywords;
    private List<String> extraKeywords;
    private boolean muted;
    private boolean autoRefresh;
    private String sessionId;
    private String adSourceKey;
    private String adPolicyName;
    private String debugInfo;
    private String sourceTag;
    private boolean preload;
    private String adSlotValue;
    private String adTitleText;
    private String keywordText;
    private String listenerKey;
    /**
     * secure has no default method and is false unless set; secureFlag goes through
     * defaultSecureFlag, which is also false, so both start false, but only secureFlag's builder
     * tracks whether it was set.
     */
    private boolean secure;
    private boolean secureFlag;
    /**
     * Falls back to -1 when the builder never called setMaxCount, while an explicit 0 stays 0.
     */
    private int maxCount;
    /**
     * Can be changed on the built instance through setSilent; the builder default is false.
     */
    private boolean silent;
    private boolean preloadEnabled;
    private String adStrategyKey;
    private boolean debugEnabled;
    private int cacheTime;
    /**
     * These fields hold Class objects, not instances; this class only stores and returns them.
     */
    private Class<? extends StatisticsDelegate> statisticsClass;
    private Class<? extends ListenerBase> listenerClass;
    private ErrorCallback<String> errorCallback;
    private SuccessCallback<Boolean> successCallback;
    private RewardListener rewardListener;
    private AdListener adListener;
    private Class<? extends Activity> activityClass;
    private Class<? extends CloseTask<Runnable>> closeTaskClass;
    private Logger logger;
    private String privacyUrlResolved;
    private String deviceIdResolved;
    /**
     * Null unless setLogConfigs was given an array, so readers of getLogConfigs must handle null;
     * the array itself is shared, not copied.
     */
    private LogConfigE[] logConfigs;
    private boolean testMode;
    private int priority;
    private List<String> sortKeys;
    /**
     * maxRetry falls back to 0 through defaultMaxRetry, and retryCount above has no default and
     * also starts at 0, so the two differ only in whether the builder tracks the setter call.
     */
    private int maxRetry;
    private AdStrategy adStrategy;
    private boolean verifyEnabled;
    /**
     * Changeable through setQuietMode; resetState reads its inverse on every call, so a change
     * takes effect on the next call.
     */
    private boolean quietMode;
    /**
     * Maps a key to a list of values. Unless the builder's setExtras was used, each built config
     * gets its own new HashMap; otherwise it holds the caller's map itself.
     */
    private Map<String, List<String>> extras;

    /**
     * Assigns every argument to the field of the same name with no checks or copies. A caller must
     * pass arguments in exactly this order, and because many neighbours are Strings or booleans, a
     * swapped pair still compiles.
     */
    public AdConfig(int type,
                    boolean enabled,
                    String appId,
                    String appKey,
                    String appSecret,
                    String splashPosId,
                    String bannerPosId,
                    String interstitialPosId,
                    String rewardPosId,
                    String feedPosId,
                    String userId,
                    String channel,
                    String versionName,
                    String buildName,
                    String deviceId,
                    int timeoutMs,
                    int retryCount,
                    String cacheDir,
                    String logTag,
                    AppSdk.ResultCallback activityCallback,
                    AdSdkInfo adSdkInfo,
                    String proxyHost,
                    String deepLink,
                    String privacyUrl,
                    String reportUrl,
                    String configUrl,
                    String fallbackKey,
                    String bidKey,
                    String appIdAlt,
                    String sdkVersion,
                    String imei,
                    String oaid,
                    String alias,
                    String label,
                    String adSlotId,
                    String adTitle,
                    boolean adUnit,
                    String userAgent,
                    String buildNameAlt,
                    List<String> keywords,
                    List<String> extraKeywords,
                    boolean muted,
                    boolean autoRefresh,
                    String sessionId,
                    String adSourceKey,
                    String adPolicyName,
                    String debugInfo,
                    String sourceTag,
                    boolean preload,
                    String adSlotValue,
                    String adTitleText,
                    String keywordText,
                    String listenerKey,
                    boolean secure,
                    boolean secureFlag,
                    int maxCount,
                    boolean silent,
                    boolean preloadEnabled,
                    String adStrategyKey,
                    boolean debugEnabled,
                    int cacheTime,
                    Class<? extends StatisticsDelegate> statisticsClass,
                    Class<? extends ListenerBase> listenerClass,
                    ErrorCallback<String> errorCallback,
                    SuccessCallback<Boolean> successCallback,
                    RewardListener rewardListener,
                    AdListener adListener,
                    Class<? extends Activity> activityClass,
                    Class<? extends CloseTask<Runnable>> closeTaskClass,
                    Logger logger,
                    String privacyUrlResolved,
                    String deviceIdResolved,
                    LogConfigE[] logConfigs,
                    boolean testMode,
                    int priority,
                    List<String> sortKeys,
                    int maxRetry,
                    AdStrategy adStrategy,
                    boolean verifyEnabled,
                    boolean quietMode,
                    Map<String, List<String>> extras) {
        this.type = type;
        this.enabled = enabled;
        this.appId = appId;
        this.appKey = appKey;
        this.appSecret = appSecret;
        this.splashPosId = splashPosId;
        this.bannerPosId = bannerPosId;
        this.interstitialPosId = interstitialPosId;
        this.rewardPosId = rewardPosId;
        this.feedPosId = feedPosId;
        this.userId = userId;
        this.channel = channel;
        this.versionName = versionName;
        this.buildName = buildName;
        this.deviceId = deviceId;
        this.timeoutMs = timeoutMs;
        this.retryCount = retryCount;
        this.cacheDir = cacheDir;
        this.logTag = logTag;
        this.activityCallback = activityCallback;
        this.adSdkInfo = adSdkInfo;
        this.proxyHost = proxyHost;
        this.deepLink = deepLink;
        this.privacyUrl = privacyUrl;
        this.reportUrl = reportUrl;
        this.configUrl = configUrl;
        this.fallbackKey = fallbackKey;
        this.bidKey = bidKey;
        this.appIdAlt = appIdAlt;
        this.sdkVersion = sdkVersion;
        this.imei = imei;
        this.oaid = oaid;
        this.alias = alias;
        this.label = label;
        this.adSlotId = adSlotId;
        this.adTitle = adTitle;
        this.adUnit = adUnit;
        this.userAgent = userAgent;
        this.buildNameAlt = buildNameAlt;
        this.keywords = keywords;
        this.extraKeywords = extraKeywords;
        this.muted = muted;
        this.autoRefresh = autoRefresh;
        this.sessionId = sessionId;
        this.adSourceKey = adSourceKey;
        this.adPolicyName = adPolicyName;
        this.debugInfo = debugInfo;
        this.sourceTag = sourceTag;
        this.preload = preload;
        this.adSlotValue = adSlotValue;
        this.adTitleText = adTitleText;
        this.keywordText = keywordText;
        this.listenerKey = listenerKey;
        this.secure = secure;
        this.secureFlag = secureFlag;
        this.maxCount = maxCount;
        this.silent = silent;
        this.preloadEnabled = preloadEnabled;
        this.adStrategyKey = adStrategyKey;
        this.debugEnabled = debugEnabled;
        this.cacheTime = cacheTime;
        this.statisticsClass = statisticsClass;
        this.listenerClass = listenerClass;
        this.errorCallback = errorCallback;
        this.successCallback = successCallback;
        this.rewardListener = rewardListener;
        this.adListener = adListener;
        this.activityClass = activityClass;
        this.closeTaskClass = closeTaskClass;
        this.logger = logger;
        this.privacyUrlResolved = privacyUrlResolved;
        this.deviceIdResolved = deviceIdResolved;
        this.logConfigs = logConfigs;
        this.testMode = testMode;
        this.priority = priority;
        this.sortKeys = sortKeys;
        this.maxRetry = maxRetry;
        this.adStrategy = adStrategy;
        this.verifyEnabled = verifyEnabled;
        this.quietMode = quietMode;
        this.extras = extras;
    }

    /**
     * A new Builder starts with every *Set flag false, so build falls back to the default methods
     * for anything left unset.
     */
    public static Builder builder() {
        return new Builder();
    }

    // ╔══════════ Builder 未设置时使用的默认值 ══════════╗

    private static int defaultType() {
        // Each default method is called only from Builder.build, and only when the matching *Set
        // flag is false; an unset type becomes 1.
        return 1;
    }

    private static boolean defaultAdUnit() {
        // An unset adUnit becomes true, whereas setAdUnit(false) keeps false because adUnitSet is
        // then true.
        return true;
    }

    private static String defaultUserAgent() {
        // Used only when setUserAgent was never called; an explicit setUserAgent(null) keeps null
        // instead of this value.
        return StringDecoder.decode("");
    }

    private static String defaultBuildNameAlt() {
        return StringDecoder.decode("");
    }

    private static boolean defaultSecureFlag() {
        return false;
    }

    private static int defaultMaxCount() {
        // An unset maxCount becomes -1 while setMaxCount(0) keeps 0; the two cases can be told
        // apart only because of maxCountSet.
        return -1;
    }

    private static boolean defaultSilent() {
        return false;
    }

    private static boolean defaultPreloadEnabled() {
        return false;
    }

    private static boolean defaultDebugEnabled() {
        return false;
    }

    private static LogConfigE[] defaultLogConfigs() {
        // Unset log configs stay null, so getLogConfigs may return null.
        return null;
    }

    private static int defaultPriority() {
        return 0;
    }

    private static int defaultMaxRetry() {
        return 0;
    }

    private static boolean defaultVerifyEnabled() {
        // An unset verifyEnabled becomes true, so verification stays on unless
        // setVerifyEnabled(false) is called.
        return true;
    }

    private static boolean defaultQuietMode() {
        // An unset quietMode is false, which makes resetState return true for such a config.
        return false;
    }

    private static Map<String, List<String>> defaultExtras() {
        // Returns a new HashMap per call, so two configs built without setExtras never share an
        // extras map, and putExtra and getExtra work on each without a null check.
        return new HashMap<>();
    }

    /**
     * 按广告源名称查找覆盖值，找不到或为空时返回默认值。
     *
     * @param defaultValue 默认值
     * @param sourceName   广告源名称
     * @param valueType    0=appId，1=appKey，2=appSecret；-1 直接返回默认值
     */
    private String resolveSourceValue(String defaultValue, String sourceName, int valueType) {
        // valueType -1 skips the cache and returns the field as it is; the getters in this class
        // pass only 0, 1 or 2.
        if (valueType == -1) {
            return defaultValue;
        }
        // The cache is read on every call rather than captured at build time, so the same getter
        // can return different values as the cache's contents change.
        Map<String, AdSourceIDConfig> configs = AdSourceConfigCache.getInstance().getConfigs();
        // Keys are matched in upper case: a source name "abc" looks up "ABC", so entries must be
        // stored under upper-case names. sourceName must be non-null because it is upper-cased
        // before the lookup.
        String key = sourceName.toUpperCase();
        // containsKey and the null check together mean that a key mapped to null falls through to
        // the default, just as a missing key does.
        if (configs.containsKey(key)) {
            AdSourceIDConfig config = configs.get(key);
            if (config != null) {
                String value = null;
                // valueType picks the override field: 0 reads appId, 1 reads appKey, 2 reads
                // appSecret. Any other value leaves value null, so the default wins.
                if (valueType == 0) {
                    value = config.appId;
                } else if (valueType == 1) {
                    value = config.appKey;
                } else if (valueType == 2) {
                    value = config.appSecret;
                }
                // TextUtils.isEmpty treats null and "" alike, so an override applies only when it
                // has at least one character. For example, appKey "k1" with valueType 1 returns
                // "k1", but appKey "" returns defaultValue.
                if (!TextUtils.isEmpty(value)) {
                    StringDecoder.decode("");
                    String message = StringDecoder.decode("") + sourceName
                            + StringDecoder.decode("") + value;
                    return value;
                }
            }
        }
        StringDecoder.decode("");
        String message = StringDecoder.decode("") + sourceName
                + StringDecoder.decode("") + defaultValue;
        // Reached for a missing key, a null entry, an empty override, or a valueType outside 0 to
        // 2; defaultValue may itself be null.
        return defaultValue;
    }

    public String getRewardPosId() {
        return rewardPosId;
    }

    public int getType() {
        return type;
    }

    public String getAlias() {
        // Passes valueType 0, so a usable entry for the source returns that entry's appId in place
        // of alias; without one, the alias field comes back.
        return resolveSourceValue(alias, StringDecoder.decode(""), 0);
    }

    public String getDeviceId() {
        return deviceId;
    }

    public boolean isVerifyEnabled() {
        return verifyEnabled;
    }

    public String getPrivacyUrlResolved() {
        return privacyUrlResolved;
    }

    public String getPrivacyUrl() {
        // Also valueType 0: when the source entry has a non-empty appId, that appId is returned
        // rather than privacyUrl. getPrivacyUrlResolved reads its own field with no lookup.
        return resolveSourceValue(privacyUrl, StringDecoder.decode(""), 0);
    }

    public String getVersionName() {
        return versionName;
    }

    public String getLogTag() {
        return logTag;
    }

    public AdSdkInfo getAdSdkInfo() {
        return adSdkInfo;
    }

    public void setChannel(String channel) {
        // Changes the built instance in place, so every holder of this config sees the new
        // channel; a later toBuilder copies it.
        this.channel = channel;
    }

    public String getBuildNameAlt() {
        return buildNameAlt;
    }

    public AdListener getAdListener() {
        return adListener;
    }

    public String getImei() {
        // With valueType 0, a usable source entry's appId is returned instead of the stored imei.
        return resolveSourceValue(imei, StringDecoder.decode(""), 0);
    }

    public List<String> getKeywords() {
        return keywords;
    }

    public int getMaxRetry() {
        return maxRetry;
    }

    public String getAdPolicyName() {
        return resolveSourceValue(adPolicyName, StringDecoder.decode(""), 0);
    }

    public void putExtra(String key, String... values) {
        // Builds a fresh list on each call, so later changes to the caller's varargs array do not
        // reach the config. Null or zero values give an empty list.
        List<String> list = new ArrayList<>();
        if (values != null && values.length > 0) {
            list.addAll(Arrays.asList(values));
        }
        // Replaces any earlier list under the same key rather than appending to it. After
        // setExtras(null) on the builder, this put throws NullPointerException. The map is the
        // same one toBuilder hands on, so configs built from toBuilder see the entry too.
        extras.put(key, list);
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    // The login server's token for this device (LoginManager keeps it here)
    private String userToken;

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public String getDeviceIdResolved() {
        return deviceIdResolved;
    }

    public String getBannerPosId() {
        // valueType 0: a usable source entry's appId replaces bannerPosId, while
        // getInterstitialPosId below has no lookup.
        return resolveSourceValue(bannerPosId, StringDecoder.decode(""), 0);
    }

    public String getInterstitialPosId() {
        return interstitialPosId;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public Class<? extends CloseTask<Runnable>> getCloseTaskClass() {
        return closeTaskClass;
    }

    public ErrorCallback<String> getErrorCallback() {
        return errorCallback;
    }

    public boolean isDebugEnabled() {
        return debugEnabled;
    }

    public String getCacheDir() {
        return cacheDir;
    }

    public String getListenerKey() {
        return listenerKey;
    }


    // The ad platforms' app ids and keys by their number (1 to 20, as AdPlatformManager reads them),
    // the auto load of the product-to-position mappings, the config cache and the group packages switch
    private final String[] platformAppIds = new String[21];
    private final String[] platformAppKeys = new String[21];
    private boolean autoLoadEnabled;
    private boolean useCache;
    private boolean supportGroupPackages;

    /**
     * Each getter reads one fixed slot whose index is the platform number itself, so slot 0 is
     * never read; a slot that holds nothing returns null, the array default.
     */
    public String getFirstPlatformAppId() { return platformAppIds[1]; }
    public String getSecondPlatformAppId() { return platformAppIds[2]; }
    public String getThirdPlatformAppId() { return platformAppIds[3]; }
    public String getFourthPlatformAppId() { return platformAppIds[4]; }
    public String getFifthPlatformAppId() { return platformAppIds[5]; }
    public String getSixthPlatformAppId() { return platformAppIds[6]; }
    public String getSeventhPlatformAppId() { return platformAppIds[7]; }
    public String getEighthPlatformAppId() { return platformAppIds[8]; }
    public String getNinthPlatformAppId() { return platformAppIds[9]; }
    public String getTenthPlatformAppId() { return platformAppIds[10]; }
    public String getEleventhPlatformAppId() { return platformAppIds[11]; }
    public String getThirteenthPlatformAppId() { return platformAppIds[13]; }
    public String getFifteenthPlatformAppId() { return platformAppIds[15]; }
    public String getSixteenthPlatformAppId() { return platformAppIds[16]; }
    public String getSeventeenthPlatformAppId() { return platformAppIds[17]; }
    public String getTwentiethPlatformAppId() { return platformAppIds[20]; }
    public String getFourthPlatformAppKey() { return platformAppKeys[4]; }
    public String getSixthPlatformAppKey() { return platformAppKeys[6]; }
    public String getNinthPlatformAppKey() { return platformAppKeys[9]; }
    public String getThirteenthPlatformAppKey() { return platformAppKeys[13]; }
    public String getFifteenthPlatformAppKey() { return platformAppKeys[15]; }

    /**
     * Holds the builder's autoStart value, copied in build after construction.
     */
    public boolean isAutoLoadEnabled() {
        return autoLoadEnabled;
    }

    /**
     * Holds the builder's useCache value, copied in build after construction.
     */
    public boolean isUseCache() {
        return useCache;
    }

    public boolean isSupportGroupPackages() {
        return supportGroupPackages;
    }

    public boolean isQuietMode() {
        return quietMode;
    }

    /** Whether apps downloaded from ads are watched until installed (PendingAppManager): not in quiet mode. */
    public boolean resetState() {
        // With quietMode false, the default, this returns true; after setQuietMode(true) on the
        // same instance, the next call returns false.
        return !quietMode;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public String getBidKey() {
        // valueType 0: a usable source entry's appId is returned instead of bidKey.
        return resolveSourceValue(bidKey, StringDecoder.decode(""), 0);
    }

    public String getConfigString() {
        // Reads no field of this instance and forwards to the static AppSdk.getConfigString, so
        // the result does not depend on which AdConfig is asked.
        return AppSdk.getConfigString();
    }

    /** The app's handler of login results, if it set one. */
    public AsyncCallbacks.LoginHandler getLoginHandler() {
        return loginHandler;
    }

    public String getKeywordText() {
        // A null or empty keywordText is replaced at read time by the decoded fallback; build
        // stores the raw value unchanged, and toBuilder copies the raw value, not the fallback.
        return TextUtils.isEmpty(keywordText)
                ? StringDecoder.decode("")
                : keywordText;
    }

    public int getPriority() {
        return priority;
    }

    public void setAdListener(AdListener adListener) {
        // Changes the listener on the built instance; callers that read getAdListener earlier keep
        // the old reference.
        this.adListener = adListener;
    }

    public RewardListener getRewardListener() {
        return rewardListener;
    }

    public List<String> getExtra(String key) {
        // Returns the stored list itself, so changing it changes the config; the result is null
        // when the key has no entry.
        return extras.get(key);
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isSecureFlag() {
        return secureFlag;
    }

    public boolean isAutoRefresh() {
        return autoRefresh;
    }

    public String getReportUrl() {
        // valueType 0: a usable source entry's appId replaces reportUrl.
        return resolveSourceValue(reportUrl, StringDecoder.decode(""), 0);
    }

    public int getCacheTime() {
        return cacheTime;
    }

    public void setQuietMode(boolean quietMode) {
        // Flips the value resetState inverts, in place on this instance.
        this.quietMode = quietMode;
    }

    public boolean isAdUnit() {
        return adUnit;
    }

    public String getAppIdAlt() {
        // valueType 1: a usable source entry's appKey is returned instead of appIdAlt.
        return resolveSourceValue(appIdAlt, StringDecoder.decode(""), 1);
    }

    public void setRewardListener(RewardListener rewardListener) {
        this.rewardListener = rewardListener;
    }

    public String getAdStrategyKey() {
        return adStrategyKey;
    }

    public String getBuildName() {
        return buildName;
    }

    public String getDebugInfo() {
        // valueType 0: a usable source entry's appId replaces debugInfo.
        return resolveSourceValue(debugInfo, StringDecoder.decode(""), 0);
    }

    public LogConfigE[] getLogConfigs() {
        return logConfigs;
    }

    public String getUserId() {
        return userId;
    }

    public List<String> getExtraKeywords() {
        return extraKeywords;
    }

    public Logger getLogger() {
        return logger;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public String getProxyHost() {
        // valueType 0: a usable source entry's appId replaces proxyHost.
        return resolveSourceValue(proxyHost, StringDecoder.decode(""), 0);
    }

    public List<String> getSortKeys() {
        return sortKeys;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public String getAdSourceKey() {
        return adSourceKey;
    }

    public String getAdTitleText() {
        return adTitleText;
    }

    public Builder toBuilder() {
        // Feeds every constructor field back through the builder setters. Because the flagged
        // setters mark their *Set flags, build keeps the current values instead of falling back to
        // defaults. Lists, arrays and the extras map are handed over by reference.
        // autoLoadEnabled, useCache, userToken, loginHandler and the platform arrays are not
        // carried over.
        return new Builder().setType(type).setEnabled(enabled).setAppId(appId).setAppKey(appKey)
                .setAppSecret(appSecret).setSplashPosId(splashPosId).setBannerPosId(bannerPosId)
                .setInterstitialPosId(interstitialPosId).setRewardPosId(rewardPosId).setFeedPosId(feedPosId)
                .setUserId(userId).setChannel(channel).setVersionName(versionName).setBuildName(buildName)
                .setDeviceId(deviceId).setTimeoutMs(timeoutMs).setRetryCount(retryCount).setCacheDir(cacheDir)
                .setLogTag(logTag).setActivityCallback(activityCallback).setAdSdkInfo(adSdkInfo)
                .setProxyHost(proxyHost).setDeepLink(deepLink).setPrivacyUrl(privacyUrl).setReportUrl(reportUrl)
                .setConfigUrl(configUrl).setFallbackKey(fallbackKey).setBidKey(bidKey).setAppIdAlt(appIdAlt)
                .setSdkVersion(sdkVersion).setImei(imei).setOaid(oaid).setAlias(alias).setLabel(label)
                .setAdSlotId(adSlotId).setAdTitle(adTitle).setAdUnit(adUnit).setUserAgent(userAgent)
                .setBuildNameAlt(buildNameAlt).setKeywords(keywords).setExtraKeywords(extraKeywords)
                .setMuted(muted).setAutoRefresh(autoRefresh).setSessionId(sessionId).setAdSourceKey(adSourceKey)
                .setAdPolicyName(adPolicyName).setDebugInfo(debugInfo).setSourceTag(sourceTag).setPreload(preload)
                .setAdSlotValue(adSlotValue).setAdTitleText(adTitleText).setKeywordText(keywordText)
                .setListenerKey(listenerKey).setSecure(secure).setSecureFlag(secureFlag).setMaxCount(maxCount)
                .setSilent(silent).setPreloadEnabled(preloadEnabled).setAdStrategyKey(adStrategyKey)
                .setDebugEnabled(debugEnabled).setCacheTime(cacheTime).setStatisticsClass(statisticsClass)
                .setListenerClass(listenerClass).setErrorCallback(errorCallback).setSuccessCallback(successCallback)
                .setRewardListener(rewardListener).setAdListener(adListener).setActivityClass(activityClass)
                .setCloseTaskClass(closeTaskClass).setLogger(logger).setPrivacyUrlResolved(privacyUrlResolved)
                .setDeviceIdResolved(deviceIdResolved).setLogConfigs(logConfigs).setTestMode(testMode)
                .setPriority(priority).setSortKeys(sortKeys).setMaxRetry(maxRetry).setAdStrategy(adStrategy)
                .setVerifyEnabled(verifyEnabled).setQuietMode(quietMode).setExtras(extras);
    }

    public String getSessionId() {
        return sessionId;
    }

    public Class<? extends Activity> getActivityClass() {
        return activityClass;
    }

    public boolean isMuted() {
        return muted;
    }

    public boolean isPreload() {
        return preload;
    }

    public String getDeepLink() {
        // valueType 1: a usable source entry's appKey is returned instead of deepLink.
        return resolveSourceValue(deepLink, StringDecoder.decode(""), 1);
    }

    public String getChannel() {
        return channel;
    }

    public String getAdSlotValue() {
        return adSlotValue;
    }

    public String getAppSecret() {
        // valueType 2: a usable source entry's appSecret wins over the appSecret field.
        return resolveSourceValue(appSecret, StringDecoder.decode(""), 2);
    }

    public String getSplashPosId() {
        // valueType 0: a usable source entry's appId replaces splashPosId.
        return resolveSourceValue(splashPosId, StringDecoder.decode(""), 0);
    }

    public boolean isSecure() {
        return secure;
    }

    public String getAppId() {
        return appId;
    }

    public String getAdTitle() {
        // valueType 0: a usable source entry's appId replaces adTitle.
        return resolveSourceValue(adTitle, StringDecoder.decode(""), 0);
    }

    public int getTimeoutMs() {
        return timeoutMs;
    }

    public String getAppKey() {
        // Returns the source entry's appKey when it is non-empty, else the appKey field; getAppId,
        // by contrast, has no lookup at all.
        return resolveSourceValue(appKey, StringDecoder.decode(""), 1);
    }

    public AppSdk.ResultCallback getActivityCallback() {
        return activityCallback;
    }

    public String getFeedPosId() {
        return feedPosId;
    }

    public Class<? extends ListenerBase> getListenerClass() {
        return listenerClass;
    }

    public Class<? extends StatisticsDelegate> getStatisticsClass() {
        return statisticsClass;
    }

    /** Whether the ad requests are tracked (AdRequestTracker turns it on with its first request). */
    public void setSilent(boolean silent) {
        // Changes the built instance in place; the builder default is false when setSilent was
        // never called.
        this.silent = silent;
    }

    public boolean isSilent() {
        return silent;
    }

    public String getOaid() {
        // valueType 1: a usable source entry's appKey is returned instead of oaid.
        return resolveSourceValue(oaid, StringDecoder.decode(""), 1);
    }

    public boolean isPreloadEnabled() {
        return preloadEnabled;
    }

    public String getFallbackKey() {
        // valueType 2: a usable source entry's appSecret replaces fallbackKey.
        return resolveSourceValue(fallbackKey, StringDecoder.decode(""), 2);
    }

    public String getLabel() {
        // valueType 1: a usable source entry's appKey replaces label.
        return resolveSourceValue(label, StringDecoder.decode(""), 1);
    }

    public String getSourceTag() {
        return sourceTag;
    }

    public Map<String, List<String>> getExtras() {
        // Returns the live map, so entries added or removed by the caller change this config and
        // any config that shares the map through toBuilder or setExtras.
        return extras;
    }

    public String getAdSlotId() {
        // valueType 1: a usable source entry's appKey replaces adSlotId.
        return resolveSourceValue(adSlotId, StringDecoder.decode(""), 1);
    }

    public String getConfigUrl() {
        // valueType 1: a usable source entry's appKey replaces configUrl.
        return resolveSourceValue(configUrl, StringDecoder.decode(""), 1);
    }

    public SuccessCallback<Boolean> getSuccessCallback() {
        return successCallback;
    }

    public AdStrategy getAdStrategy() {
        return adStrategy;
    }

    public boolean isTestMode() {
        return testMode;
    }

    /**
     * build reads the fields without clearing them, so calling it twice yields two configs with
     * equal values that share the same lists and arrays. They also share the extras map when
     * setExtras was used; otherwise each gets its own new map.
     */
    public static class Builder {

        private int type;
        /**
         * Every field paired with a *Set flag falls back to an AdConfig default method in build
         * when its setter was never called. Fields without a flag reach the config as Java's zero,
         * false or null.
         */
        private boolean typeSet;
        private boolean enabled;
        private String appId;
        private String appKey;
        private String appSecret;
        private String splashPosId;
        private String bannerPosId;
        private String interstitialPosId;
        private String rewardPosId;
        private String feedPosId;
        private String userId;
        private String channel;
        private String versionName;
        private String buildName;
        private String deviceId;
        private int timeoutMs;
        private int retryCount;
        private String cacheDir;
        private String logTag;
        private AppSdk.ResultCallback activityCallback;
        private AdSdkInfo adSdkInfo;
        private String proxyHost;
        private String deepLink;
        private String privacyUrl;
        private String reportUrl;
        private String configUrl;
        private String fallbackKey;
        private String bidKey;
        private String appIdAlt;
        private String sdkVersion;
        private String imei;
        private String oaid;
        private String alias;
        private String label;
        private String adSlotId;
        private String adTitle;
        private boolean adUnit;
        private boolean adUnitSet;
        private String userAgent;
        private boolean userAgentSet;
        private String buildNameAlt;
        private boolean buildNameAltSet;
        private List<String> keywords;
        private List<String> extraKeywords;
        private boolean muted;
        private boolean autoRefresh;
        private String sessionId;
        private String adSourceKey;
        private String adPolicyName;
        private String debugInfo;
        private String sourceTag;
        private boolean preload;
        private String adSlotValue;
        private String adTitleText;
        private String keywordText;
        private String listenerKey;
        private boolean secure;
        private boolean secureFlag;
        private boolean secureFlagSet;
        private int maxCount;
        private boolean maxCountSet;
        private boolean silent;
        private boolean silentSet;
        private boolean preloadEnabled;
        private boolean preloadEnabledSet;
        private String adStrategyKey;
        private boolean debugEnabled;
        private boolean debugEnabledSet;
        private int cacheTime;
        private Class<? extends StatisticsDelegate> statisticsClass;
        private Class<? extends ListenerBase> listenerClass;
        private ErrorCallback<String> errorCallback;
        private SuccessCallback<Boolean> successCallback;
        private RewardListener rewardListener;
        private AdListener adListener;
        private Class<? extends Activity> activityClass;
        private Class<? extends CloseTask<Runnable>> closeTaskClass;
        private Logger logger;
        private String privacyUrlResolved;
        private String deviceIdResolved;
        private LogConfigE[] logConfigs;
        private boolean logConfigsSet;
        private boolean testMode;
        private int priority;
        private boolean prioritySet;
        private List<String> sortKeys;
        private int maxRetry;
        private boolean maxRetrySet;
        private AdStrategy adStrategy;
        private boolean verifyEnabled;
        private boolean verifyEnabledSet;
        private boolean quietMode;
        private boolean quietModeSet;
        private Map<String, List<String>> extras;
        private boolean extrasSet;

        /**
         * Marks typeSet, so setType(0) yields type 0, whereas leaving setType out yields 1.
         */
        public Builder setType(int type) {
            this.type = type;
            typeSet = true;
            return this;
        }

        public Builder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setAppKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public Builder setAppSecret(String appSecret) {
            this.appSecret = appSecret;
            return this;
        }

        public Builder setSplashPosId(String splashPosId) {
            this.splashPosId = splashPosId;
            return this;
        }

        public Builder setBannerPosId(String bannerPosId) {
            this.bannerPosId = bannerPosId;
            return this;
        }

        public Builder setInterstitialPosId(String interstitialPosId) {
            this.interstitialPosId = interstitialPosId;
            return this;
        }

        public Builder setRewardPosId(String rewardPosId) {
            this.rewardPosId = rewardPosId;
            return this;
        }

        public Builder setFeedPosId(String feedPosId) {
            this.feedPosId = feedPosId;
            return this;
        }

        public Builder setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public Builder setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public Builder setVersionName(String versionName) {
            this.versionName = versionName;
            return this;
        }

        public Builder setBuildName(String buildName) {
            this.buildName = buildName;
            return this;
        }

        public Builder setDeviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        /**
         * No flag: an unset timeout reaches the config as 0, since there is no default method for
         * it.
         */
        public Builder setTimeoutMs(int timeoutMs) {
            this.timeoutMs = timeoutMs;
            return this;
        }

        public Builder setRetryCount(int retryCount) {
            this.retryCount = retryCount;
            return this;
        }

        public Builder setCacheDir(String cacheDir) {
            this.cacheDir = cacheDir;
            return this;
        }

        public Builder setLogTag(String logTag) {
            this.logTag = logTag;
            return this;
        }

        public Builder setActivityCallback(AppSdk.ResultCallback activityCallback) {
            this.activityCallback = activityCallback;
            return this;
        }

        public Builder setAdSdkInfo(AdSdkInfo adSdkInfo) {
            this.adSdkInfo = adSdkInfo;
            return this;
        }

        public Builder setProxyHost(String proxyHost) {
            this.proxyHost = proxyHost;
            return this;
        }

        public Builder setDeepLink(String deepLink) {
            this.deepLink = deepLink;
            return this;
        }

        public Builder setPrivacyUrl(String privacyUrl) {
            this.privacyUrl = privacyUrl;
            return this;
        }

        public Builder setReportUrl(String reportUrl) {
            this.reportUrl = reportUrl;
            return this;
        }

        public Builder setConfigUrl(String configUrl) {
            this.configUrl = configUrl;
            return this;
        }

        public Builder setFallbackKey(String fallbackKey) {
            this.fallbackKey = fallbackKey;
            return this;
        }

        public Builder setBidKey(String bidKey) {
            this.bidKey = bidKey;
            return this;
        }

        public Builder setAppIdAlt(String appIdAlt) {
            this.appIdAlt = appIdAlt;
            return this;
        }

        public Builder setSdkVersion(String sdkVersion) {
            this.sdkVersion = sdkVersion;
            return this;
        }

        public Builder setImei(String imei) {
            this.imei = imei;
            return this;
        }

        public Builder setOaid(String oaid) {
            this.oaid = oaid;
            return this;
        }

        public Builder setAlias(String alias) {
            this.alias = alias;
            return this;
        }

        public Builder setLabel(String label) {
            this.label = label;
            return this;
        }

        public Builder setAdSlotId(String adSlotId) {
            this.adSlotId = adSlotId;
            return this;
        }

        public Builder setAdTitle(String adTitle) {
            this.adTitle = adTitle;
            return this;
        }

        /**
         * Marks adUnitSet, so an explicit false survives build instead of becoming the default
         * true.
         */
        public Builder setAdUnit(boolean adUnit) {
            this.adUnit = adUnit;
            adUnitSet = true;
            return this;
        }

        /**
         * Marks userAgentSet even for null, so setUserAgent(null) gives a null user agent rather
         * than the decoded default.
         */
        public Builder setUserAgent(String userAgent) {
            this.userAgent = userAgent;
            userAgentSet = true;
            return this;
        }

        public Builder setBuildNameAlt(String buildNameAlt) {
            this.buildNameAlt = buildNameAlt;
            buildNameAltSet = true;
            return this;
        }

        /**
         * The list is stored by reference and handed to the config as it is.
         */
        public Builder setKeywords(List<String> keywords) {
            this.keywords = keywords;
            return this;
        }

        public Builder setExtraKeywords(List<String> extraKeywords) {
            this.extraKeywords = extraKeywords;
            return this;
        }

        public Builder setMuted(boolean muted) {
            this.muted = muted;
            return this;
        }

        public Builder setAutoRefresh(boolean autoRefresh) {
            this.autoRefresh = autoRefresh;
            return this;
        }

        public Builder setSessionId(String sessionId) {
            this.sessionId = sessionId;
            return this;
        }

        public Builder setAdSourceKey(String adSourceKey) {
            this.adSourceKey = adSourceKey;
            return this;
        }

        public Builder setAdPolicyName(String adPolicyName) {
            this.adPolicyName = adPolicyName;
            return this;
        }

        public Builder setDebugInfo(String debugInfo) {
            this.debugInfo = debugInfo;
            return this;
        }

        public Builder setSourceTag(String sourceTag) {
            this.sourceTag = sourceTag;
            return this;
        }

        public Builder setPreload(boolean preload) {
            this.preload = preload;
            return this;
        }

        public Builder setAdSlotValue(String adSlotValue) {
            this.adSlotValue = adSlotValue;
            return this;
        }

        public Builder setAdTitleText(String adTitleText) {
            this.adTitleText = adTitleText;
            return this;
        }

        /**
         * A null or empty value is kept by build; only getKeywordText substitutes its fallback
         * when read.
         */
        public Builder setKeywordText(String keywordText) {
            this.keywordText = keywordText;
            return this;
        }

        public Builder setListenerKey(String listenerKey) {
            this.listenerKey = listenerKey;
            return this;
        }

        public Builder setSecure(boolean secure) {
            this.secure = secure;
            return this;
        }

        public Builder setSecureFlag(boolean secureFlag) {
            this.secureFlag = secureFlag;
            secureFlagSet = true;
            return this;
        }

        /**
         * Marks maxCountSet: setMaxCount(0) gives 0, while no call gives -1.
         */
        public Builder setMaxCount(int maxCount) {
            this.maxCount = maxCount;
            maxCountSet = true;
            return this;
        }

        public Builder setSilent(boolean silent) {
            this.silent = silent;
            silentSet = true;
            return this;
        }

        public Builder setPreloadEnabled(boolean preloadEnabled) {
            this.preloadEnabled = preloadEnabled;
            preloadEnabledSet = true;
            return this;
        }

        public Builder setAdStrategyKey(String adStrategyKey) {
            this.adStrategyKey = adStrategyKey;
            return this;
        }

        public Builder setDebugEnabled(boolean debugEnabled) {
            this.debugEnabled = debugEnabled;
            debugEnabledSet = true;
            return this;
        }

        /**
         * No flag: an unset cacheTime reaches the config as 0.
         */
        public Builder setCacheTime(int cacheTime) {
            this.cacheTime = cacheTime;
            return this;
        }

        public Builder setStatisticsClass(Class<? extends StatisticsDelegate> statisticsClass) {
            this.statisticsClass = statisticsClass;
            return this;
        }

        public Builder setListenerClass(Class<? extends ListenerBase> listenerClass) {
            this.listenerClass = listenerClass;
            return this;
        }

        public Builder setErrorCallback(ErrorCallback<String> errorCallback) {
            this.errorCallback = errorCallback;
            return this;
        }

        public Builder setSuccessCallback(SuccessCallback<Boolean> successCallback) {
            this.successCallback = successCallback;
            return this;
        }

        public Builder setRewardListener(RewardListener rewardListener) {
            this.rewardListener = rewardListener;
            return this;
        }

        public Builder setAdListener(AdListener adListener) {
            this.adListener = adListener;
            return this;
        }

        public Builder setActivityClass(Class<? extends Activity> activityClass) {
            this.activityClass = activityClass;
            return this;
        }

        public Builder setCloseTaskClass(Class<? extends CloseTask<Runnable>> closeTaskClass) {
            this.closeTaskClass = closeTaskClass;
            return this;
        }

        public Builder setLogger(Logger logger) {
            this.logger = logger;
            return this;
        }

        public Builder setPrivacyUrlResolved(String privacyUrlResolved) {
            this.privacyUrlResolved = privacyUrlResolved;
            return this;
        }

        public Builder setDeviceIdResolved(String deviceIdResolved) {
            this.deviceIdResolved = deviceIdResolved;
            return this;
        }

        /**
         * Marks logConfigsSet, though the default is null as well, so setLogConfigs(null) and no
         * call end the same way.
         */
        public Builder setLogConfigs(LogConfigE[] logConfigs) {
            this.logConfigs = logConfigs;
            logConfigsSet = true;
            return this;
        }

        public Builder setTestMode(boolean testMode) {
            this.testMode = testMode;
            return this;
        }

        public Builder setPriority(int priority) {
            this.priority = priority;
            prioritySet = true;
            return this;
        }

        public Builder setSortKeys(List<String> sortKeys) {
            this.sortKeys = sortKeys;
            return this;
        }

        public Builder setMaxRetry(int maxRetry) {
            this.maxRetry = maxRetry;
            maxRetrySet = true;
            return this;
        }

        public Builder setAdStrategy(AdStrategy adStrategy) {
            this.adStrategy = adStrategy;
            return this;
        }

        /**
         * Marks verifyEnabledSet, so false survives build; without this call the config gets true.
         */
        public Builder setVerifyEnabled(boolean verifyEnabled) {
            this.verifyEnabled = verifyEnabled;
            verifyEnabledSet = true;
            return this;
        }

        public Builder setQuietMode(boolean quietMode) {
            this.quietMode = quietMode;
            quietModeSet = true;
            return this;
        }

        /**
         * The map is stored as given, including null. A null map here makes putExtra and getExtra
         * on the built config throw NullPointerException, and a non-null map is shared with the
         * caller.
         */
        public Builder setExtras(Map<String, List<String>> extras) {
            this.extras = extras;
            extrasSet = true;
            return this;
        }

        // AppInitializer.createConfig's own names for the app's identity, keys and switches
        private String userToken, productId, signature, productName, appName, configValue, reportKey, reportSecret, statKey, extraKey, extraSecret;
        private int productCode, auditMode, flavorId;
        private boolean autoStart, logEnabled, useCache;
        private List<String> primaryIds, secondaryIds;
        private java.util.concurrent.Callable<org.json.JSONObject> apiProvider;

        /**
         * These store values only in the builder; they set no *Set flag and have no matching
         * constructor argument.
         */
        public Builder userToken(String v) { userToken = v; return this; }
        public Builder productId(String v) { productId = v; return this; }
        public Builder signature(String v) { signature = v; return this; }
        public Builder productName(String v) { productName = v; return this; }
        public Builder productCode(int v) { productCode = v; return this; }
        public Builder appName(String v) { appName = v; return this; }
        public Builder configValue(String v) { configValue = v; return this; }
        public Builder reportKey(String v) { reportKey = v; return this; }
        public Builder reportSecret(String v) { reportSecret = v; return this; }
        public Builder apiProvider(java.util.concurrent.Callable<org.json.JSONObject> v) { apiProvider = v; return this; }
        /**
         * autoStart and useCache are the two of these that build copies onto the config, as
         * autoLoadEnabled and useCache.
         */
        public Builder autoStart(boolean v) { autoStart = v; return this; }
        public Builder logEnabled(boolean v) { logEnabled = v; return this; }
        public Builder statKey(String v) { statKey = v; return this; }
        public Builder auditMode(int v) { auditMode = v; return this; }
        public Builder primaryIds(List<String> v) { primaryIds = v; return this; }
        public Builder secondaryIds(List<String> v) { secondaryIds = v; return this; }
        public Builder useCache(boolean v) { useCache = v; return this; }
        public Builder flavorId(int v) { flavorId = v; return this; }
        public Builder extraKey(String v) { extraKey = v; return this; }
        public Builder extraSecret(String v) { extraSecret = v; return this; }

        /**
         * 构建配置，未设置的带默认值字段使用默认值.
         */
        public AdConfig build() {
            // Each ternary picks the set value or the default. An untouched builder yields type 1,
            // adUnit true, maxCount -1, verifyEnabled true and a new empty extras map, while
            // timeoutMs, retryCount and cacheTime, which have no flag, are 0.
            int typeValue = typeSet ? type : AdConfig.defaultType();
            boolean adUnitValue = adUnitSet ? adUnit : AdConfig.defaultAdUnit();
            String userAgentValue = userAgentSet ? userAgent : AdConfig.defaultUserAgent();
            String buildNameAltValue = buildNameAltSet ? buildNameAlt : AdConfig.defaultBuildNameAlt();
            boolean secureFlagValue = secureFlagSet ? secureFlag : AdConfig.defaultSecureFlag();
            int maxCountValue = maxCountSet ? maxCount : AdConfig.defaultMaxCount();
            boolean silentValue = silentSet ? silent : AdConfig.defaultSilent();
            boolean preloadEnabledValue = preloadEnabledSet ? preloadEnabled : AdConfig.defaultPreloadEnabled();
            boolean debugEnabledValue = debugEnabledSet ? debugEnabled : AdConfig.defaultDebugEnabled();
            LogConfigE[] logConfigsValue = logConfigsSet ? logConfigs : AdConfig.defaultLogConfigs();
            int priorityValue = prioritySet ? priority : AdConfig.defaultPriority();
            int maxRetryValue = maxRetrySet ? maxRetry : AdConfig.defaultMaxRetry();
            boolean verifyEnabledValue = verifyEnabledSet ? verifyEnabled : AdConfig.defaultVerifyEnabled();
            boolean quietModeValue = quietModeSet ? quietMode : AdConfig.defaultQuietMode();
            Map<String, List<String>> extrasValue = extrasSet ? extras : AdConfig.defaultExtras();

            // Arguments are positional and must follow the constructor's parameter order exactly;
            // the resolved locals replace the raw fields only for the flagged ones.
            AdConfig config = new AdConfig(
                    typeValue,
                    this.enabled,
                    this.appId,
                    this.appKey,
                    this.appSecret,
                    this.splashPosId,
                    this.bannerPosId,
                    this.interstitialPosId,
                    this.rewardPosId,
                    this.feedPosId,
                    this.userId,
                    this.channel,
                    this.versionName,
                    this.buildName,
                    this.deviceId,
                    this.timeoutMs,
                    this.retryCount,
                    this.cacheDir,
                    this.logTag,
                    this.activityCallback,
                    this.adSdkInfo,
                    this.proxyHost,
                    this.deepLink,
                    this.privacyUrl,
                    this.reportUrl,
                    this.configUrl,
                    this.fallbackKey,
                    this.bidKey,
                    this.appIdAlt,
                    this.sdkVersion,
                    this.imei,
                    this.oaid,
                    this.alias,
                    this.label,
                    this.adSlotId,
                    this.adTitle,
                    adUnitValue,
                    userAgentValue,
                    buildNameAltValue,
                    this.keywords,
                    this.extraKeywords,
                    this.muted,
                    this.autoRefresh,
                    this.sessionId,
                    this.adSourceKey,
                    this.adPolicyName,
                    this.debugInfo,
                    this.sourceTag,
                    this.preload,
                    this.adSlotValue,
                    this.adTitleText,
                    this.keywordText,
                    this.listenerKey,
                    this.secure,
                    secureFlagValue,
                    maxCountValue,
                    silentValue,
                    preloadEnabledValue,
                    this.adStrategyKey,
                    debugEnabledValue,
                    this.cacheTime,
                    this.statisticsClass,
                    this.listenerClass,
                    this.errorCallback,
                    this.successCallback,
                    this.rewardListener,
                    this.adListener,
                    this.activityClass,
                    this.closeTaskClass,
                    this.logger,
                    this.privacyUrlResolved,
                    this.deviceIdResolved,
                    logConfigsValue,
                    this.testMode,
                    priorityValue,
                    this.sortKeys,
                    maxRetryValue,
                    this.adStrategy,
                    verifyEnabledValue,
                    quietModeValue,
                    extrasValue
            );
            // Assigned after construction because the constructor has no parameters for them.
            // toBuilder copies neither, so toBuilder().build() resets both to false unless
            // autoStart and useCache are called again.
            config.autoLoadEnabled = autoStart;
            config.useCache = useCache;
            return config;
        }

        @Override
        public String toString() {
            // Joins a decoded label with each builder field. logConfigs goes through
            // Arrays.deepToString, which prints element contents, or "null" for a null array. The
            // *Set flags and the fields set by the short setters are left out, so two builders
            // with the same output can still build different configs.
            return StringDecoder.decode("") + this.type
                    + StringDecoder.decode("") + this.enabled
                    + StringDecoder.decode("") + this.appId
                    + StringDecoder.decode("") + this.appKey
                    + StringDecoder.decode("") + this.appSecret
                    + StringDecoder.decode("") + this.splashPosId
                    + StringDecoder.decode("") + this.bannerPosId
                    + StringDecoder.decode("") + this.interstitialPosId
                    + StringDecoder.decode("") + this.rewardPosId
                    + StringDecoder.decode("") + this.feedPosId
                    + StringDecoder.decode("") + this.userId
                    + StringDecoder.decode("") + this.channel
                    + StringDecoder.decode("") + this.versionName
                    + StringDecoder.decode("") + this.buildName
                    + StringDecoder.decode("") + this.deviceId
                    + StringDecoder.decode("") + this.timeoutMs
                    + StringDecoder.decode("") + this.retryCount
                    + StringDecoder.decode("") + this.cacheDir
                    + StringDecoder.decode("") + this.logTag
                    + StringDecoder.decode("") + this.activityCallback
                    + StringDecoder.decode("") + this.adSdkInfo
                    + StringDecoder.decode("") + this.proxyHost
                    + StringDecoder.decode("") + this.deepLink
                    + StringDecoder.decode("") + this.privacyUrl
                    + StringDecoder.decode("") + this.reportUrl
                    + StringDecoder.decode("") + this.configUrl
                    + StringDecoder.decode("") + this.fallbackKey
                    + StringDecoder.decode("") + this.bidKey
                    + StringDecoder.decode("") + this.appIdAlt
                    + StringDecoder.decode("") + this.sdkVersion
                    + StringDecoder.decode("") + this.imei
                    + StringDecoder.decode("") + this.oaid
                    + StringDecoder.decode("") + this.alias
                    + StringDecoder.decode("") + this.label
                    + StringDecoder.decode("") + this.adSlotId
                    + StringDecoder.decode("") + this.adTitle
                    + StringDecoder.decode("") + this.adUnit
                    + StringDecoder.decode("") + this.userAgent
                    + StringDecoder.decode("") + this.buildNameAlt
                    + StringDecoder.decode("") + this.keywords
                    + StringDecoder.decode("") + this.extraKeywords
                    + StringDecoder.decode("") + this.muted
                    + StringDecoder.decode("") + this.autoRefresh
                    + StringDecoder.decode("") + this.sessionId
                    + StringDecoder.decode("") + this.adSourceKey
                    + StringDecoder.decode("") + this.adPolicyName
                    + StringDecoder.decode("") + this.debugInfo
                    + StringDecoder.decode("") + this.sourceTag
                    + StringDecoder.decode("") + this.preload
                    + StringDecoder.decode("") + this.adSlotValue
                    + StringDecoder.decode("") + this.adTitleText
                    + StringDecoder.decode("") + this.keywordText
                    + StringDecoder.decode("") + this.listenerKey
                    + StringDecoder.decode("") + this.secure
                    + StringDecoder.decode("") + this.secureFlag
                    + StringDecoder.decode("") + this.maxCount
                    + StringDecoder.decode("") + this.silent
                    + StringDecoder.decode("") + this.preloadEnabled
                    + StringDecoder.decode("") + this.adStrategyKey
                    + StringDecoder.decode("") + this.debugEnabled
                    + StringDecoder.decode("") + this.cacheTime
                    + StringDecoder.decode("") + this.statisticsClass
                    + StringDecoder.decode("") + this.listenerClass
                    + StringDecoder.decode("") + this.errorCallback
                    + StringDecoder.decode("") + this.successCallback
                    + StringDecoder.decode("") + this.rewardListener
                    + StringDecoder.decode("") + this.adListener
                    + StringDecoder.decode("") + this.activityClass
                    + StringDecoder.decode("") + this.closeTaskClass
                    + StringDecoder.decode("") + this.logger
                    + StringDecoder.decode("") + this.privacyUrlResolved
                    + StringDecoder.decode("") + this.deviceIdResolved
                    + StringDecoder.decode("") + Arrays.deepToString(this.logConfigs)
                    + StringDecoder.decode("") + this.testMode
                    + StringDecoder.decode("") + this.priority
                    + StringDecoder.decode("") + this.sortKeys
                    + StringDecoder.decode("") + this.maxRetry
                    + StringDecoder.decode("") + this.adStrategy
                    + StringDecoder.decode("") + this.verifyEnabled
                    + StringDecoder.decode("") + this.quietMode
                    + StringDecoder.decode("") + this.extras
                    + StringDecoder.decode("");
        }

    }

}
