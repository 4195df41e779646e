/*
 * A process-wide holder of two login flags that any thread can read.
 */
package unnamed;

/**
 * Whether the login server's config has been loaded, and whether it lets the device log in by itself
 * (not before it has been loaded: the device then signs its user in through the user service).
 */
public final class ConfigManager {

    private static final ConfigManager INSTANCE = new ConfigManager();

    /**
     * Both flags are volatile, so a write on one thread is seen by reads on other threads without
     * locking. Both are false until setState runs.
     */
    private volatile boolean readyToLogin;
    private volatile boolean loaded;

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public boolean isReadyToLogin() {
        return readyToLogin;
    }

    /**
     * Both flags are written in the one call.
     */
    public void setState(boolean readyToLogin, boolean loaded) {
        this.readyToLogin = readyToLogin;
        this.loaded = loaded;
    }
}
