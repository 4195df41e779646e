/*
 * Immutable: every value is fixed by the constructor and only getters follow, so a different
 * selection needs a new object.
 */
package com.wk.wallpaper.bean;

import java.io.Serializable;

/** Preview data of a 4D wallpaper: the selected wallpaper and where the user found it. */
public class Preview4dData implements Serializable {
    private final String wallpaperId;
    private final int wallpaperType;
    private final String categoryId;
    /**
     * newUser and sourceId are stored as given; this class puts no range or meaning on them.
     */
    private final boolean newUser;
    private final int sourceId;

    public Preview4dData(String wallpaperId, int wallpaperType, String categoryId, boolean newUser, int sourceId) {
        this.wallpaperId = wallpaperId;
        this.wallpaperType = wallpaperType;
        this.categoryId = categoryId;
        this.newUser = newUser;
        this.sourceId = sourceId;
    }

    public String getWallpaperId() {
        return wallpaperId;
    }

    public int getWallpaperType() {
        return wallpaperType;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public boolean isNewUser() {
        return newUser;
    }

    public int getSourceId() {
        return sourceId;
    }
}
