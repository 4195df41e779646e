/*
 * Keeps a local store of favorite wallpaper records. toggleFavorite adds a record whose id is not
 * stored yet, removes it otherwise, and tells the callback the new state. getFavorites reads back
 * the stored records of one type as wallpaper beans. Both methods go through Db.INSTANCE.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.kylin.room.Db;
import com.kylin.room.data.FavoriteInfo;
import com.wk.wallpaper.bean.WallPaperSourceBean;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class FavoriteManager {
    public static FavoriteManager instance;
    public static FavoriteManager getInstance() {
        if (instance == null) {
            synchronized (FavoriteManager.class) {
                if (instance == null) {
                    instance = new FavoriteManager();
                }
            }
        }
        return instance;
    }

    /**
     * 切换收藏状态
     */
    public void toggleFavorite(WallPaperSourceBean.RecordsBean item, boolean isVideo, @NotNull ResultCallback3 callback) {
        // A null item, or one with an empty source URL, returns at once without calling the
        // callback.
        if (item == null || TextUtils.isEmpty(item.getSourceUrl())) return;
        Db.INSTANCE.update((dao) -> {
            FavoriteInfo existing = dao.findById(item.getId());
            if (existing == null) {
                // Copies the bean into the entity through a fastjson round trip, so only
                // properties with matching names carry over.
                FavoriteInfo favoriteInfo = JSON.parseObject(JSON.toJSONString(item), FavoriteInfo.class);
                dao.insert(favoriteInfo);
                callback.onResult(true);
                return favoriteInfo;
            } else {
                dao.delete(existing);
                callback.onResult(false);
                return existing;
            }
        });
    }

    /** 返回指定类型的收藏 */
    public List<WallPaperSourceBean.RecordsBean> getFavorites(int objectType) {
        List<FavoriteInfo> favoriteInfos = Db.INSTANCE.query(dao -> dao.findByType(objectType));
        // Null or empty query results become a new empty list rather than null.
        if (favoriteInfos == null || favoriteInfos.size() == 0) {
            return new ArrayList<>();
        } else {
            return ListConverter.convert(favoriteInfos, WallPaperSourceBean.RecordsBean.class);

        }
    }

}
