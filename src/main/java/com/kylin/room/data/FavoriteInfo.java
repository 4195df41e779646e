/*
 * A plain bean that FavoriteDao turns into fastjson text through its getters and setters, and back
 * again. Being Serializable lets it travel in an Intent or a Bundle.
 */
package com.kylin.room.data;

import java.io.Serializable;

/** A wallpaper the user keeps as a favourite; the same fields as the wallpaper record it copies. */
public class FavoriteInfo implements Serializable {
    /**
     * The favourites key: FavoriteDao inserts, replaces and deletes rows by this value.
     */
    private long id;
    /**
     * Copied to the type column so that findByType can select on it.
     */
    private int type;
    private int sourceId;
    private String title;
    private String sourceUrl;
    private String sourceUrlSmall;
    private String categoryName;
    private long duration;
    /**
     * With the boolean getter named isPayEnable, the bean property is payEnable.
     */
    private boolean payEnable;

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

    public int getSourceId() {
        return sourceId;
    }

    public void setSourceId(int sourceId) {
        this.sourceId = sourceId;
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

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public boolean isPayEnable() {
        return payEnable;
    }

    public void setPayEnable(boolean payEnable) {
        this.payEnable = payEnable;
    }
}
