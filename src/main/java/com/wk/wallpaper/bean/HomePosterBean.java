/*
 * Holds one string, backGround, which is read and written through plain accessors.
 */
package com.wk.wallpaper.bean;

import java.io.Serializable;

/** A poster of the home page's chosen row. */
public class HomePosterBean implements Serializable {

    private String backGround;

    public String getBackGround() {
        return backGround;
    }

    public void setBackGround(String backGround) {
        this.backGround = backGround;
    }
}
