/*
 * Static diagnostic helpers that assemble text from call arguments and from state read off AppSdk,
 * ConfigManager, AdConfigManager, AdPreloadManager, DeviceInfo and VersionRegistry, with each
 * fixed piece taken from StringDecoder.decode. The only shared state is reportedSourceTypes, which
 * logPluginOnce creates lazily and fills so that each source type is reported once per process.
 * logStatusInfo also schedules two delayed checks on the main thread, at 5 s and 60 s, that
 * re-read loading state after the call returns.
 */
package unnamed;

import android.text.TextUtils;

import com.xiang.yun.major.adcore.ad.data.PositionConfigBean;
import com.xiang.yun.major.adcore.ad.loader.AdLoader;

import java.util.HashSet;

/**
 * Builds debug diagnostics for the ad SDK; every method returns at once unless debug mode is on.
 */
public class SdkLogger {

    // Source types whose version info has already been reported
    public static HashSet<String> reportedSourceTypes;

    /**
     * Only codes 183002 and 183004 get extra status text, and the 183002 text also depends on
     * whether AppSdk.getConfig().getType() is 1. Any other code leaves verificationStatus at its
     * initial value. For example, logCode(183004, "x") appends 183004, then "x", then the 183004
     * status text.
     */
    public static void logCode(int code, String reason) {
        if (!AppSdk.isDebug()) return;
        String verificationStatus = "";
        switch (code) {
            case 183002:
                verificationStatus = StringDecoder.decode("")
                        + StringDecoder.decode(AppSdk.getConfig().getType() == 1 ? "" : "")
                        + StringDecoder.decode("");
                break;
            case 183004:
                verificationStatus = StringDecoder.decode("");
                break;
        }
        StringDecoder.decode("");
        StringBuilder sb = new StringBuilder();
        sb.append(StringDecoder.decode("")).append(code)
                .append(StringDecoder.decode("")).append(reason)
                .append(verificationStatus);
    }

    /**
     * The error part is optional: with a null error only the adSource section is built, otherwise
     * the error code and errorMessage() follow it.
     */
    public static void logSourceInfo(String adSource, AdError2 error) {
        if (!AppSdk.isDebug()) return;
        StringDecoder.decode("");
        StringBuilder sb = new StringBuilder();
        sb.append(StringDecoder.decode("")).append(adSource)
                .append(StringDecoder.decode(""));
        if (error != null) {
            sb.append(StringDecoder.decode(""));
            sb.append(error.getCode());
            sb.append(StringDecoder.decode(""));
            sb.append(error.errorMessage());
        }
    }

    public static void logMessage(String msg) {
        if (!AppSdk.isDebug()) return;
        StringDecoder.decode("");
        StringBuilder sb = new StringBuilder();
        sb.append(StringDecoder.decode("")).append(msg)
                .append(StringDecoder.decode(""));
    }

    /**
     * The two sections are independent, and either, both or neither may be built.
     * TextUtils.isEmpty skips msg when it is null or has zero length, and a null errorInfo skips
     * its four fields.
     */
    public static void logErrorInfo(ResultData errorInfo, String msg) {
        if (!AppSdk.isDebug()) return;

        if (!TextUtils.isEmpty(msg)) {
            StringDecoder.decode("");
            StringBuilder sb = new StringBuilder();
            sb.append(StringDecoder.decode("")).append(msg);
        }

        if (errorInfo != null) {
            StringDecoder.decode("");
            StringBuilder sb = new StringBuilder();
            sb.append(StringDecoder.decode("")).append(errorInfo.title)
                    .append(StringDecoder.decode("")).append(errorInfo.description)
                    .append(StringDecoder.decode("")).append(errorInfo.author)
                    .append(StringDecoder.decode("")).append(errorInfo.category);
        }
    }

    public static void logConfigState(boolean isApplogEnabled) {
        if (!AppSdk.isDebug()) return;
        // The first branch needs both conditions: applog disabled and config not yet loaded. If
        // either one fails, control falls to the else branch.
        if (!isApplogEnabled && !ConfigManager.getInstance().isLoaded()) {
            StringDecoder.decode("");
            StringDecoder.decode("");
        } else {
            StringDecoder.decode("");
            StringDecoder.decode("");
        }
    }

    public static void logAdLoad(String from, AdLoader loader) {
        if (!AppSdk.isDebug()) return;
        StringBuilder sb = new StringBuilder();
        sb.append(StringDecoder.decode("")).append(from)
                .append(StringDecoder.decode(""));
        // The ad id is appended only when a loader is given and it has a statistics bean. A null
        // loader is checked first, so getStatisticsAdBean is never called on null.
        if (loader != null && loader.getStatisticsAdBean() != null) {
            sb.append(StringDecoder.decode("")).append(loader.getAdId());
        }
        StringDecoder.decode("");
    }

    public static void logEvent(String event) {
        if (!AppSdk.isDebug()) return;
        StringDecoder.decode("");
        StringBuilder sb = new StringBuilder();
        sb.append(StringDecoder.decode("")).append(event)
                .append(StringDecoder.decode(""));
    }

    public static void logNetworkState(boolean connected) {
        if (!AppSdk.isDebug()) return;
        if (connected) {
            StringDecoder.decode("");
            StringBuilder sb = new StringBuilder();
            // StringBuilder.append(Object) writes String.valueOf of the param builder, so a null
            // result appears as the text "null".
            sb.append(StringDecoder.decode("")).append(AppSdk.getParamBuilder());
        } else {
            StringDecoder.decode("");
            StringDecoder.decode("");
        }
    }

    public static void logStatusInfo(AdConfig adConfig) {
        if (!AppSdk.isDebug()) return;
        // A null config returns here, before the two delayed checks below are scheduled.
        if (adConfig == null) return;
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringBuilder sb = new StringBuilder();
        sb.append(StringDecoder.decode(""));
        sb.append(StringDecoder.decode(adConfig.getType() == 1 ? "" : ""));
        sb.append(StringDecoder.decode(adConfig.isTestMode() ? "" : ""));
        // Only type 1 outside test mode takes the first branch. Every other combination of type
        // and test mode takes the else branch, which also appends extra text to sb.
        if (adConfig.getType() == 1 && !adConfig.isTestMode()) {
            StringDecoder.decode("");
        } else {
            StringDecoder.decode("");
            sb.append(StringDecoder.decode(""));
        }
        String channel = AppSdk.getChannel();
        StringDecoder.decode("");
        StringBuilder channelInfo = new StringBuilder();
        channelInfo.append(StringDecoder.decode("")).append(adConfig.getInterstitialPosId())
                .append(StringDecoder.decode("")).append(channel)
                .append(StringDecoder.decode("").equals(channel) ? "" : StringDecoder.decode(""));
        StringDecoder.decode("");
        StringBuilder adState = new StringBuilder();
        adState.append(StringDecoder.decode(""))
                .append(StringDecoder.decode(AdConfigManager.getInstance().isReady() ? "" : ""));
        String deviceIdFromContext = AppSdk.getUniqueId(AppSdk.getApplicationContext());
        String deviceIdFromInfo = DeviceInfo.getDeviceId(AppSdk.getApplicationContext());
        // The id from AppSdk.getUniqueId is compared with the one from DeviceInfo. On a mismatch
        // both ids are put into the text; on a match only the first one is.
        if (!deviceIdFromContext.equals(deviceIdFromInfo)) {
            StringDecoder.decode("");
            String mismatch = StringDecoder.decode("") + deviceIdFromContext
                    + StringDecoder.decode("") + deviceIdFromInfo
                    + StringDecoder.decode("");
        } else {
            StringDecoder.decode("");
            String match = StringDecoder.decode("") + deviceIdFromContext;
        }

        // After 5000 ms the main thread checks whether ConfigManager has loaded. The lambda does
        // not recheck debug mode, so it runs even if debug is switched off in the meantime.
        MainThreadExecutor.postDelayed(() -> {
            if (!ConfigManager.getInstance().isLoaded()) {
                StringDecoder.decode("");
                StringDecoder.decode("");
            }
        }, 5000L);

        // After 60000 ms the main thread checks whether AdPreloadManager is still loading config,
        // and only the not-loading case builds text.
        MainThreadExecutor.postDelayed(() -> {
            if (!AdPreloadManager.getInstance().isConfigLoading()) {
                StringDecoder.decode("");
                StringDecoder.decode("");
            }
        }, 60000L);
    }

    public static void logPluginOnce(AdContext adContext) {
        if (!AppSdk.isDebug()) return;
        // The set is created before the null-context check, so it exists after any call made in
        // debug mode, even one with a null context.
        if (reportedSourceTypes == null) reportedSourceTypes = new HashSet<>();
        if (adContext == null) return;
        // Deduplication is by source type. A second call with an already-seen type returns here,
        // before any version lookup.
        if (reportedSourceTypes.contains(adContext.getSourceType())) return;
        reportedSourceTypes.add(adContext.getSourceType());
        VersionRegistry.VersionInfo info = VersionRegistry.getRuntimeVersion(adContext.getSourceType());
        StringDecoder.decode("");
        StringBuilder sb = new StringBuilder();
        sb.append(StringDecoder.decode("")).append(adContext.getSourceType())
                .append(StringDecoder.decode(""));
        // The runtime version name is used when VersionRegistry has runtime info for this type;
        // otherwise it falls back to the build version for the same type.
        sb.append(info != null ? info.getVersionName() : VersionRegistry.getBuildVersion(adContext.getSourceType()));
    }

    public static void logPositionAd(String position, String strategy) {
        if (!AppSdk.isDebug()) return;
        StringBuilder sb = new StringBuilder();
        sb.append(StringDecoder.decode("")).append(position)
                .append(StringDecoder.decode(""));
        // The stage id is appended only when a position config exists for this position; an
        // unknown position just omits it.
        PositionConfigBean bean = ConfigHolder.getPositionConfig(position);
        if (bean != null) sb.append(StringDecoder.decode("")).append(bean.getStgId());
        sb.append(StringDecoder.decode("")).append(strategy);
        // strategy must be non-null, since contains is called on it. The checks run in order and
        // only the first match adds its text, so a strategy matching several groups gets only the
        // earliest group's suffix.
        if (strategy.contains(StringDecoder.decode(""))) {
            sb.append(StringDecoder.decode(""));
        } else if (strategy.contains(StringDecoder.decode(""))
                || strategy.contains(StringDecoder.decode(""))
                || strategy.contains(StringDecoder.decode(""))) {
            sb.append(StringDecoder.decode(""));
        } else if (strategy.contains(StringDecoder.decode(""))
                || strategy.contains(StringDecoder.decode(""))) {
            sb.append(StringDecoder.decode(""));
        } else if (strategy.contains(StringDecoder.decode(""))) {
            sb.append(StringDecoder.decode(""));
        }
        StringDecoder.decode("");
    }

    public static void logAdType(int type, String count, boolean palListEmpty, boolean isPal) {
        if (!AppSdk.isDebug()) return;
        String typeStr = "";
        // Only types 5, 6, 7, 10, 10029 and 10030 get a label, and because the values differ, at
        // most one of these assignments runs. Any other type keeps typeStr at its initial value.
        if (5 == type) typeStr = StringDecoder.decode("");
        if (6 == type) typeStr = StringDecoder.decode("");
        if (7 == type) typeStr = StringDecoder.decode("");
        if (10 == type) typeStr = StringDecoder.decode("");
        if (10029 == type) typeStr = StringDecoder.decode("");
        if (10030 == type) typeStr = StringDecoder.decode("");

        // palListEmpty takes priority over isPal. For example, logAdType(10, "3", false, true)
        // takes the isPal branch with type 10, its label and count "3", while any call with
        // palListEmpty true takes the first branch whatever isPal is.
        if (palListEmpty) {
            StringDecoder.decode("");
            StringBuilder sb = new StringBuilder();
            sb.append(StringDecoder.decode("")).append(type)
                    .append(typeStr)
                    .append(StringDecoder.decode("")).append(count)
                    .append(StringDecoder.decode(""));
        } else if (isPal) {
            StringDecoder.decode("");
            StringBuilder sb = new StringBuilder();
            sb.append(StringDecoder.decode("")).append(type)
                    .append(typeStr)
                    .append(StringDecoder.decode("")).append(count)
                    .append(StringDecoder.decode(""));
        } else {
            StringDecoder.decode("");
            StringBuilder sb = new StringBuilder();
            sb.append(StringDecoder.decode("")).append(type)
                    .append(typeStr)
                    .append(StringDecoder.decode("")).append(count)
                    .append(StringDecoder.decode(""));
        }
    }

    public static void logStartup() {
        if (!AppSdk.isDebug()) return;
        StringDecoder.decode("");
        StringDecoder.decode("");
    }

    public static void logFlag(String flag, boolean state) {
        if (!AppSdk.isDebug()) return;

        // state only chooses which of the two variants is built around the flag name.
        if (state) {
            StringDecoder.decode("");
            StringBuilder sb = new StringBuilder();
            sb.append(StringDecoder.decode("")).append(flag)
                    .append(StringDecoder.decode(""));
        } else {
            StringDecoder.decode("");
            StringBuilder sb = new StringBuilder();
            sb.append(StringDecoder.decode("")).append(flag)
                    .append(StringDecoder.decode(""));
        }
    }
}
