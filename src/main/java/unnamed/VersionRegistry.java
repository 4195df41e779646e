/*
 * Two static maps keyed by platform alias, one for runtime versions and one for build versions.
 * Both are read under the class lock, and an alias with no entry gives null.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * The ad platforms' SDK versions: the one each platform runs with and the one the app was built
 * against. No platform of the app records its versions here, so the debug check finds none.
 */
public final class VersionRegistry {
    private static final Map<String, VersionInfo> runtime = new HashMap<>();
    private static final Map<String, VersionInfo> build = new HashMap<>();

    private VersionRegistry() {
    }

    /**
     * Synchronized on the class together with getBuildVersion, because HashMap gives no guarantees
     * under concurrent access.
     */
    public static synchronized VersionInfo getRuntimeVersion(String alias) {
        return runtime.get(alias);
    }

    public static synchronized VersionInfo getBuildVersion(String alias) {
        return build.get(alias);
    }

    /** A version's code and name. */
    public static final class VersionInfo {
        private final int versionCode;
        private final String versionName;

        /**
         * The pair is immutable once built; the name is stored as given, null included.
         */
        public VersionInfo(int versionCode, String versionName) {
            this.versionCode = versionCode;
            this.versionName = versionName;
        }

        public int getVersionCode() {
            return versionCode;
        }

        public String getVersionName() {
            return versionName;
        }
    }
}
