/*
 * A plain bean that SettingDao keeps as fastjson text, also copying id, type and state into
 * columns. Being Serializable lets it travel in an Intent or a Bundle.
 */
package com.kylin.room.data;

import java.io.Serializable;

/**
 * A wallpaper the user has set: type tells its kind, state its place in the history (1, 2 count
 * toward the history's limit), wheelState whether it takes part in the wallpaper wheel.
 */
public class SettingInfo implements Serializable {
    /**
     * Stays 0 until SettingDao.insert sets it to the new row's id.
     */
    private long id;
    /**
     * Filtered on by findByTypes.
     */
    private int type;
    /**
     * Filtered on by findByStates and countByStates.
     */
    private int state;
    /**
     * Exists only inside the JSON, so no query can select on it.
     */
    private int wheelState;
    private String title;
    private String sourceUrl;
    private String sourceUrlSmall;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getWheelState() {
        return wheelState;
    }

    public void setWheelState(int wheelState) {
        this.wheelState = wheelState;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    public void setSourceUrl(String sourceUrl) {
        this.sourceUrl = sourceUrl;
    }

    public String getSourceUrlSmall() {
        return sourceUrlSmall;
    }

    public void setSourceUrlSmall(String sourceUrlSmall) {
        this.sourceUrlSmall = sourceUrlSmall;
    }
}
