package com.kylin.room.data;

/** A saved wallpaper setting: the source it shows. */
public class SettingInfo {
    private final String sourceUrl;

    public SettingInfo(String sourceUrl) {
        this.sourceUrl = sourceUrl;
    }

    public String getSourceUrl() {
        return sourceUrl;
    }
}
