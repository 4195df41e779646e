/*
 * Plain holder for one main-screen tab: its numeric id and whether it is shown by default, filled
 * through setters and read through getters.
 */
package com.wp.host.module.main.bean;

/** One tab of the main screen as the server lists it. */
public class MainTabBean {
    private int id;
    private boolean showDefault;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isShowDefault() {
        return showDefault;
    }

    public void setShowDefault(boolean showDefault) {
        this.showDefault = showDefault;
    }
}
