/*
 * Adds no behaviour to ChainedAdLoader; it passes the context and the position's config upward
 * unchanged.
 */
package unnamed;

import com.xiang.yun.major.adcore.ad.data.PositionConfigBean;

/** A priority level's link of a position with bid configs, loading in bid mode (a ChainedAdLoader). */
public class BidConfigChain extends ChainedAdLoader {

    public BidConfigChain(AdContext2 params, PositionConfigBean config) {
        super(params, config);
    }
}
