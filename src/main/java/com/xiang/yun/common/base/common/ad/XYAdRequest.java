/*
 * Holds the position an ad request asks for, fixed at construction, and an optional path that is
 * null until setPath is called.
 */
package com.xiang.yun.common.base.common.ad;

/** A page's request for an ad: the position (product ad id) it asks for. */
public class XYAdRequest {
    private final String position;
    private XYAdPath path;

    public XYAdRequest(String position) {
        this.position = position;
    }

    /** The position asked for. */
    public String oo00oOoO() {
        return position;
    }

    /**
     * Answers the same field as oo00oOoO.
     */
    public String getAdPosition() {
        return position;
    }

    public XYAdPath getPath() {
        return path;
    }

    public void setPath(XYAdPath path) {
        this.path = path;
    }
}
