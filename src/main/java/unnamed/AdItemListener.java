/*
 * Callbacks that a list's items send to their host, each with the item's position and its record
 * bean; ad items add click and exposure events.
 */
package unnamed;

import com.wk.wallpaper.bean.HomePosterBean;
import com.wk.wallpaper.bean.WallPaperSourceBean;

/** What a middle-page list's host hears from its items: shown, tapped (posters too), and for ad items, exposed. */
public interface AdItemListener {
    void onItemShow(int position, WallPaperSourceBean.RecordsBean bean);

    void onItemClick(int position, WallPaperSourceBean.RecordsBean bean);

    void onAdClick(int position, WallPaperSourceBean.RecordsBean bean);

    void onAdExposed(int position, WallPaperSourceBean.RecordsBean bean);

    /** A poster of a chosen-posters row was tapped. */
    default void onPosterClick(int position, HomePosterBean bean) {
    }
}
