/*
 * Declares the calls a ranked position makes on its scheduler, grouped as setup (init, setUserId,
 * setEntries), the load cycle (requestLoad, markLoading, loadAd and the failure and completion
 * callbacks) and teardown (clearAll, destroy). The interface carries no behaviour, so every rule
 * lives in the implementing class.
 */
package unnamed;

import com.xiang.yun.major.adcore.ad.loader.AdLoader;

import java.util.List;

/** Schedules the loads of a ranked position (AdPositionController): which levels load, and when a winner is taken. */
public interface AdScheduleCallback {
    void init(String adType, String logPrefix, String adId);

    boolean isLoading();

    void loadAd(AdLoader loader, boolean success);

    void setUserId(String userId);

    void onLoadFailed(AdLoader loader, int msgType);

    void markLoading();

    void clearAll();

    void setEntries(List<AdItem> entries);

    void requestLoad();

    void onLoadComplete(AdLoader loader, boolean success);

    boolean comparePriority(AdLoader a, AdLoader b);

    boolean tryLoadNext(AdLoader except);

    void destroy();

    String describeLoader(AdLoader loader);
}
