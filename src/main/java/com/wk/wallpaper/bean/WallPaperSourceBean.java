/*
 * Models one page of wallpapers: pages gives the page count, and records holds this page's items,
 * each a RecordsBean. Both lists start empty, so a page without records iterates nothing instead
 * of holding null. RecordsBean mixes values that arrive as data with flags stored only through its
 * setters, such as selected, adType and adFail, and a banner object. Other code reuses
 * RecordsBean; the theme wallpaper extension, for example, builds one with only sourceUrl set.
 */
package com.wk.wallpaper.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** One page of wallpapers as the content server sends it. */
public class WallPaperSourceBean implements Serializable {

    /**
     * Stored as sent; nothing ties it to the size of records.
     */
    private int pages;
    /**
     * Empty by default, but setRecords can replace it with null.
     */
    private List<RecordsBean> records = new ArrayList<>();

    public int getPages() {
        return pages;
    }

    public void setPages(int pages) {
        this.pages = pages;
    }

    public List<RecordsBean> getRecords() {
        return records;
    }

    public void setRecords(List<RecordsBean> records) {
        this.records = records;
    }

    /** One wallpaper: type 1 a picture, type 2 a video. */
    public static class RecordsBean implements Serializable {
        /**
         * Every field has a plain getter and setter and no checks, so any value a caller or parser
         * supplies is kept as is.
         */
        private long id;
        /**
         * type holds the kind as a number; the class does not check it against 1 or 2.
         */
        private int type;
        private int sourceId;
        private String title;
        private String sourceUrl;
        private String sourceUrlSmall;
        private String categoryName;
        /**
         * duration is a long with no unit fixed by this class.
         */
        private long duration;
        private boolean payEnable;
        private boolean newUser;
        /**
         * selected, adType and adFail are only stored and returned here; nothing in this class
         * changes them.
         */
        private boolean selected;
        private boolean adType;
        private boolean adFail;
        /**
         * Typed as Object, so any banner data fits, and readers must cast it back to its real
         * type.
         */
        private Object mBannerBean;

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

        /** How the details page was entered, for its reports. */
        private String wpEntry;

        public String getWpEntry() {
            return wpEntry;
        }

        public void setWpEntry(String wpEntry) {
            this.wpEntry = wpEntry;
        }

        /** Whether setting this wallpaper goes through the vip/ad gate (set by the page that opened it). */
        private boolean charge;

        public boolean isCharge() {
            return charge;
        }

        public void setCharge(boolean charge) {
            this.charge = charge;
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

        public boolean isNewUser() {
            return newUser;
        }

        public void setNewUser(boolean newUser) {
            this.newUser = newUser;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public boolean isAdType() {
            return adType;
        }

        public void setAdType(boolean adType) {
            this.adType = adType;
        }

        public boolean isAdFail() {
            return adFail;
        }

        public void setAdFail(boolean adFail) {
            this.adFail = adFail;
        }

        /**
         * Accessor names keep the field's m prefix, so callers use getmBannerBean and
         * setmBannerBean.
         */
        public Object getmBannerBean() {
            return mBannerBean;
        }

        public void setmBannerBean(Object mBannerBean) {
            this.mBannerBean = mBannerBean;
        }
    }
}
