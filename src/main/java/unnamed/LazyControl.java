/*
 * Callbacks a details page receives as each pager item is shown, as its video view is freed, and
 * as a record is bound to an item, plus pause, resume and release, which follow the page's
 * lifecycle.
 */
package unnamed;

import com.wk.wallpaper.bean.WallPaperSourceBean;
import com.wk.wallpaper.realpage.details.view.VideoPlayView;
import com.wk.wallpaper.realpage.details.view.real.LazyDynamicWallpaperView;
import com.wk.wallpaper.view.DynamicWallpaperView;
import com.wk.wallpaper.view.LazyWallpaperDisplayView;

/** What a details page does with its pages' video as they are shown, and with the page's lifecycle. */
public interface LazyControl {
    void onWallpaperDisplayed(LazyWallpaperDisplayView view, int position);

    void onDynamicWallpaperShown(DynamicWallpaperView view, int position);

    void releaseVideoView(VideoPlayView videoPlayView);

    void onLazyWallpaperShown(LazyDynamicWallpaperView view, int position);

    void pause();

    void release();

    void resume();

    void onRecordBound(WallPaperSourceBean.RecordsBean data, WallpaperItem item);
}
