package com.xiang.yun.major.adcore.ad.data;

/** The high-price positions: a position whose ads are loaded ahead at a higher ecpm floor. */
public class HighEcpmPositionConfigBean {

    public static class HighEcpmPositionConfigItem {
        private String adPosId;
        private double ecpmLimit;

        public String getAdPosId() { return adPosId; }
        public void setAdPosId(String adPosId) { this.adPosId = adPosId; }
        public double getEcpmLimit() { return ecpmLimit; }
        public void setEcpmLimit(double ecpmLimit) { this.ecpmLimit = ecpmLimit; }
    }
}
