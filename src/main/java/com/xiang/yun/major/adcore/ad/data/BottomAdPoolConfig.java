/*
 * Server config of the bottom ad pool, split into positions that were configured and positions
 * that failed, each a subtype of PositionConfigBean.
 */
package com.xiang.yun.major.adcore.ad.data;

import java.util.List;

/** The bottom pool's positions: per position type, the pool position to load and how many ads to keep. */
public class BottomAdPoolConfig {
    public List<SuccessPositionConfigItem> poolConfigs;
    public List<ErrorPositionConfigItem> errorPoolConfigs;

    public BottomAdPoolConfig(List<SuccessPositionConfigItem> poolConfigs, List<ErrorPositionConfigItem> errorPoolConfigs) {
        this.poolConfigs = poolConfigs;
        this.errorPoolConfigs = errorPoolConfigs;
    }

    /** A pool position: its id (adPoolId), position type and sources. */
    public static class BottomAdPoolConfigItem extends PositionConfigBean {
    }

    public static class SuccessPositionConfigItem extends BottomAdPoolConfigItem {
        /**
         * A plain int with no default, so an absent value reads as 0.
         */
        public int minCacheAdCount;
    }

    /** A position the server could not configure, with its reason. */
    public static class ErrorPositionConfigItem extends BottomAdPoolConfigItem {
        /**
         * Present only on failed entries; configured entries carry minCacheAdCount instead.
         */
        public String errorMsg;
    }
}
