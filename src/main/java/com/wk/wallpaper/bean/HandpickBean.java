/*
 * Carries one list of wallpaper records, reusing the record type from WallPaperSourceBean.
 */
package com.wk.wallpaper.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** A page of hand-picked wallpapers. */
public class HandpickBean implements Serializable {

    /**
     * Starts as an empty list rather than null, although setRecords can still store null.
     */
    private List<WallPaperSourceBean.RecordsBean> records = new ArrayList<>();

    public List<WallPaperSourceBean.RecordsBean> getRecords() {
        return records;
    }

    public void setRecords(List<WallPaperSourceBean.RecordsBean> records) {
        this.records = records;
    }
}
