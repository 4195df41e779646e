/*
 * Plain holder of an interactive ad's three strings: the link a tap opens, and the two urls pinged
 * on show and on click.
 */
package com.xiang.yun.component.beans;

/** An interactive (hudong) ad as the ad service answers it: where a tap leads, and what to ping. */
public class HdAdBean {
    /**
     * HdAdLoader parses this with Uri.parse and opens it with ACTION_VIEW.
     */
    private String jumpProtocol;
    private String showUrl;
    private String clickUrl;

    public String getJumpProtocol() { return jumpProtocol; }
    public void setJumpProtocol(String jumpProtocol) { this.jumpProtocol = jumpProtocol; }
    public String getShowUrl() { return showUrl; }
    public void setShowUrl(String showUrl) { this.showUrl = showUrl; }
    public String getClickUrl() { return clickUrl; }
    public void setClickUrl(String clickUrl) { this.clickUrl = clickUrl; }
}
