/*
 * Backs the wallpaper detail page by asking WallpaperRepository for a single detail, paged lists
 * and counts. Results reach observers through recordsLiveData, pageLiveData and countLiveData, or
 * through a RecordsCallback for loadWallpapers. Paging state is shared between calls:
 * loadWallpapers and loadMore set totalPages, while loadMore advances currentPage and stamps the
 * categoryName that loadRecords left. cacheItem gathers item ids and calls loadAd each time eight
 * distinct ids are pending, and release drops those ids and frees the last ad. Per-key MMVK flags
 * record whether a list key has loaded before, and that choice becomes each fetched record's
 * newUser value.
 */
package com.wk.wallpaper.realpage.details.vm;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.alibaba.fastjson.JSON;
import com.blizzard.tool.network.response.IResponse;
import com.tencent.bugly.crashreport.CrashReport;
import com.wk.wallpaper.bean.HandpickBean;
import com.wk.wallpaper.bean.WallPaperCountBean;
import com.wk.wallpaper.bean.WallPaperSourceBean;
import com.wk.wallpaper.utils.MMVK;
import com.xiang.yun.encode.EncodeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AdError2;
import unnamed.AdListener2;
import unnamed.AdLoaderFactory2;
import unnamed.AdWrapper;
import unnamed.ConfigStore;
import unnamed.ErrorLogger;
import unnamed.EventBus2;
import unnamed.NavigationGuard;
import unnamed.RecordsCallback;
import unnamed.SourceUrlUtils;
import unnamed.StringDecoder;
import unnamed.UsageTracker;
import unnamed.WallpaperCache;
import unnamed.WallpaperRepository;

public class WallpaperViewModel extends ViewModel {

    private final WallpaperRepository repository;
    /**
     * Gets a whole list from loadRecords, a one-item list from loadSourceDetail, or only the newly
     * fetched page from loadMore; each post replaces the previous value rather than appending.
     */
    public MutableLiveData<List<WallPaperSourceBean.RecordsBean>> recordsLiveData = new MutableLiveData<>();
    /**
     * Last page requested by loadMore. It is raised before the request and lowered again on
     * failure.
     */
    public int currentPage;
    public MutableLiveData<Integer> pageLiveData = new MutableLiveData<>();
    public MutableLiveData<WallPaperCountBean> countLiveData = new MutableLiveData<>();
    private Context context;
    /**
     * Page count from the latest list response. It is 0 until one arrives, and loadMore treats 0
     * as no limit.
     */
    public int totalPages;
    /**
     * Cleared by loadRecords and set by a successful loadMore page.
     */
    public boolean hasMore = false;
    // 存储待加载广告的条目，以条目ID为键，广告位为值
    private final Map<Long, Object> pendingItems = new HashMap<>();
    /**
     * Latest loader made by loadAd; each load replaces it, and release frees the current one.
     */
    private AdWrapper adView;
    private String key = StringDecoder.decode("");
    /**
     * Written by loadRecords and stamped onto the pages that loadMore fetches.
     */
    private String categoryName;

    /**
     * The context is kept for finishing the page and for ad loads, which cast it to Activity;
     * currentPage seeds the paging in loadMore.
     */
    public WallpaperViewModel(Context context, int currentPage) {
        this.context = context;
        repository = new WallpaperRepository();
        this.currentPage = currentPage;
    }

    /**
     * 检查上下文是否为Activity。
     */
    public void checkContextActivity() {
        // 检查context是否已初始化
        if (context != null) {
            boolean isActivity = context instanceof Activity;
        }
    }


    /**
     * 加载数据统计
     */
    public void loadCount() {
        // On success the count is posted and refreshCount then asks again, so countLiveData can
        // receive two values in a row; failures are ignored.
        repository.fetchCount(new IResponse<WallPaperCountBean>() {
            @Override
            public void onSuccess(WallPaperCountBean result) {
                countLiveData.postValue(result);
                refreshCount();
            }

            @Override
            public void onFailure(String message, String failUrl) {

            }
        });
    }

    /**
     * 标记非新用户
     */
    public void markNotNewUser() {
        if (!MMVK.INSTANCE.getBoolean( StringDecoder.decode(""))) {
            MMVK.INSTANCE.putBoolean( StringDecoder.decode(""), false);
        }
    }

    /**
     * 结束Activity
     */
    public void finishActivity() {
        // Does nothing for a non-Activity context or one already finishing, so the several error
        // paths cannot finish the page twice.
        if (context != null && context instanceof Activity && !((Activity)context).isFinishing()) {
            ((Activity) context).finish();
        }
    }

    private void loadAd(Activity activity, String adPosition) {
        // No ad is loaded for a page that is closing, or while NavigationGuard restricts it.
        if (activity.isDestroyed() || activity.isFinishing()) {
            return;
        }

        if (NavigationGuard.isRestricted()) {
            return;
        }
        String requestMessage = StringDecoder.decode("") + adPosition + StringDecoder.decode("");
        AdWrapper adLoader = AdLoaderFactory2.create(activity, adPosition, new AdListener2() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adView.show(activity);
            }

            @Override
            public void onAdShowFailed(AdError2 error) {
                super.onAdShowFailed(error);
            }

            @Override
            public void onAdFailed(String msg) {
                super.onAdFailed(msg);
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdShowed() {
                super.onAdShowed();
            }
        });
        // Stored before loadAd() so that onAdLoaded can show it through the field.
        adView = adLoader;
        adLoader.loadAd();
        String loadMessage = StringDecoder.decode("") + adPosition;
    }

    public void loadSourceDetail(String sourceUrl) {
        // 检查sourceUrl是否为空
        if (TextUtils.isEmpty(sourceUrl)) {
            // Empty url: request tracking is closed, the error is logged and the page finishes.
            // UsageTracker.onRequestEnd is also called on each outcome of the request below.
            UsageTracker.onRequestEnd();
            ErrorLogger.print(StringDecoder.decode(""));
            finishActivity();
            return;
        }
        // 获取sourceUrl对应的壁纸详情
        repository.fetchSourceDetail(sourceUrl, new IResponse<String>() {
            @Override
            public void onSuccess(String result) {
                UsageTracker.onRequestEnd();
                // 壁纸详情解码
                try {
                    // 解码result，并将其转换为WallPaperSourceBean.RecordsBean对象
                    WallPaperSourceBean.RecordsBean recordBean = JSON.parseObject(EncodeUtils.aDe1(result), WallPaperSourceBean.RecordsBean.class);
                    // The result was decoded with EncodeUtils.aDe1 and parsed into one record,
                    // which is posted wrapped in a one-item list.
                    List<WallPaperSourceBean.RecordsBean> recordsList = new ArrayList<>();
                    recordsList.add(recordBean);
                    if (recordsList.size() == 0) {
                        // 没有可显示的壁纸，直接关闭
                        finishActivity();
                    } else {
                        // 将RecordsBean对象集合作为livedata的值
                        recordsLiveData.postValue(recordsList);
                    }
                } catch (Throwable e) {
                    // Any decode or parse failure is sent to the crash reporter, logged, and
                    // closes the page.
                    e.printStackTrace();
                    CrashReport.postCatchedException(e);
                    ErrorLogger.print(StringDecoder.decode(""));
                    finishActivity();
                }
            }

            @Override
            public void onFailure(String message, String failUrl) {
                // A network failure also closes the page.
                UsageTracker.onRequestEnd();
                ErrorLogger.print(StringDecoder.decode(""));
                finishActivity();
            }
        });
    }

    /**
     * pendingItems is keyed by itemId, so a repeated id overwrites its entry instead of counting
     * again. Example: ids 1 to 7 pending, then id 3 again still leaves 7; id 8 makes 8, so loadAd
     * runs with this call's type and the map is emptied. The context must be an Activity for the
     * cast.
     */
    public void cacheItem(Long itemId, String type) {
        if (NavigationGuard.isRestricted()) {
            return;
        }
        // 将条目添加到缓存中
        pendingItems.put(itemId, type);
        // 如果缓存中的条目数量等于8，则加载广告
        if (pendingItems.size() == 8) {
            // 加载广告
            loadAd((Activity) context, type);
            // 清除缓存
            pendingItems.clear();
        }
    }

    /**
     * Reads an int stored under a prefix plus the cache key derived from the record's source url,
     * and returns 0 when nothing is stored.
     */
    public  int getSavedPosition(WallPaperSourceBean.RecordsBean record) {
        String retrieveUrl = SourceUrlUtils.toCacheKey(record.getSourceUrl());
        return ConfigStore.getInt(StringDecoder.decode("") + retrieveUrl, 0);

    }

    /**
     * 加载壁纸记录。
     *
     * @param position 起始加载位置。
     */
    public void loadRecords(int position) {
        // 获取壁纸记录列表
        List<WallPaperSourceBean.RecordsBean> recordsList = WallpaperCache.getHotRecordList();
        // No cached list: nothing is posted and hasMore keeps its value.
        if (recordsList == null) {
            return;
        }

        int count = recordsList.size();
        for (int i = 0; i < count; i++) {
            WallPaperSourceBean.RecordsBean record = recordsList.get(i);
            // Ads that did not fail, and banner entries, are removed in place; count and i step
            // back so the element shifted into slot i is checked next. Example: [w0, ad, w2, w3]
            // with position 3 removes index 1, and position becomes 2, still pointing at w3. A
            // removal at index position leaves position on the item that followed.
            if ((record.isAdType() && !record.isAdFail()) || record.getmBannerBean() != null) {
                // 若是广告位置或banner，则删除
                recordsList.remove(i);
                count--;
                // 删除广告后位置改变了，需要对位置进行同步
                if (position > i) {
                    // 进度回退一个广告占位
                    position--;
                }
                i--;
            }
            // 获取壁纸分类名称
            categoryName = record.getCategoryName();
        }
        // After the removals hasMore is cleared, and the corrected position is posted before the
        // list.
        hasMore = false;
        pageLiveData.postValue(position);
        recordsLiveData.postValue(recordsList);
    }

    public void saveSource(WallPaperSourceBean.RecordsBean record) {
        // Writes 0 under the same prefixed key that getSavedPosition reads, which is also that
        // method's default.
        String retrieveUrl = SourceUrlUtils.toCacheKey(record.getSourceUrl());
        ConfigStore.putInt(StringDecoder.decode("") + retrieveUrl, 0);
    }

    /** The page is gone: the items waiting for an ad, and the ad, go with it. */
    public void release() {
        pendingItems.clear();
        if (adView != null) {
            adView.release();
        }
    }

    /**
     * Static accessor through which loadMore's callback reads categoryName.
     */
    private static String getCategoryName(WallpaperViewModel wallpaperViewModel) {
        return wallpaperViewModel.categoryName;
    }

    /**
     * 加载壁纸源数据。
     *
     * @param key 缓存键。
     * @param position 当前位置。
     * @param sourceId 源ID。
     * @param model 组件。
     * @param pages 每页数量。
     * @param listener 结果监听器。
     */
    public void loadWallpapers(String key, int position, int sourceId, int model, int pages, String categoryName, RecordsCallback listener) {
        // clear is true while the per-key flag is unset, and the repository receives it. After the
        // first success the flag is set, so later loads for the key pass false.
        boolean clear = !MMVK.INSTANCE.getBoolean( StringDecoder.decode("") + key);
        repository.fetchWallpaperList(clear, key, model, position, sourceId, pages, new IResponse<WallPaperSourceBean>() {
            @Override
            public void onSuccess(WallPaperSourceBean result) {
                if (clear) {
                    MMVK.INSTANCE.putBoolean( StringDecoder.decode("") + key, true);
                }
                // Each record gets the caller's categoryName and clear as newUser, then goes to
                // the listener only; no LiveData is posted, and failures are only logged.
                totalPages = result.getPages();
                for (WallPaperSourceBean.RecordsBean record : result.getRecords()) {
                    record.setCategoryName(categoryName);
                    record.setNewUser(clear);
                }
                if (listener != null) {
                    listener.onRecordsLoaded(result.getRecords());
                }
            }

            @Override
            public void onFailure(String message, String failUrl) {
                ErrorLogger.print(StringDecoder.decode(""));
            }
        });
    }

    /**
     * 加载更多数据。
     *
     * @param dimensionUrl  维度URL，用于加载数据的维度。
     * @param position      当前位置，用于加载数据的偏移量。
     * @param totalCount    总数量，加载数据的最大数量。
     * @param flag          标志，用于区分不同的请求类型。
     * @param type          类型，为1时才加载更多。
     * @param specifiedType 指定类型，用于加载数据的特定类型。
     * @param sortOrder     排序顺序，用于加载数据的排序顺序。
     */
    public void loadMore(String dimensionUrl, int position, int totalCount, int flag, int type, int specifiedType, int sortOrder) {
        // 判断是否请求到达最大页码是否继续请求
        if (currentPage >= totalPages && totalPages > 0) {
            // totalPages 0 means no page count has arrived yet, so loading is not blocked;
            // otherwise paging stops once the last page is reached.
            return;
        }
        // 判断是否跟多
        if (type == 1) {
            // 剩余条目数量少于10条
            if (totalCount - position < 10) {
                // 当前页码加一
                currentPage++;
                // Example: totalCount 30 and position 21 leave 9 items, fewer than 10, so
                // currentPage is raised before the request; with 20 left nothing loads. The
                // dimensionUrl flag works as the key flag in loadWallpapers.
                boolean cleanInstall = !MMVK.INSTANCE.getBoolean( StringDecoder.decode("") + dimensionUrl);
                // 调用仓库层获取数据
                repository.fetchWallpaperList(cleanInstall, dimensionUrl, currentPage, flag, specifiedType, sortOrder, new IResponse<WallPaperSourceBean>() {
                    @Override
                    public void onSuccess(WallPaperSourceBean result) {
                        if (cleanInstall) {
                            MMVK.INSTANCE.putBoolean( StringDecoder.decode("") + dimensionUrl, true);
                        }
                        // 设置总页数
                        totalPages = result.getPages();
                        // 遍历更新分类名称
                        for (WallPaperSourceBean.RecordsBean record : result.getRecords()) {
                            // Stamps the categoryName that loadRecords left, read through the
                            // static accessor.
                            record.setCategoryName(getCategoryName(WallpaperViewModel.this));
                            record.setNewUser(cleanInstall);
                        }
                        // 设置为继续加载
                        hasMore = true;
                        StringDecoder.decode("");
                        String pageMessage = StringDecoder.decode("") + currentPage
                                + StringDecoder.decode("") + result.getRecords().size();
                        // 更新LiveData中的数据
                        recordsLiveData.postValue(result.getRecords());
                    }

                    @Override
                    public void onFailure(String message, String failUrl) {
                        // Undoes the early increment so the same page is requested on the next
                        // call.
                        currentPage--;
                        ErrorLogger.print(StringDecoder.decode(""));
                    }
                });
            }
        }
    }

    /**
     * 请求精选数据。
     */
    public void loadHandpick(int type, String pageSize, long pages, int sortMode) {
        repository.fetchHandpick(type, pageSize, pages, sortMode, new IResponse<HandpickBean>() {
            @Override
            public void onSuccess(HandpickBean result) {
            }

            @Override
            public void onFailure(String message, String failUrl) {
            }
        });
    }

    /**
     * 发送事件。
     *
     */
    public void sendEvent() {
        EventBus2.post(StringDecoder.decode(""), StringDecoder.decode(""));
    }

    public void refreshCount() {
        // Posts the count on success; a failure leaves countLiveData unchanged.
        repository.refreshCount( new IResponse<WallPaperCountBean>() {
            @Override
            public void onSuccess(WallPaperCountBean result) {
                countLiveData.postValue(result);
            }

            @Override
            public void onFailure(String message, String failUrl) {

            }
        });
    }
}
