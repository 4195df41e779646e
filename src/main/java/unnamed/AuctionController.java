/*
 * start() arms a main-looper timer for manager.loadTime and releases the loads. The timer,
 * cancel() and onAllFailed() all clear running, and onTimeout checks it first, so whichever comes
 * first settles the round and a late timer does nothing.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.xiang.yun.major.adcore.ad.loader.AdLoader;

/**
 * Runs the loads of a bidding chain (WaterfallAdManager): starts them, ends the wait at the chain's
 * load time with what has loaded, and falls back when all have failed. The wait also ends at the load
 * time when the chain has not answered by then (its downstream chain's events don't tell it apart).
 */
public class AuctionController {
    protected final WaterfallAdManager manager;
    private final Runnable timeoutTask = this::onTimeout;
    private final Handler guard = new Handler(Looper.getMainLooper());
    private boolean running;

    public AuctionController(WaterfallAdManager manager) {
        this.manager = manager;
    }

    public void start() {
        running = true;
        // Removing first means a repeated start leaves only one pending timer, measured from the
        // latest call.
        guard.removeCallbacks(timeoutTask);
        guard.postDelayed(timeoutTask, manager.loadTime);
        manager.release();
    }

    public boolean canLoad() {
        return running && !manager.destroyed && !manager.isEmpty();
    }

    public Runnable getTimeoutTask() {
        return timeoutTask;
    }

    public void cancel() {
        running = false;
        // The task is also cleared from the manager's handler, in case it was posted there through
        // getTimeoutTask().
        manager.mainHandler.removeCallbacks(timeoutTask);
        guard.removeCallbacks(timeoutTask);
    }

    /**
     * The wait is over: the best bid that loaded and the downstream chain's loaded ad are weighed by
     * ecpm, the better one is picked (as the chain's own picks are, so the pools hand it to no other
     * request), heads the chain, and the chain reports it (or its failure when neither loaded).
     */
    private void onTimeout() {
        // These are checked before running is cleared: while the manager is still loading an ad
        // the round stays open, and nothing re-posts this timer here.
        if (!running || manager.isLoadingAd || manager.destroyed) {
            return;
        }
        running = false;
        AdLoader best = manager.findBestReadyLoader();
        AdLoaderChain downstream = manager.getDownstream();
        AdLoader below = downstream == null ? null : downstream.getLoader();
        // The comparison is strictly greater, so a tie keeps the bid: bid 5.0 against downstream
        // 5.0 keeps the bid, while downstream 6.0 replaces it.
        if (below != null && (best == null || below.getEcpm() > best.getEcpm())) {
            best = below;
        }
        if (best != null) {
            best.markSelected();
            manager.insertLoader(best);
            manager.filled = true;
        }
        manager.handleNoFill();
    }

    public void onAllFailed() {
        running = false;
        manager.handleNoFill();
    }
}
