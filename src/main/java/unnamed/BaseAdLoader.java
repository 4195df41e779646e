/*
 * Pairs a waterfall chain link with the config of the position it serves. Loaders are taken from
 * the chain itself, and the trace log built by the parent link is reachable under a second name.
 */
package unnamed;

import com.xiang.yun.major.adcore.ad.data.PositionConfigBean;
import com.xiang.yun.major.adcore.ad.loader.AdLoader;

/** A waterfall link that also knows its position's config. */
public abstract class BaseAdLoader extends AdChainController {
    public final PositionConfigBean positionConfig;
    public final StringBuffer sTraceLog;

    public BaseAdLoader(AdContext2 params, PositionConfigBean config) {
        super(params);
        this.positionConfig = config;
        // This copies the reference to the buffer the parent constructor left in traceLog, so
        // writes through either field land in one StringBuffer.
        this.sTraceLog = traceLog;
    }

    /**
     * The flag goes straight to pollLoader, so which loader comes back, or none, is decided
     * entirely by the chain.
     */
    public AdLoader findLoaderByKey(boolean shared) {
        return pollLoader(shared);
    }
}
