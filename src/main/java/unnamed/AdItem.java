/*
 * A plain mutable record the ranking fills in: config and rank are set directly, and loader stays
 * null until one is made.
 */
package unnamed;

import com.xiang.yun.major.adcore.ad.loader.AdLoader;
import com.xiang.yun.major.adcore.ad.data.PositionConfigBean;

import java.util.concurrent.atomic.AtomicBoolean;

/** One source of a position as the ranking lists it: its config, its rank by ecpm and its loader once made. */
public class AdItem {
    public PositionConfigBean.PositionConfigItem config;
    public int rank;
    public AdLoader loader;
    /** Set once the scheduler (AdLoadScheduler) has started the item's load. */
    public final AtomicBoolean requested = new AtomicBoolean(false);
}
