/*
 * Holds the loader whose ad the download belongs to; it is fixed at construction.
 */
package unnamed;

import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.xiang.yun.major.adcore.ad.loader.AdLoader;

/** Follows the download of an app a Pangle ad advertises, for the loader that showed the ad. */
public class AdDownloadListener implements TTAppDownloadListener {
    private final AdLoader loader;

    public AdDownloadListener(AdLoader loader) {
        this.loader = loader;
    }
}
