/*
 * Differs from AutoCacheChain only by passing bidMode true to its package-private constructor; all
 * behaviour is inherited.
 */
package unnamed;

import com.xiang.yun.major.adcore.ad.data.PositionConfigBean;

/** The auto-strategy link of a position loading in bid mode: only sources that may bid are ranked in. */
public class AutoBiddingChain extends AutoCacheChain {

    public AutoBiddingChain(AdContext2 adContext, PositionConfigBean config) {
        super(adContext, config, true);
    }
}
