/*
 * Holds one flag, freeSetting, which is false until it is set.
 */
package com.wk.wallpaper.bean;

import java.io.Serializable;

/** The user's wallpaper-setting count: whether a free setting is still left. */
public class WallPaperCountBean implements Serializable {

    private boolean freeSetting;

    public boolean isFreeSetting() {
        return freeSetting;
    }

    public void setFreeSetting(boolean freeSetting) {
        this.freeSetting = freeSetting;
    }
}
