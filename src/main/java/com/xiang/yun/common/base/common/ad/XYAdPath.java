/*
 * Immutable pair of strings naming where an ad request was made, set once in the constructor and
 * read through two getters.
 */
package com.xiang.yun.common.base.common.ad;

/** Where in the app an ad request comes from (activity entrance and page), kept for reporting. */
public class XYAdPath {
    private final String activityEntrance;
    private final String activityPage;

    public XYAdPath(String activityEntrance, String activityPage) {
        this.activityEntrance = activityEntrance;
        this.activityPage = activityPage;
    }

    public String getActivityEntrance() {
        return activityEntrance;
    }

    public String getActivityPage() {
        return activityPage;
    }
}
