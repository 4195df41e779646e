/*
 * Decides whether the ad chain can serve an ad right now, and hands display off to AdShowHandler.
 * isSupported checks the cached loader. If it failed, timed out or was shown, the loader is
 * swapped for a fallback found by key and the check runs again. With no cached loader the decision
 * passes to the parent chain. isExhausted always reports false, so this loader never declares
 * itself used up.
 */
package unnamed;

import android.app.Activity;

import com.xiang.yun.major.adcore.ad.data.PositionConfigBean;
import com.xiang.yun.major.adcore.ad.loader.AdLoader;

public class ChainedAdLoader extends BaseAdLoader {

    public ChainedAdLoader(AdContext2 params, PositionConfigBean config) {
        super(params, config);
        logTag = EncodedStrings.decode("") + placementKey + EncodedStrings.decode("") + params.getName() + EncodedStrings.decode("") + level + EncodedStrings.decode("");
    }

    @Override
    public boolean isSupported() {
        // Takes the cached loader first; the parent chain is consulted only when none is found.
        AdLoader current = findCachedLoader(true);
        if (current != null) {
            if ((current.isLoadFailed() || current.isTimeout() || current.isDisplayed())) {
                // A spent loader still counts as usable when it cannot be reloaded and has not
                // expired.
                if (!current.isReloadable() && !AdLoaderUtils.hasExpired(current)) {
                    return true;
                }

                // Replace the unusable loader with a fallback and check again
                AdLoader fallback = findLoaderByKey(current.isDisplayed());
                if (fallback != null) {
                    String message = logTag + EncodedStrings.decode("") + fallback.getDescription();

                    sTraceLog.append(EncodedStrings.decode(""));
                    // The spent loader is removed before the fallback is inserted, so the
                    // recursive check below starts from the fallback.
                    removeLoader(current);

                    insertLoader(fallback);
                    // Recursion runs the same tests on the fallback, which may itself trigger
                    // another swap.
                    return isSupported();
                }

                return false;
            }

            return true;
        } else {
            // Without a cached loader the answer comes from the parent, or false when there is
            // none.
            AdLoaderChain chain = this.parent;
            if (chain != null) {
                return chain.isSupported();
            }

            return false;
        }
    }

    @Override
    public boolean isExhausted() {
        return false;
    }

    @Override
    public void showAd(Activity activity, int container) {
        AdShowHandler.showAd(this, activity, container);
    }

}
