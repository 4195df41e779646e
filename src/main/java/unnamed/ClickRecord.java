/*
 * Holds one clicked app's package, click time and name, and tells from the wall clock whether a
 * day has passed since the click.
 */
package unnamed;

/**
 * A pending app as PendingAppManager keeps it: the package, when its ad was clicked, and the ad's
 * report (as JSON). One not installed within a day of the click is given up.
 */
public class ClickRecord {
    static final long EXPIRE_MS = 24 * 60 * 60 * 1000L;

    private String adAppPackageName;
    private long clickTime;
    private String appName;

    public void setAdAppPackageName(String adAppPackageName) {
        this.adAppPackageName = adAppPackageName;
    }

    public void setClickTime(long clickTime) {
        this.clickTime = clickTime;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppName() {
        return appName;
    }

    /**
     * The test is strictly greater, so a record exactly 86,400,000 ms old is still live. A
     * clickTime never set stays 0, so such a record is expired at once.
     */
    public boolean isExpired() {
        return System.currentTimeMillis() - clickTime > EXPIRE_MS;
    }
}
