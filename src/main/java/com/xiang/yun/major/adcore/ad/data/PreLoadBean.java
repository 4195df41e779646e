/*
 * Plain holder of the preload config, filled by assigning its public fields directly.
 */
package com.xiang.yun.major.adcore.ad.data;

import java.util.List;

/** The preload config: how many positions load at once, and the positions to load ahead. */
public class PreLoadBean {
    public int adLoadQueueSize;
    public List<AdConfigBean> positionList;

    /** A position to load ahead; with a virtual position id only its material is loaded. */
    public static class AdConfigBean {
        public String adPosId;
        public String vAdPosId;

        @Override
        public String toString() {
            // Joins both ids with a slash and prints null for a missing one, e.g. "P1/null".
            return adPosId + "/" + vAdPosId;
        }
    }
}
