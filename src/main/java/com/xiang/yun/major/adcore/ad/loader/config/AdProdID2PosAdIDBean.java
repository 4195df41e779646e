/*
 * Plain holder of one product id to position id pair.
 */
package com.xiang.yun.major.adcore.ad.loader.config;

/** One mapping of a product's ad id to the ad position id that serves it. */
public class AdProdID2PosAdIDBean {
    public String productID;
    public String positionId;
}
