/*
 * Carries one push notification's text, type, daily window and limits as plain mutable fields.
 * Nothing here checks or parses them, so the times and counts are used as given by whatever reads
 * them.
 */
package com.elravo.pushactivity;

/**
 * One local notification of the server's push list: its text, the daily time window it may
 * show in ("HH:mm"), how often it may show, and how many minutes it waits after the last push.
 */
public class PushBean {
    private int id;
    private String title;
    private String content;
    /**
     * A free string; this class gives it no fixed set of values.
     */
    private String type;
    private String startTime;
    private String endTime;
    /**
     * Both int limits are 0 when never set.
     */
    private int showTimes;
    private int newProtectTime;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getStartTime() { return startTime; }
    public void setStartTime(String startTime) { this.startTime = startTime; }
    public String getEndTime() { return endTime; }
    public void setEndTime(String endTime) { this.endTime = endTime; }
    public int getShowTimes() { return showTimes; }
    public void setShowTimes(int showTimes) { this.showTimes = showTimes; }
    public int getNewProtectTime() { return newProtectTime; }
    public void setNewProtectTime(int newProtectTime) { this.newProtectTime = newProtectTime; }

    @Override
    public String toString() {
        // Only id, window and showTimes appear in the text; title and content are left out.
        return "PushBean{" + id + ", " + startTime + "-" + endTime + ", " + showTimes + "}";
    }
}
