package unnamed;

import com.wk.wallpaper.bean.WallPaperSourceBean;

/** What a middle-page list's host hears from its items: shown, tapped, and for ad items, exposed. */
public interface AdItemListener {
    void onItemShow(int position, WallPaperSourceBean.RecordsBean bean);

    void onItemClick(int position, WallPaperSourceBean.RecordsBean bean);

    void onAdClick(int position, WallPaperSourceBean.RecordsBean bean);

    void onAdExposed(int position, WallPaperSourceBean.RecordsBean bean);
}
