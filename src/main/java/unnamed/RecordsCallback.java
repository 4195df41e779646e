package unnamed;

import com.wk.wallpaper.bean.WallPaperSourceBean;

import java.util.List;

public interface RecordsCallback {
   void onRecordsLoaded(List<WallPaperSourceBean.RecordsBean> records);
}
