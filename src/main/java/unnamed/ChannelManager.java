/*
 * Keeps one AdChannel per loader source type, created the first time that type is asked for.
 */
package unnamed;

import com.xiang.yun.major.adcore.ad.loader.AdLoader;

import java.util.HashMap;
import java.util.Map;

/** The scheduler's load channels, by the loader's source type. */
public class ChannelManager {
    private final Map<String, AdChannel> channels = new HashMap<>();

    /**
     * synchronized so two threads asking for a new source type at the same time get the same
     * channel rather than two.
     */
    public synchronized AdChannel findChannel(AdLoader loader) {
        // Loaders with the same source type share one channel.
        String name = loader.getSourceType();
        AdChannel channel = channels.get(name);
        if (channel == null) {
            channel = new AdChannel(name);
            channels.put(name, channel);
        }
        return channel;
    }
}
