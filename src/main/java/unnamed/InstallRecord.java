/*
 * Records a download started by an ad click: the package and click time sit behind getters, and
 * the ad's report is a public final field.
 */
package unnamed;

/** An app that an ad's click started downloading: its package, when the ad was clicked, and the ad's report. */
public class InstallRecord {
    private final String packageName;
    private final long clickTime;
    public final AdEventReporter data;

    public InstallRecord(String packageName, long clickTime, AdEventReporter data) {
        this.packageName = packageName;
        this.clickTime = clickTime;
        this.data = data;
    }

    public String getPackageName() {
        return packageName;
    }

    public long getClickTime() {
        return clickTime;
    }
}
