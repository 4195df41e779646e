/*
 * Static access to the bundled Unity scenes, plus instance methods that build requests through
 * ApiRequest and hand the typed result to the caller's IResponse. List, count and hand-picked
 * requests are POSTs to ApiCreator addresses, while the detail request is a GET to the given
 * address as it is.
 */
package unnamed;

import com.blizzard.tool.network.response.IResponse;
import com.wk.wallpaper.bean.HandpickBean;
import com.wk.wallpaper.bean.WallPaperCountBean;
import com.wk.wallpaper.bean.WallPaperSourceBean;
import com.xm.interaction.model.Wp3DItemData;

import java.util.List;

/**
 * Where the pages get their wallpapers from: the Unity scenes, and the content server's lists (by
 * the path the page is given), a wallpaper's detail, the user's setting count and the hand-picked list.
 */
public class WallpaperRepository {

    /** The Unity wallpaper scenes (see {@link Wp3DRepository}). */
    public static List<Wp3DItemData> getWp3DItems() {
        // Each call returns a new mutable list of copies from Wp3DRepository, so callers may
        // change it without touching the cache.
        return Wp3DRepository.getItems();
    }

    /** One page of a list; newUser marks the first request of this list on this install. */
    public void fetchWallpaperList(boolean newUser, String path, int page, int flag, int type, int sort,
                                   IResponse<WallPaperSourceBean> response) {
        // Each filter goes as a named parameter, and the page-supplied path picks the list, so one
        // method serves every list.
        ApiRequest.post(ApiCreator.buildUrl(path))
                .addParam("newUser", newUser)
                .addParam("page", page)
                .addParam("flag", flag)
                .addParam("type", type)
                .addParam("sort", sort)
                .execute(response);
    }

    public void fetchSourceDetail(String sourceUrl, IResponse<String> response) {
        ApiRequest.get(sourceUrl).execute(response);
    }

    public void fetchCount(IResponse<WallPaperCountBean> response) {
        ApiRequest.post(ApiCreator.buildUrl(StringDecoder.decode(""))).execute(response);
    }

    public void refreshCount(IResponse<WallPaperCountBean> response) {
        // Refreshing sends exactly the same request as fetching; no count is kept here.
        fetchCount(response);
    }

    /**
     * pageSize travels as the size parameter and as a string, and page as a long; the other
     * filters keep their own names.
     */
    public void fetchHandpick(int type, String pageSize, long page, int sort, IResponse<HandpickBean> response) {
        ApiRequest.post(ApiCreator.buildUrl(StringDecoder.decode("")))
                .addParam("type", type)
                .addParam("size", pageSize)
                .addParam("page", page)
                .addParam("sort", sort)
                .execute(response);
    }
}
