/*
 * Holds only its name. load checks canLoad first, so a second call for a loader that has already
 * started does nothing. Because canLoad is public and not final, a subclass can change that rule.
 */
package unnamed;

import com.xiang.yun.major.adcore.ad.loader.AdLoader;

/** The way the scheduler (AdLoadScheduler) starts a loader's load: one channel per source type. */
public class AdChannel {
    private final String name;

    public AdChannel(String name) {
        this.name = name;
    }

    public String getChannelName() {
        return name;
    }

    /** A loader loads once. */
    public boolean canLoad(AdLoader loader) {
        return !loader.hasStarted();
    }

    /** Starts the loader's load unless it has started already. */
    public void load(AdLoader loader, boolean history) {
        if (canLoad(loader)) {
            loader.load();
        }
    }
}
