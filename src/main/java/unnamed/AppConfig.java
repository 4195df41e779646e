/*
 * Collects app, device, user, channel and endpoint settings into one object that other code reads
 * through getters. Callers fill an AppConfig.Builder through chained setters, each storing its
 * argument and returning the same builder, then call build(). build() copies the builder's values
 * into a new AppConfig through private setters, passes the debug flag to LogUtils and SdkConfig,
 * and fills an empty channel id with the app name. After build, only setUserData2,
 * setFlushInterval2 and setListener2 can change the object from outside. The tool and rebate URLs
 * have no setter at all and keep their initial values.
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * Field initializers hold only for an instance made with the implicit public constructor. build()
 * overwrites every field except the tool and rebate URLs with the builder's values, so a built
 * config carries the builder's defaults, not these.
 */
public class AppConfig {

    /**
     * A string that defaults to "" can still be null in a built config, because the builder
     * setters store whatever they are given, null included.
     */
    private String appName = "";
    private String mProjectName = "";

    private String manufacturer = "";
    private String model = "";
    private String brand = "";
    /**
     * Has no initializer, and neither has the builder's copy, so it stays null unless
     * setAppVersion was called before build().
     */
    private String appVersion;
    private String osVersion = "";
    private String networkType;
    /**
     * Defaults to 0 both here and in the builder; no range is checked on the way in.
     */
    private int flushInterval;
    /**
     * Reads 1 in a built config when setMaxRetries was never called, because build() copies the
     * builder's default of 1 over this field's 0.
     */
    private int maxRetries;
    private boolean debug;
    private boolean encrypted;
    private int sendStrategy = 0;

    /**
     * Stays null unless setExcludedClasses was called. The builder keeps the caller's list
     * reference and build() passes that same reference here.
     */
    private List<Class<?>> excludedClasses;

    private String imei = "";
    private String androidId = "";
    private String deviceName;
    private String oaid = "";
    /**
     * build() copies the builder's value as is, which is null when setPageClass was never called.
     */
    @NonNull
    private Class<?> pageClass;
    private String appKey;
    private String token;
    private String userId;
    private String timezone = "";

    private String ipAddress = "";
    private String region = "";
    private String language = "";

    /**
     * The builder holds the same string as its own default, so this value is what build() writes
     * back unless setSensorsUrl supplies another.
     */
    private String sensorsUrl = "https://sensors.tracking.example:4006/sa?project=demo";
    private String sensorsTestUrl = "http://sensorstest.tracking.example/sa?project=demo_test";

    private String channelName;
    private String channelId = "";
    private String sensorsVersion = "1";
    private String productPrefix = "17305_prdid_";
    /**
     * Held as text; nothing in this class parses or range-checks it.
     */
    private String maxCacheSize = "200000";
    @NonNull
    private String mAppSecret = "";

    private boolean logEnabled = false;
    private boolean trackEnabled = false;
    private boolean autoTrack;
    private Object userData;

    /**
     * None of the tool or rebate URLs has a setter in this class or in the builder, so every
     * instance returns these initial values.
     */
    private String toolUrl = "https://tool.service.example/";
    private String toolTestUrl = "https://testtool.service.example/";
    private String toolApiUrl = "https://tool.service.example/";
    private String toolDevUrl = "https://testtool.service.example/";
    private String rebateUrl = "http://rebate.example/";
    private Listener listener;
    private DataProcessor dataProcessor;
    @NonNull
    private Class<?> receiverClass;
    private boolean crashEnabled;

    /**
     * In a built config this returns the builder's logLevel, which is 0 unless setLogLevel was
     * called, not the initializer of 1.
     */
    @Deprecated
    public int getLogLevel() {
        return logLevel;
    }

    /**
     * The initializer 1 survives only on instances made with the bare constructor.
     */
    private int logLevel = 1;

    public String getToolUrl() {
        return toolUrl;
    }

    public String getToolTestUrl() {
        return toolTestUrl;
    }

    public String getToolApiUrl() {
        return toolApiUrl;
    }

    public String getToolDevUrl() {
        return toolDevUrl;
    }

    public String getRebateUrl() {
        return rebateUrl;
    }

    public String getAppName() {
        return appName;
    }

    public String getmProjectName() {
        return mProjectName;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public String getModel() {
        return model;
    }

    public String getBrand() {
        return brand;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public String getNetworkType() {
        return networkType;
    }

    public int getFlushInterval() {
        return flushInterval;
    }

    public int getMaxRetries() {
        return maxRetries;
    }

    public boolean isDebug() {
        return debug;
    }

    public boolean isEncrypted() {
        return encrypted;
    }

    public int getSendStrategy() {
        return sendStrategy;
    }

    /**
     * Returns the stored reference itself, so callers get the same list object the builder was
     * given.
     */
    public List<Class<?>> getExcludedClasses() {
        return excludedClasses;
    }

    public String getImei() {
        return imei;
    }

    public String getAndroidId() {
        return androidId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getOaid() {
        return oaid;
    }

    public Class<?> getPageClass() {
        return pageClass;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public String getTimezone() {
        return timezone;
    }

    public String getSensorsUrl() {
        return sensorsUrl;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public String getLanguage() {
        return language;
    }

    public String getRegion() {
        return region;
    }

    public String getChannelName() {
        return channelName;
    }

    /**
     * When the builder's channel id was null or empty, this returns the app name as it stood at
     * build time.
     */
    public String getChannelId() {
        return channelId;
    }

    public String getSensorsVersion() {
        return sensorsVersion;
    }

    public String getProductPrefix() {
        return productPrefix;
    }

    public String getMaxCacheSize() {
        return maxCacheSize;
    }


    public String getSensorsTestUrl() {
        return sensorsTestUrl;
    }

    public boolean isLogEnabled() {
        return logEnabled;
    }

    public boolean isTrackEnabled() {
        return trackEnabled;
    }

    public boolean isAutoTrack() {
        return autoTrack;
    }

    /**
     * Returns whatever object build() or setUserData2 last stored; no type is enforced.
     */
    public Object getUserData() {
        return userData;
    }

    public DataProcessor getDataProcessor() {
        return dataProcessor;
    }

    public Listener getListener() {
        return listener;
    }

    public Class<?> getReceiverClass() {
        return receiverClass;
    }

    public boolean isCrashEnabled() {
        return crashEnabled;
    }


    /**
     * Returns the builder's secret, "" when setAppSecret was never called.
     */
    @NonNull
    public String getAppSecret() {
        return mAppSecret;
    }


    /**
     * Each setter assigns one field and returns this, so calls chain, and a later call for the
     * same field replaces the earlier value. A builder can be built more than once. Each build()
     * makes a new AppConfig that shares the same listener, processor, list and class references,
     * and it repeats the static debug calls.
     */
    public static final class Builder {
        private String userId;
        private String appName = "";
        private String model = "";
        /**
         * Differs from AppConfig's own default of 0; this 1 is the value build() copies.
         */
        private int maxRetries = 1;
        private String channelName;
        private List<Class<?>> excludedClasses;
        private String androidId = "";
        private String timezone = "";
        private String appKey;
        private String deviceName;
        private String brand = "";
        private Listener listener;
        private boolean crashEnabled;
        private String manufacturer = "";
        private String region = "";
        private String oaid = "";
        private boolean autoTrack;
        private Object userData;
        private String sensorsTestUrl = "http://sensorstest.tracking.example/sa?project=demo_test";
        private String appVersion;
        private String networkType;
        private String sensorsVersion = "1";
        private String mProductPrefix = "17305_prdid_";
        private String maxCacheSize = "200000";
        private String mChannelId = "";
        private String language = "";
        private String mProjectName = "";
        private int sendStrategy = 0;
        private boolean trackOnLaunch = true;
        private boolean debug;
        private DataProcessor dataProcessor;
        private String ipAddress = "";
        @NonNull
        private String mAppSecret = "";
        private int flushInterval;
        @NonNull
        private Class<?> receiverClass;
        @NonNull
        private Class<?> pageClass;
        private String osVersion = "";
        private boolean logEnabled = false;
        private boolean trackEnabled = false;
        /**
         * Defaults to 0, and build() always copies it, so the outer class's initializer of 1 never
         * shows in a built config.
         */
        private int logLevel;
        private String defaultChannel = "bbznet";
        private String imei = "";
        private String token;
        private String sensorsUrl = "https://sensors.tracking.example:4006/sa?project=demo";


        /**
         * Same as new Builder(); each call returns a fresh builder with all defaults.
         */
        public static Builder create() {
            return new Builder();
        }

        public Builder setAndroidId(String androidId) {
            this.androidId = androidId;
            return this;
        }


        public Builder setOaid(String oaid) {
            this.oaid = oaid;
            return this;
        }

        @Deprecated
        public Builder setLogLevel(int level) {
            this.logLevel = level;
            return this;
        }


        public Builder setExcludedClasses(@NonNull List<Class<?>> excludedClasses) {
            this.excludedClasses = excludedClasses;
            return this;
        }

        public Builder setImei(String imei) {
            this.imei = imei;
            return this;
        }

        public Builder setProjectName(String projectName) {
            this.mProjectName = projectName;
            return this;
        }

        public Builder setToken(String token) {
            this.token = token;
            return this;
        }

        public Builder setSensorsTestUrl(String url) {
            this.sensorsTestUrl = url;
            return this;
        }

        public Builder setTimezone(String timezone) {
            this.timezone = timezone;
            return this;
        }

        public Builder setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public Builder setIpAddress(String ipAddress) {
            this.ipAddress = ipAddress;
            return this;
        }

        public Builder setLanguage(String language) {
            this.language = language;
            return this;
        }

        public Builder setChannelName(String channelName) {
            this.channelName = channelName;
            return this;
        }

        public Builder setModel(String model) {
            this.model = model;
            return this;
        }

        public Builder setTrackOnLaunch(boolean isTrack) {
            this.trackOnLaunch = isTrack;
            return this;
        }

        public Builder setMaxCacheSize(String maxCacheSize) {
            this.maxCacheSize = maxCacheSize;
            return this;
        }

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder setAppKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public Builder setAutoTrack(boolean autoTrack) {
            this.autoTrack = autoTrack;
            return this;
        }


        public Builder setAppSecret(@NonNull String appSecret) {
            this.mAppSecret = appSecret;
            return this;
        }

        public Builder setSensorsVersion(String version) {
            this.sensorsVersion = version;
            return this;
        }

        public Builder setManufacturer(String manufacturer) {
            this.manufacturer = manufacturer;
            return this;
        }

        public Builder setAppVersion(String version) {
            this.appVersion = version;
            return this;
        }

        public Builder setDataProcessor(DataProcessor dataProcessor) {
            this.dataProcessor = dataProcessor;
            return this;
        }

        public Builder setBrand(String brand) {
            this.brand = brand;
            return this;
        }

        public Builder setDeviceName(String deviceName) {
            this.deviceName = deviceName;
            return this;
        }


        /**
         * Any int is accepted, including 0 and negatives.
         */
        public Builder setMaxRetries(int count) {
            this.maxRetries = count;
            return this;
        }


        public Builder setNetworkType(String networkType) {
            this.networkType = networkType;
            return this;
        }


        public Builder setDefaultChannel(String defaultChannel) {
            this.defaultChannel = defaultChannel;
            return this;
        }


        public Builder setPageClass(@NonNull Class<?> pageClass) {
            this.pageClass = pageClass;
            return this;
        }

        public Builder setListener(Listener listener) {
            this.listener = listener;
            return this;
        }


        /**
         * A null or empty id here makes build() store the app name as the channel id.
         */
        public Builder setChannelId(String channelId) {
            this.mChannelId = channelId;
            return this;
        }


        public Builder setOsVersion(String version) {
            this.osVersion = version;
            return this;
        }

        public Builder setUserData(Object userData) {
            this.userData = userData;
            return this;
        }

        public Builder setProductPrefix(String prefix) {
            this.mProductPrefix = prefix;
            return this;
        }

        public Builder setCrashEnabled(boolean enabled) {
            this.crashEnabled = enabled;
            return this;
        }


        public Builder setFlushInterval(int interval) {
            this.flushInterval = interval;
            return this;
        }

        public Builder setReceiverClass(@NonNull Class<?> cls) {
            this.receiverClass = cls;
            return this;
        }


        public Builder setSendStrategy(int strategy) {
            this.sendStrategy = strategy;
            return this;
        }

        public Builder setSensorsUrl(String url) {
            this.sensorsUrl = url;
            return this;
        }

        public Builder setTrackEnabled(boolean trackEnabled) {
            this.trackEnabled = trackEnabled;
            return this;
        }

        /**
         * Also serves as the channel id fallback in build() when no channel id was set.
         */
        public Builder setAppName(String name) {
            this.appName = name;
            return this;
        }

        public Builder setLogEnabled(boolean logEnabled) {
            this.logEnabled = logEnabled;
            return this;
        }

        public Builder setRegion(String region) {
            this.region = region;
            return this;
        }

        /**
         * The copy calls write separate fields, so their order is free. The one exception is the
         * channel-id fallback, which must run after setmChannelId so that it can replace an empty
         * value.
         */
        public AppConfig build() {
            AppConfig config = new AppConfig();
            config.setOsVersion(osVersion);
            config.setmProjectName(mProjectName);
            config.setOs(model);
            config.setTimezone(timezone);
            config.setAppName(appName);
            config.setProductPrefix(mProductPrefix);
            config.setSensorsUrl(sensorsUrl);
            config.setRegion(region);
            config.setLanguage(language);
            config.setmMaxCacheSize(maxCacheSize);
            config.setBrand(brand);
            config.setImei(imei);
            config.setAndroidId(androidId);
            config.setSensorsVersion(sensorsVersion);
            config.setSensorsTestUrl(sensorsTestUrl);
            config.setmChannelId(mChannelId);
            config.setOaid(oaid);
            config.setManufacturer(manufacturer);
            config.setIpAddress(ipAddress);
            config.setSendStrategy(sendStrategy);
            config.setDebug(debug);
            config.setMaxRetries(maxRetries);
            config.setEncrypted(trackOnLaunch);
            config.setChannelName(channelName);
            config.setToken(token);
            config.setCrashEnabled(crashEnabled);
            config.setListener(listener);
            config.setReceiverClass(receiverClass);
            config.setPageClass(pageClass);
            config.setAppSecret(mAppSecret);
            config.setFlushInterval(flushInterval);
            config.setUserData(userData);
            config.setExcludedClasses(excludedClasses);
            config.setDeviceName(deviceName);
            config.setAppVersion(appVersion);
            config.setLogEnabled(logEnabled);
            config.setTrackEnabled(trackEnabled);
            config.setDataProcessor(dataProcessor);
            config.setAppKey(appKey);
            config.setNetworkType(networkType);
            config.setUserId(userId);
            config.setAutoTrack(autoTrack);
            config.setLogLevel(logLevel);
            // These are static calls, so each build() passes this builder's debug flag to LogUtils
            // and SdkConfig, even if the returned config is never used.
            LogUtils.setDebug(debug);
            SdkConfig.setDebugMode(debug);
            // without a channel id the app name is used instead
            if (TextUtils.isEmpty(mChannelId)) {
                // TextUtils.isEmpty treats null and "" alike. For example, with setAppName("demo")
                // and no setChannelId call, mChannelId is "", so channelId becomes "demo";
                // setChannelId("42") would leave "42". If appName is also empty or null, channelId
                // ends up with that value.
                config.setmChannelId(appName);
            }
            return config;
        }
    }

    /**
     * The private setters are called only from build() in this class, so outside code cannot
     * change a built config through them.
     */
    private void setAppName(String appName) {
        this.appName = appName;
    }

    private void setProductPrefix(String productPrefix) {
        this.productPrefix = productPrefix;
    }

    private void setSensorsUrl(String sensorsUrl) {
        this.sensorsUrl = sensorsUrl;
    }

    private void setRegion(String region) {
        this.region = region;
    }

    private void setLanguage(String language) {
        this.language = language;
    }

    private void setmMaxCacheSize(String maxCacheSize) {
        this.maxCacheSize = maxCacheSize;
    }

    private void setAndroidId(String androidId) {
        this.androidId = androidId;
    }

    private void setImei(String imei) {
        this.imei = imei;
    }

    private void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    private void setOs(String model) {
        this.model = model;
    }

    private void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    private void setmProjectName(String mProjectName) {
        this.mProjectName = mProjectName;
    }

    private void setSendStrategy(int sendStrategy) {
        this.sendStrategy = sendStrategy;
    }

    private void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    private void setLogEnabled(boolean logEnabled) {
        this.logEnabled = logEnabled;
    }

    private void setTrackEnabled(boolean trackEnabled) {
        this.trackEnabled = trackEnabled;
    }

    private void setAutoTrack(boolean autoTrack) {
        this.autoTrack = autoTrack;
    }

    private void setUserData(Object userData) {
        this.userData = userData;
    }

    private void setSensorsVersion(String sensorsVersion) {
        this.sensorsVersion = sensorsVersion;
    }

    private void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    private void setSensorsTestUrl(String sensorsTestUrl) {
        this.sensorsTestUrl = sensorsTestUrl;
    }

    /**
     * When the channel id is empty, build() calls this twice: first with the empty value, then
     * with the app name.
     */
    private void setmChannelId(String channelId) {
        this.channelId = channelId;
    }

    private void setBrand(String brand) {
        this.brand = brand;
    }

    private void setEncrypted(boolean encrypted) {
        this.encrypted = encrypted;
    }

    private void setMaxRetries(int maxRetries) {
        this.maxRetries = maxRetries;
    }

    private void setDebug(boolean debug) {
        this.debug = debug;
    }

    private void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    private void setOaid(String oaid) {
        this.oaid = oaid;
    }

    private void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    private void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    private void setNetworkType(String networkType) {
        this.networkType = networkType;
    }

    /**
     * Stores the reference handed over by build(), which is the caller's original list.
     */
    private void setExcludedClasses(List<Class<?>> excludedClasses) {
        this.excludedClasses = excludedClasses;
    }

    private void setFlushInterval(int flushInterval) {
        this.flushInterval = flushInterval;
    }

    private void setPageClass(Class<?> pageClass) {
        this.pageClass = pageClass;
    }

    private void setReceiverClass(@NonNull Class<?> receiverClass) {
        this.receiverClass = receiverClass;
    }

    private void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    private void setToken(String token) {
        this.token = token;
    }

    private void setCrashEnabled(boolean crashEnabled) {
        this.crashEnabled = crashEnabled;
    }

    private void setListener(Listener listener) {
        this.listener = listener;
    }

    private void setDataProcessor(DataProcessor dataProcessor) {
        this.dataProcessor = dataProcessor;
    }

    private void setAppSecret(String appSecret) {
        this.mAppSecret = appSecret;
    }

    private void setLogLevel(int logLevel) {
        this.logLevel = logLevel;
    }


    /**
     * One of three public setters on a built config. It replaces the object build() stored, and
     * getUserData returns the new object from then on.
     */
    public void setUserData2(Object userData2) {
        this.userData = userData2;
    }

    private void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Overwrites the interval after build with no range check, so 0 and negatives are stored as
     * they are.
     */
    public void setFlushInterval2(int i) {
        this.flushInterval = i;
    }

    /**
     * Replaces the listener build() stored; passing null clears it, and getListener then returns
     * null.
     */
    public void setListener2(Listener listener) {
        this.listener = listener;
    }
}
