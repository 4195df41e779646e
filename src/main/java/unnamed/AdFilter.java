/*
 * One predicate: true for a config entry means that source is left out.
 */
package unnamed;

import com.xiang.yun.major.adcore.ad.data.PositionConfigBean;

/** Leaves sources of a position out of its loader chain (AdWaterfall, AdRankingManager). */
public interface AdFilter {
    boolean isFiltered(PositionConfigBean.PositionConfigItem config);
}
