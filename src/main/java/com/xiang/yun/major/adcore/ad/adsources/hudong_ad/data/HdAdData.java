/*
 * Pairs a loaded interactive ad's bean with the callback of the request that produced it. Both are
 * fixed at construction, and only the bean is exposed.
 */
package com.xiang.yun.major.adcore.ad.adsources.hudong_ad.data;

import com.xiang.yun.component.beans.HdAdBean;

import unnamed.AdLoadCallback;

/** A loaded interactive ad: its bean, and the callback that asked for it. */
public class HdAdData {
    private final HdAdBean bean;
    private final AdLoadCallback callback;

    public HdAdData(HdAdBean bean, AdLoadCallback callback) {
        this.bean = bean;
        this.callback = callback;
    }

    public HdAdBean getBean() {
        return bean;
    }
}
