/*
 * The contract a pager page implements so the pager can drive it. The pager binds a record with
 * its index and source list, flips selection, activity, favourite and charge flags as the user
 * moves, and asks the page for the record's file through a DownloadCallback.
 */
package unnamed;

import com.wk.wallpaper.bean.WallPaperSourceBean;

/**
 * One page of a wallpaper pager (a view showing one wallpaper): its record, its kind, and what the
 * page does to it as it is selected, left, favoured or downloaded.
 */
public interface WallpaperItem {
    WallPaperSourceBean.RecordsBean getData();

    /** Shows the record as the pager's page at pageIndex; belongTag names the list it came from. */
    void bindData(WallPaperSourceBean.RecordsBean data, int pageIndex, String belongTag);

    /** The page is the pager's selected one (a View's selected state). */
    void setSelected(boolean selected);

    int getWallpaperType();

    void setFavorite(boolean favorite);

    /** The page became the selected one (true) or left that place (false). */
    void setActive(boolean active);

    /** Whether setting this wallpaper needs the vip or ad gate first. */
    void setCharge(boolean charge);

    /** Back to its first state, as when it is shown again. */
    void reset();

    void refresh();

    /** The record's file; force downloads it again; sourceType: the list the page came from (the file doesn't depend on it). */
    void download(DownloadCallback callback, boolean force, int sourceType);
}
