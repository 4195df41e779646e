/*
 * Server config of the high-price positions, with separate lists for configured and failed
 * entries, both for its own positions and for the bottom pool. The bottom-pool lists reuse
 * BottomAdPoolConfig's item types.
 */
package com.xiang.yun.major.adcore.ad.data;

import java.util.List;

/**
 * The high-price positions: a position whose ads are loaded ahead at a higher ecpm floor, by
 * position type; the config also brings the bottom pool's positions.
 */
public class HighEcpmPositionConfigBean {
    public List<SuccessPositionConfigItem> poolConfigs;
    public List<ErrorPositionConfigItem> errorPoolConfigs;
    public List<BottomAdPoolConfig.SuccessPositionConfigItem> bottomAdPoolConfigs;
    public List<BottomAdPoolConfig.ErrorPositionConfigItem> errorBottomAdPoolConfigs;

    /** A high-price position: its pool position (adPoolId), position type and sources. */
    public static class HighEcpmPositionConfigItem extends PositionConfigBean {
    }

    /**
     * Adds nothing to HighEcpmPositionConfigItem; it only marks an entry as configured.
     */
    public static class SuccessPositionConfigItem extends HighEcpmPositionConfigItem {
    }

    /** A position the server could not configure, with its reason. */
    public static class ErrorPositionConfigItem extends HighEcpmPositionConfigItem {
        public String errorMsg;
    }
}
