/*
 * An observer contract: a priority for ordering, a preparation step and a hook for each load, each
 * answering asynchronously with a string through a Callback.
 */
package unnamed;

import com.xiang.yun.major.adcore.ad.loader.AdLoader;

/** Watches each ad load that KeyCountRegistry records, in the order of its priority (lower first). */
public interface AdLoadObserver {
    int getPriority();

    /** Told of a finished load; what it makes of it goes to the callback. */
    void onLoadResult(AdLoader loader, Callback callback);

    void onPrepare(Callback callback);

    interface Callback {
        void onResult(String result);
    }
}
