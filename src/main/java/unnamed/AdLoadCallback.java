/*
 * Reports how an interactive ad request ended: with the loaded data or with a failure reason.
 */
package unnamed;

import com.xiang.yun.major.adcore.ad.adsources.hudong_ad.data.HdAdData;

/** Told how an interactive ad's request went. */
public interface AdLoadCallback {
    void onAdLoaded(HdAdData data);

    void onError(String reason);
}
