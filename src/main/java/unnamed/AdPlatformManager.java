/*
 * Keeps one process-wide table of ad platform contexts, built when the singleton is first created
 * from an AdConfig. An alias is registered only if all its keys are non-empty. Its context comes
 * from AdContextFactory or, failing that, a MissingAdContext placeholder, and only real contexts
 * that pass the debug version check are added to enabledPlatforms, upper-cased. After
 * construction, initAll initializes the default platforms once, initSingle initializes one
 * platform on demand, and initConfiguredPlatforms adds platforms described by cached source
 * configs.
 */
package unnamed;

import android.text.TextUtils;

import com.xiang.yun.major.adcore.ad.adsources.hudong_ad.HdAdSource;
import com.xiang.yun.major.adcore.ad.loader.config.AdSourceIDConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AdPlatformManager {
    /**
     * The aliases initAll initializes; any other registered platform waits for initSingle.
     */
    private final String[]                  defaultPlatforms = new String[]{StringDecoder.decode("")};
    /**
     * Keyed by alias for registered platforms but by getSourceType() for those added through
     * addPlatform or initPlatform; may hold MissingAdContext placeholders.
     */
    private       Map<String, AdContext>    adPlatforms;
    private       AdConfig                  config;
    /**
     * Upper-cased aliases of platforms that loaded; placeholders are never added.
     */
    private       Set<String>               enabledPlatforms;
    /**
     * Set only after initAll finishes its loop, so later calls return at once.
     */
    private       boolean                   initialized      = false;
    private static AdPlatformManager        instance;
    /**
     * An alias absent from this map makes initPlatform throw, and initConfiguredPlatforms checks
     * it to choose between initPlatform and registerPlatform.
     */
    private static final Map<String, Class<? extends AdContext>> platformClasses = new HashMap<>();

    private AdPlatformManager(AdConfig adConfig) {
        config = adConfig;
        enabledPlatforms = new HashSet<>();
        initPlatforms();
    }

    /**
     * An existing map is cleared, so a rebuild drops old contexts, while enabledPlatforms keeps
     * its earlier entries.
     */
    private void initPlatforms() {
        if (adPlatforms == null) {
            adPlatforms = new HashMap<>();
        } else {
            adPlatforms.clear();
        }

        // A later put under the same key replaces an earlier one, and each call is skipped when
        // any of its keys is empty, such as an unset app key for a platform that needs both id and
        // key.
        registerPlatform(StringDecoder.decode(""), config.getFirstPlatformAppId());
        registerPlatform(StringDecoder.decode(""), config.getSecondPlatformAppId());
        registerPlatform(StringDecoder.decode(""), config.getThirdPlatformAppId());
        registerPlatform(StringDecoder.decode(""), config.getFourthPlatformAppId(), config.getFourthPlatformAppKey());
        registerPlatform(StringDecoder.decode(""), config.getFifthPlatformAppId());
        registerPlatform(StringDecoder.decode(""), config.getSixthPlatformAppId(), config.getSixthPlatformAppKey());
        registerPlatform(StringDecoder.decode(""), config.getSeventhPlatformAppId());
        registerPlatform(StringDecoder.decode(""), config.getEighthPlatformAppId());
        registerPlatform(StringDecoder.decode(""), config.getNinthPlatformAppId(), config.getNinthPlatformAppKey());
        registerPlatform(StringDecoder.decode(""), config.getTenthPlatformAppId());
        registerPlatform(StringDecoder.decode(""), config.getEleventhPlatformAppId());
        registerPlatform(StringDecoder.decode(""), StringDecoder.decode(""));
        registerPlatform(StringDecoder.decode(""), config.getThirteenthPlatformAppId(), config.getThirteenthPlatformAppKey());
        // Created straight from its class with no keys, so it is added whatever the config holds.
        addPlatform(StringDecoder.decode(""), HdAdSource.class);
        registerPlatform(StringDecoder.decode(""), config.getFifteenthPlatformAppId(), config.getFifteenthPlatformAppKey());
        registerPlatform(StringDecoder.decode(""), config.getSixteenthPlatformAppId());
        registerPlatform(StringDecoder.decode(""), config.getSeventeenthPlatformAppId());
        registerPlatform(StringDecoder.decode(""), StringDecoder.decode(""));
        registerPlatform(StringDecoder.decode(""), StringDecoder.decode(""));
        registerPlatform(StringDecoder.decode(""), config.getTwentiethPlatformAppId());

        // Eager initialization happens only when an SDK config exists and login is not enabled;
        // otherwise initAll must be called later.
        if (shouldInit()) {
            initAll();
        }
    }

    /**
     * Never creates the singleton; calling it before getInstance throws.
     */
    public static AdPlatformManager get() {
        if (instance != null) {
            return instance;
        }
        throw new RuntimeException(StringDecoder.decode(""));
    }

    // In debug builds, fails fast when the runtime version is older than the one built against
    private boolean checkVersion(String alias) {
        if (AppSdk.isDebug()) {
            final VersionRegistry.VersionInfo runtimeVersion = VersionRegistry.getRuntimeVersion(alias);
            final VersionRegistry.VersionInfo buildVersion = VersionRegistry.getBuildVersion(alias);
            // A null runtime version passes; only an older runtime code fails, so runtime 3
            // against build 5 throws.
            if (runtimeVersion != null && runtimeVersion.getVersionCode() < buildVersion.getVersionCode()) {
                throw new RuntimeException(StringDecoder.decode("")
                        + alias + StringDecoder.decode("") + buildVersion.getVersionName());
            }
        }
        return true;
    }

    private void addPlatform(String platformAlias, Class<? extends AdContext> clazz) {
        AdContext plat = null;
        try {
            // A class that cannot be instantiated is logged and skipped; no exception reaches the
            // caller.
            plat = clazz.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (plat != null) {
            // Stored under the context's own source type rather than the alias, so findPlatform
            // must be asked with that type.
            adPlatforms.put(plat.getSourceType(), plat);
            enabledPlatforms.add(platformAlias.toUpperCase());
        }
    }

    private void initPlatform(String platformAlias, String... keys) {
        Class<? extends AdContext> clazz = platformClasses.get(platformAlias);
        // Unlike registerPlatform, an unknown alias is an error here rather than a placeholder.
        if (clazz == null) {
            throw new IllegalArgumentException(StringDecoder.decode(""));
        }

        // Any empty key leaves the platform out of both collections.
        if (hasEmptyKey(keys)) {
            String msg = StringDecoder.decode("") + clazz.getSimpleName() + StringDecoder.decode("");
            return;
        }

        AdContext platformInstance = null;
        try {
            platformInstance = clazz.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
            String msg = clazz.getSimpleName() + StringDecoder.decode("");
        }
        if (platformInstance != null) {
            adPlatforms.put(platformInstance.getSourceType(), platformInstance);
            enabledPlatforms.add(platformAlias.toUpperCase());
            String msg = StringDecoder.decode("") + platformInstance.getClass().getSimpleName();
        }
    }

    private boolean loadPlatform(String alias) {
        // getPlatform never returns null, so a missing platform is still stored, as a
        // MissingAdContext.
        AdContext plat = getPlatform(alias);
        adPlatforms.put(alias, plat);
        // True only for a real context; a placeholder keeps the alias out of enabledPlatforms.
        return !(plat instanceof MissingAdContext);
    }

    private boolean shouldInit() {
        if (AppSdk.getConfig() == null) {
            return false;
        }
        return !LoginManager.getInstance().isLoginEnabled();
    }

    private boolean hasEmptyKey(String... keys) {
        // Passing no keys counts as complete, so registerPlatform(alias) with no keys proceeds,
        // while keys ("id", "") are rejected.
        if (keys == null || keys.length == 0) {
            return false;
        }
        for (String key : keys) {
            if (TextUtils.isEmpty(key)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Double-checked creation: only the first call's config is used; later calls return the
     * existing instance and ignore their argument.
     */
    public static AdPlatformManager getInstance(AdConfig adConfig) {
        if (instance == null) {
            synchronized (AdPlatformManager.class) {
                if (instance == null) {
                    instance = new AdPlatformManager(adConfig);
                }
            }
        }
        return instance;
    }

    private boolean registerPlatform(String alias, String... keys) {
        if (hasEmptyKey(keys)) {
            return false;
        }

        boolean loaded = loadPlatform(alias);
        // checkVersion runs only for real contexts; in debug builds an outdated one throws here
        // after it has already been stored in adPlatforms.
        if (loaded && checkVersion(alias)) {
            enabledPlatforms.add(alias.toUpperCase());
        }
        return loaded;
    }

    public void initSingle(String alias) {
        AdContext ctx = findPlatform(alias);
        // Unknown aliases and ready contexts are left alone; readiness is checked again after
        // taking the lock, before init runs.
        if (ctx != null && !ctx.isReady()) {
            synchronized (alias) {
                if (!ctx.isReady()) {
                    ctx.init(AppSdk.getApplicationContext(), AppSdk.getConfig());
                }
            }
        }
    }

    public void initConfiguredPlatforms() {
        Map<String, AdSourceIDConfig> cache = AdSourceConfigCache.getInstance().getConfigs();
        for (String key : cache.keySet()) {
            AdSourceIDConfig cfg = cache.get(key);
            // enabledPlatforms holds upper-cased aliases, so only an upper-case key matches and is
            // skipped here.
            if (enabledPlatforms.contains(key) || cfg == null) {
                StringDecoder.decode("");
                String msg = StringDecoder.decode("") + key + StringDecoder.decode("");
                continue;
            }
            List<String> keyList = new ArrayList<>();
            // Keys are gathered in the order appId, appKey, appSecret with empty ones dropped, so
            // a config with only appId and appSecret yields [appId, appSecret].
            if (!TextUtils.isEmpty(cfg.appId)) {
                keyList.add(cfg.appId);
            }
            if (!TextUtils.isEmpty(cfg.appKey)) {
                keyList.add(cfg.appKey);
            }
            if (!TextUtils.isEmpty(cfg.appSecret)) {
                keyList.add(cfg.appSecret);
            }
            String[] appKeys = keyList.toArray(new String[0]);

            if (AppSdk.isDebug()) {
                StringDecoder.decode("");
                String msg1 = StringDecoder.decode("") + key + " " + cfg.toString();
                StringDecoder.decode("");
                String msg2 = StringDecoder.decode("") + key + " " + Arrays.toString(appKeys);
            }

            // The branch is chosen by the cache key, but the alias actually passed on is
            // cfg.platform.
            if (platformClasses.containsKey(key)) {
                StringDecoder.decode("");
                StringDecoder.decode("");
                initPlatform(cfg.platform, appKeys);
            } else {
                StringDecoder.decode("");
                StringDecoder.decode("");
                registerPlatform(cfg.platform, appKeys);
            }
        }
    }

    public Set<String> getEnabledPlatforms() {
        // A read-only view: callers see later additions but cannot change the set.
        return Collections.unmodifiableSet(enabledPlatforms);
    }

    public void initAll() {
        if (initialized) {
            return;
        }
        for (String alias : defaultPlatforms) {
            AdContext ctx = findPlatform(alias);
            if (ctx != null && !ctx.isReady()) {
                synchronized (alias) {
                    if (!ctx.isReady()) {
                        // Platforms that support asynchronous callbacks are skipped here and stay
                        // uninitialized.
                        if (ctx.isSupportAsynCallback()) {
                            continue;
                        }
                        ctx.init(AppSdk.getApplicationContext(), AppSdk.getConfig());
                    }
                }
            }
        }
        initialized = true;
    }

    public void setPersonalEnable(boolean enable) {
        // Before the table exists there is nothing to update; otherwise every stored context,
        // placeholders included, receives the flag.
        if (adPlatforms == null) {
            StringDecoder.decode("");
            return;
        }
        for (AdContext plat : adPlatforms.values()) {
            plat.personalEnable(enable);
        }
    }

    public List<AdContext> getPlatforms() {
        // A snapshot copy that later registrations do not change.
        return new ArrayList<>(adPlatforms.values());
    }

    public AdContext getPlatform(String alias) {
        // A platform the factory cannot create becomes a MissingAdContext for that alias, so the
        // result is never null.
        AdContext plat = AdContextFactory.create(alias);
        if (plat != null) {
            StringDecoder.decode("");
            String msg1 = StringDecoder.decode("") + alias;
        } else {
            StringDecoder.decode("");
            String msg2 = StringDecoder.decode("") + alias + StringDecoder.decode("") + alias + StringDecoder.decode("") + alias + StringDecoder.decode("");
            plat = new MissingAdContext(alias);
        }
        return plat;
    }

    public AdContext findPlatform(String alias) {
        // A plain lookup with no creation: null for an unregistered key, a placeholder for one
        // registered as missing.
        return adPlatforms.get(alias);
    }
}
