/*
 * Static getters and setters that keep wallpaper screen state in MMVK key-value storage. Lists and
 * single records are written as JSON text with fastjson and parsed back on every read. Page index,
 * selected index and the view and click counts are stored as plain ints. Each getter returns a
 * default when its key holds nothing.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.wk.wallpaper.bean.HomePosterBean;
import com.wk.wallpaper.bean.WallPaperSourceBean;
import com.wk.wallpaper.utils.MMVK;

import java.util.ArrayList;
import java.util.List;

public class WallpaperCache {

    /**
     * Keys are computed once at class load and shared by each setter and getter pair.
     */
    private static final String KEY_PAGE_INDEX = StringDecoder.decode("");
    private static final String KEY_HOT_RECORD_LIST = StringDecoder.decode("");
    private static final String KEY_RECORD_LIST = StringDecoder.decode("");
    private static final String KEY_VIEW_COUNT = StringDecoder.decode("");
    private static final String KEY_CLICK_COUNT = StringDecoder.decode("");
    private static final String KEY_RECORD = StringDecoder.decode("");
    private static final String KEY_POSTER_LIST = StringDecoder.decode("");
    private static final String KEY_SELECTED_INDEX = StringDecoder.decode("");

    public static void saveRecordList(List<WallPaperSourceBean.RecordsBean> list) {
        // A null list is ignored, so the stored value stays as it was rather than being cleared.
        if (list == null) return;
        MMVK.Companion.putString(KEY_RECORD_LIST, JSON.toJSONString(list));
    }

    /**
     * Reads the same key as getRecordList, so it returns whatever saveRecordList or setRecordList
     * last wrote. Each call parses a new list, and edits to it are not stored until it is saved
     * again.
     */
    public static List<WallPaperSourceBean.RecordsBean> getRecordListSnapshot() {
        String hotListJson = MMVK.Companion.getString(KEY_RECORD_LIST);
        if (TextUtils.isEmpty(hotListJson)) {
            return new ArrayList<>();
        }
        return JSON.parseArray(hotListJson, WallPaperSourceBean.RecordsBean.class);
    }

    /**
     * Writes the same key as saveRecordList.
     */
    public static void setRecordList(List<WallPaperSourceBean.RecordsBean> list) {
        if (list == null) return;
        MMVK.Companion.putString(KEY_RECORD_LIST, JSON.toJSONString(list));
    }

    public static List<WallPaperSourceBean.RecordsBean> getRecordList() {
        String listJson = MMVK.Companion.getString(KEY_RECORD_LIST);
        if (TextUtils.isEmpty(listJson)) {
            return new ArrayList<>();
        }
        return JSON.parseArray(listJson, WallPaperSourceBean.RecordsBean.class);
    }

    public static void setPageIndex(int pageIndex) {
        MMVK.Companion.putInt(KEY_PAGE_INDEX, pageIndex);
    }

    public static Integer getPageIndex() {
        // Returns 1 until setPageIndex is first called.
        return MMVK.Companion.getInt(KEY_PAGE_INDEX, 1);
    }

    public static void setSelectedIndex(int index) {
        MMVK.Companion.putInt(KEY_SELECTED_INDEX, index);
    }

    public static Integer getSelectedIndex() {
        // Returns -1 until an index is stored, a value no list position can take.
        return MMVK.Companion.getInt(KEY_SELECTED_INDEX, -1);
    }

    public static void setHotRecordList(List<WallPaperSourceBean.RecordsBean> list) {
        if (list == null) return;
        MMVK.Companion.putString(KEY_HOT_RECORD_LIST, JSON.toJSONString(list));
    }

    public static List<WallPaperSourceBean.RecordsBean> getHotRecordList() {
        String hotListJson = MMVK.Companion.getString(KEY_HOT_RECORD_LIST);
        if (TextUtils.isEmpty(hotListJson)) {
            return new ArrayList<>();
        }
        return JSON.parseArray(hotListJson, WallPaperSourceBean.RecordsBean.class);
    }

    public static void setViewCount(int viewCount) {
        MMVK.Companion.putInt(KEY_VIEW_COUNT, viewCount);
    }

    public static Integer getViewCount() {
        // Counts default to 0. The setters overwrite rather than add, so counting is up to the
        // caller: for example, read 3 and store 4.
        return MMVK.Companion.getInt(KEY_VIEW_COUNT, 0);
    }

    public static void setClickCount(int clickCount) {
        MMVK.Companion.putInt(KEY_CLICK_COUNT, clickCount);
    }

    public static Integer getClickCount() {
        return MMVK.Companion.getInt(KEY_CLICK_COUNT, 0);
    }

    public static void setRecord(WallPaperSourceBean.RecordsBean record) {
        // Has no null check, unlike the list setters, so a null record is serialized rather than
        // ignored.
        MMVK.Companion.putString(KEY_RECORD, JSON.toJSONString(record));
    }

    public static WallPaperSourceBean.RecordsBean getRecord() {
        String record = MMVK.Companion.getString(KEY_RECORD);
        // Returns null, not an empty bean, when nothing is stored, so callers must check for null.
        if (TextUtils.isEmpty(record)) {
            return null;
        }
        return JSON.parseObject(record, WallPaperSourceBean.RecordsBean.class);
    }

    public static void setPosterList(List<HomePosterBean> list) {
        // Also has no null check; whatever list is passed is serialized.
        MMVK.Companion.putString(KEY_POSTER_LIST, JSON.toJSONString(list));
    }

    public static List<HomePosterBean> getPosterList() {
        String json = MMVK.Companion.getString(KEY_POSTER_LIST);
        if (TextUtils.isEmpty(json)) {
            // Returns null when nothing is stored, unlike the record list getters, which return an
            // empty list.
            return null;
        }
        return JSON.parseArray(json, HomePosterBean.class);
    }
}
