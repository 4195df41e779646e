/*
 * Schedules ad loaders over a ranked list of entries for one placement: it picks a rank window,
 * starts the loads and decides when a successful loader ends the wait for the rest. A request goes
 * through requestLoadDelayed, which runs chooseRange and loadInRange on a pool thread; the
 * requesting flag allows one pass at a time, and pendingRetry records requests that arrive during
 * a pass. Each started load posts a delayed timeout message to the main-looper handler; completion
 * cancels it and calls tryLoadNext. Once tryLoadNext finds a successful loader, it sets loading
 * and unlinks the host's unstarted loaders. startLoad posts a result message, which either asks
 * the host for more ads or queues another selection pass.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.xiang.yun.major.adcore.ad.loader.AdLoader;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

public class AdLoadScheduler implements AdScheduleCallback {
    /**
     * Sentinel meaning no rank; the passes test for values above zero, so a real rank of 0 is
     * handled the same way as this sentinel.
     */
    private static final int NO_LEVEL = -1;
    /**
     * Message codes for the main handler: a result posted by startLoad, a request for another
     * selection pass, and a per-loader timeout.
     */
    private static final int MSG_RESULT = 2;
    /**
     * Values for arg1 of MSG_RESULT; startLoad chooses RESULT_SUCCESS when its history flag is
     * true.
     */
    private static final int RESULT_FAIL = 1;
    private static final int MSG_NEXT = 3;
    private static final int MSG_LOADED = 4;
    private static final int RESULT_SUCCESS = 2;

    private final AdChainController host;
    /**
     * True while a selection pass is queued or running on the pool; requests arriving then set
     * pendingRetry instead of starting a second pass.
     */
    private final AtomicBoolean requesting;
    /**
     * Set when tryLoadNext picks a winner or markLoading is called; after that, selection passes,
     * tryLoadNext and MSG_RESULT all take their short paths.
     */
    private final AtomicBoolean loading;
    /**
     * Ids of loaders handed to startLoad, so startLoad passes each loader id to its channel at
     * most once until clearAll or destroy empties the set.
     */
    public final Set<String> loadedIds;
    /**
     * Bound to the main looper, so timeouts, follow-up passes and the channel loads posted from
     * worker threads all run on the main thread.
     */
    public final Handler handler;
    private final ChannelManager channelManager;

    /**
     * Ranked entries, scanned in list order; chooseRange takes the last entry's rank as the
     * largest.
     */
    public List<AdItem> entries;
    private String logPrefix;
    /**
     * Set when a request arrives while a pass is running; it is cleared and acted on only after a
     * pass that reaches loadInRange.
     */
    public final AtomicBoolean pendingRetry = new AtomicBoolean(false);
    private String placementId;
    private String userId;
    private String appId;

    public AdLoadScheduler(AdChainController host) {
        this.host = host;
        this.requesting = new AtomicBoolean(false);
        this.loading = new AtomicBoolean(false);
        this.loadedIds = new HashSet<>();
        this.handler = new Handler(Looper.getMainLooper()) {

            @Override
            public void handleMessage(@NonNull Message msg) {
                if (msg.what == MSG_RESULT) {
                    // arg1 == 2 marks a successful load, arg2 then carries its priority
                    boolean succeeded = msg.arg1 == RESULT_SUCCESS;
                    // A failed result yields NO_LEVEL, so the follow-up pass runs without a rank
                    // cap.
                    int level = succeeded ? msg.arg2 : NO_LEVEL;
                    String posId = (String) msg.obj;
                    // Once a winner is chosen, a result starts no new selection pass and only lets
                    // the host fetch more ads if it is not complete.
                    if (loading.get()) {
                        String msgE = StringDecoder.decode("")
                            + posId
                            + StringDecoder.decode("")
                            + StringDecoder.decode(succeeded ? "" : "");
                        String line = logPrefix + msgE
                            + StringDecoder.decode("");
                        maybeFlush();
                        return;
                    }
                    // Routing through MSG_NEXT runs the pass on a later turn of the main loop,
                    // where host.destroyed is checked first.
                    obtainMessage(MSG_NEXT, level, 0, posId).sendToTarget();
                } else if (msg.what == MSG_NEXT) {
                    String posId = msg.obj == null ? null : (String) msg.obj;
                    int level = msg.arg1;
                    if (!host.destroyed) requestLoadDelayed(posId, level);
                } else if (msg.what == MSG_LOADED) {
                    // Reached only when the timeout posted by loadInRange was not removed by
                    // onLoadComplete first.
                    onLoadFinished((AdLoader) msg.obj);
                }
            }
        };
        this.channelManager = new ChannelManager();
    }

    private void postLoadDelayed(AdLoader loader) {
        Handler h = getHandler();
        // The loader is the message object, so cancelDelayed can remove this loader's timeout
        // without touching the others.
        h.sendMessageDelayed(h.obtainMessage(MSG_LOADED, loader), host.loadTime);
    }

    private void cancelDelayed(AdLoader loader) {
        getHandler().removeMessages(MSG_LOADED, loader);
    }

    private boolean isDebug() {
        return LogUtils.isDebug();
    }

    @Override
    public void init(String adType, String logPrefix, String adId) {
        this.logPrefix = logPrefix;
        this.placementId = adId;
        this.appId = adType;
    }

    /**
     * Timeout path: the loader is marked as timed out, passed to startLoad with history false
     * (posting RESULT_FAIL unless its id was already recorded), then tryLoadNext checks whether
     * another loader already succeeded, and finally the host handles the loader.
     */
    private void onLoadFinished(AdLoader eLoader) {
        String startLine = logPrefix + StringDecoder.decode("") + eLoader.getPositionId()
                + StringDecoder.decode("");
        eLoader.markTimeout();
        startLoad(eLoader, false);
        tryLoadNext(eLoader);
        String doneLine = logPrefix + StringDecoder.decode("");
        host.handlePendingLoader(eLoader);
    }

    @Override
    public boolean isLoading() {
        return loading.get();
    }

    @Override
    public void loadAd(AdLoader eLoader, boolean history) {
        startLoad(eLoader, history);
    }

    @Override
    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public void clearAll() {
        loadedIds.clear();
        // A null token removes every pending message and posted runnable, including timeouts and
        // channel loads queued by loadInRange.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void setEntries(List<AdItem> entries) {
        this.entries = entries;
    }

    @Override
    public void requestLoad() {
        // A first pass carries no position id and no rank cap.
        requestLoadDelayed(null, NO_LEVEL);
    }

    @Override
    public void onLoadFailed(AdLoader eLoader, int msgType) {
        if (eLoader.loadFinished) {
            int priority = eLoader.getPriority();
        }
        LogUtils.e(appId, logPrefix
                + StringDecoder.decode(""));
    }

    @Override
    public void onLoadComplete(AdLoader eLoader, boolean history) {
        // Removing the timeout first keeps MSG_LOADED from later running onLoadFinished for a
        // loader that already completed.
        cancelDelayed(eLoader);
        tryLoadNext(eLoader);
    }

    @Override
    public boolean comparePriority(AdLoader a, AdLoader b) {
        // On equal priority, 1-based positions in entries decide, and a wins when it sits later: a
        // at position 3 and b at 1 gives true. A loader not found keeps position 0, so a missing a
        // gives false.
        if (a.getPriority() == b.getPriority()) {
            int posA = 0;
            int posB = 0;
            int i = 0;
            for (AdItem item : entries) {
                i++;
                if (item.loader == a) posA = i;
                else if (item.loader == b) posB = i;
                if (posA > 0 && posB > 0) break;
            }
            return posA > posB;
        }
        return a.getPriority() > b.getPriority();
    }

    private Handler getHandler() {
        return handler;
    }

    @WorkerThread
    public int[] chooseRange() {
        if (entries == null) return null;
        int[] range = new int[2];
        int highestRequested = findReadyPriority();
        AdItem target = findEntry(highestRequested);
        if (target == null) {
            if (isDebug()) {
                int displayLevel = highestRequested == NO_LEVEL ?
                    entries.get(entries.size() - 1).rank : highestRequested;
                String detail = highestRequested > 0 ? StringDecoder.decode("")
                    + displayLevel
                    + StringDecoder.decode("") : StringDecoder.decode("");
                String line = logPrefix + detail
                        + StringDecoder.decode("");
            }
            return null;
        }

        // When a successful, unexpired loader exists, the window runs from the first pending entry
        // up to that loader's rank; if the pending entry ranks above it, start exceeds end and
        // loadInRange starts nothing.
        if (highestRequested > 0) {
            range[0] = target.rank;
            range[1] = highestRequested;
            return range;
        }

        int start = target.rank;
        AdSourceManager cfg = ConfigHolder.getAdSourceManager();
        // The window width comes from the shared config and falls back to 3 when none is loaded.
        int offset = cfg != null ? cfg.rangeOffset : 3;

        // Example: target rank 2, offset 3 and last rank 4 give end = min(4, 5) = 4, so ranks 2 to
        // 4 are loaded.
        int highest = start + offset;
        int maxLevel = entries.get(entries.size() - 1).rank;
        int end = Math.min(maxLevel, highest);

        if (isDebug()) {
            String line = logPrefix + StringDecoder.decode("")
                    + target.loader.getPositionId() + StringDecoder.decode("") + target.loader.getEcpm()
                    + StringDecoder.decode("") + start + StringDecoder.decode("")
                    + offset + StringDecoder.decode("") + start
                    + StringDecoder.decode("") + end + StringDecoder.decode("");
        }

        range[0] = start;
        range[1] = end;
        return range;
    }

    public void maybeFlush() {
        if (!host.isLoadComplete()) {
            String line = logPrefix
                    + StringDecoder.decode("");
            host.requestAds();
        }
    }

    /**
     * Returns the rank of the first entry whose loader finished successfully and has not expired,
     * or NO_LEVEL if there is none.
     */
    private int findReadyPriority() {
        for (AdItem item : entries) {
            AdLoader loader = item.loader;
            if (loader.loadFinished && loader.loadSucceeded && !loader.isExpired()) {
                String line = logPrefix + StringDecoder.decode("")
                        + item.loader.getEcpm() + StringDecoder.decode("") + item.rank
                        + StringDecoder.decode("");
                return item.rank;
            }
        }
        return NO_LEVEL;
    }

    /**
     * Returns the first entry that is either unrequested or requested but unfinished; it returns
     * null when all scanned entries are finished.
     */
    public AdItem findEntry(int highestPlayed) {
        for (AdItem item : entries) {
            if (!item.requested.get()) return item;
            if (!item.loader.loadFinished) return item;

            // The cap only ends the scan at a finished entry ranked above highestPlayed;
            // unrequested or pending entries are returned before this check whatever their rank.
            if (highestPlayed > 0 && item.rank > highestPlayed) {
                String line = logPrefix + StringDecoder.decode("");
                break;
            }
        }
        return null;
    }

    public boolean isAlreadyLoaded(AdLoader loader) {
        return loadedIds.contains(loader.getLoaderId());
    }

    /**
     * Starts every unrequested entry whose rank lies in the inclusive range and whose channel
     * accepts it; entries already requested or refused by their channel are skipped.
     */
    public void loadInRange(int startLevel, int endLevel) {
        for (AdItem item : entries) {
            int level = item.rank;
            if (level < startLevel || level > endLevel) continue;
            if (item.requested.get()) {
                if (isDebug()) {
                    String msg = describeLoader(item.loader);
                    String line = logPrefix + StringDecoder.decode("") + item.loader.getPositionId()
                            + StringDecoder.decode("") + item.rank
                            + StringDecoder.decode("") + msg
                            + StringDecoder.decode("");
                }
                continue;
            }
            AdChannel channel = getChannel(item.loader);
            if (!channel.canLoad(item.loader)) {
                String line = logPrefix + StringDecoder.decode("") + item.loader.getPositionId()
                        + StringDecoder.decode("") + item.rank
                        + StringDecoder.decode("") + channel.getChannelName()
                        + StringDecoder.decode("");
                continue;
            }
            host.getHandler().markLoading(host.posId);
            // The entry is flagged before its load is posted, so later passes and findEntry treat
            // it as requested at once.
            item.requested.set(true);
            // The timeout is posted before the load, and the load itself runs on the main handler
            // because this method runs on a pool thread.
            postLoadDelayed(item.loader);
            getHandler().post(() -> channel.load(item.loader, false));
            String line = logPrefix + StringDecoder.decode("") + item.loader.getPositionId()
                    + StringDecoder.decode("") + item.rank
                    + StringDecoder.decode("") + channel.getChannelName()
                    + StringDecoder.decode("");
        }
    }

    @Override
    public boolean tryLoadNext(AdLoader except) {
        String exceptId = except != null ? except.getPositionId() : "";
        if (isDebug()) {
            String line = logPrefix + StringDecoder.decode("") + exceptId
                    + StringDecoder.decode("");
        }
        // An empty list or an earlier winner counts as handled, so callers get true without a
        // scan.
        if (entries == null || entries.size() == 0 || loading.get()) {
            if (isDebug()) {
                String line = logPrefix + StringDecoder.decode("") + exceptId
                        + StringDecoder.decode("");
            }
            return true;
        }
        AdItem target = null;
        boolean started = false;
        int groupPriority = 0;
        for (AdItem item : entries) {
            int level = item.rank;
            // Once a pending or unrequested entry has been seen, the scan stops at the first entry
            // of a different rank, so only successes at or before that rank can win.
            if (started) {
                if (isDebug()) {
                    String line = logPrefix + StringDecoder.decode("") + groupPriority
                            + StringDecoder.decode("");
                }
                if (groupPriority != level) {
                    if (isDebug()) {
                        String line = logPrefix + StringDecoder.decode("") + groupPriority
                                + StringDecoder.decode("");
                    }
                    break;
                }
            }
            if (item.requested.get()) {
                AdLoader loader = item.loader;
                if (loader.loadFinished) {
                    if (loader.loadSucceeded) {
                        if (isDebug()) {
                            String msg = describeLoader(item.loader);
                            String line = logPrefix + StringDecoder.decode("") + item.loader.getPositionId()
                                    + StringDecoder.decode("") + level
                                    + StringDecoder.decode("") + msg
                                    + StringDecoder.decode("");
                        }
                        target = item;
                        break;
                    }
                    if (isDebug()) {
                        String msg = describeLoader(item.loader);
                        String line = logPrefix + StringDecoder.decode("") + item.loader.getPositionId()
                                + StringDecoder.decode("") + level
                                + StringDecoder.decode("") + msg;
                    }
                    // a finished but failed loader does not start the priority group
                    groupPriority = level;
                    continue;
                }
                if (isDebug()) {
                    String line = logPrefix + StringDecoder.decode("") + item.loader.getPositionId()
                            + StringDecoder.decode("") + level
                            + StringDecoder.decode("");
                }
            } else if (isDebug()) {
                String line = logPrefix + StringDecoder.decode("") + item.loader.getPositionId()
                        + StringDecoder.decode("") + level
                        + StringDecoder.decode("");
            }
            // Example: ranks 1 failed, 2 pending, 2 succeeded yields the rank-2 success; ranks 1
            // failed, 2 pending, 3 succeeded stops at rank 3 and returns false.
            groupPriority = level;
            started = true;
        }
        if (target != null) {
            AdLoader winner = target.loader;
            loading.set(true);
            String winnerLine = logPrefix + userId
                    + StringDecoder.decode("")
                    + winner.getPositionId() + StringDecoder.decode("") + winner.getPriority()
                    + StringDecoder.decode("") + winner.getEcpm()
                    + StringDecoder.decode("");
            // After a winner is chosen, every loader in the host's chain that has not started is
            // removed.
            AdLoader head = host.head;
            while (head != null) {
                // The next link is read before logAndRemove unlinks the current loader, so the
                // walk can continue.
                AdLoader next = head.getNext();
                if (!head.hasStarted()) {
                    host.logAndRemove(head, true);
                    if (isDebug()) {
                        String line = logPrefix + StringDecoder.decode("")
                                + head.getPositionId() + StringDecoder.decode("") + head.getPriority()
                                + StringDecoder.decode("");
                    }
                }
                head = next;
            }
            return true;
        }
        return false;
    }

    public AdChannel getChannel(AdLoader loader) {
        return channelManager.findChannel(loader);
    }

    public void requestLoadDelayed(String posId, int lastPriority) {
        // Only one pass may be queued at a time; a concurrent request just sets pendingRetry.
        if (!requesting.compareAndSet(false, true)) {
            if (isDebug() && !TextUtils.isEmpty(posId)) {
                String priorityInfo = lastPriority > 0 ? StringDecoder.decode("")
                    + lastPriority
                    + StringDecoder.decode("") : StringDecoder.decode("");
                String line = logPrefix + StringDecoder.decode("") + posId
                        + StringDecoder.decode("") + priorityInfo;
            }
            pendingRetry.set(true);
            return;
        }
        if (isDebug() && !TextUtils.isEmpty(posId)) {
            String priorityInfo = lastPriority > 0 ? StringDecoder.decode("")
                + lastPriority
                + StringDecoder.decode("") : StringDecoder.decode("");
            String line = logPrefix + StringDecoder.decode("") + posId
                    + StringDecoder.decode("") + priorityInfo;
        }
        // Selection runs on a pool thread, while the loads it picks are posted back to the main
        // handler by loadInRange.
        ThreadUtils3.executeInThreadPool(() -> {
            try {
                if (AdLoadScheduler.this.loading.get()) {
                    if (isDebug()) {
                        String priorityInfo = StringDecoder.decode("") + posId
                            + StringDecoder.decode("")
                            + StringDecoder.decode(lastPriority > 0 ? "" : "");
                        String line = logPrefix + priorityInfo
                                + StringDecoder.decode("");
                    }
                    return;
                }
                int[] range = AdLoadScheduler.this.chooseRange();
                // These early returns still reset requesting in finally but skip the pendingRetry
                // check below, so the flag stays set until a later pass completes.
                if (range == null) return;
                AdLoadScheduler.this.loadInRange(range[0], range[1]);
                String line = logPrefix + StringDecoder.decode("") + posId
                        + StringDecoder.decode("");
            } finally {
                requesting.compareAndSet(true, false);
            }
            // A request that arrived during this pass triggers one more uncapped pass through
            // MSG_NEXT, unless a winner has been chosen in the meantime.
            if (pendingRetry.compareAndSet(true, false)) {
                if (AdLoadScheduler.this.loading.get()) return;
                String retryMsg = logPrefix + StringDecoder.decode("");
                handler.obtainMessage(AdLoadScheduler.MSG_NEXT, NO_LEVEL, 0, null).sendToTarget();
            }
        });
    }

    @Override
    public void markLoading() {
        loading.set(true);
    }

    @Override
    public void destroy() {
        // After this, chooseRange returns null and tryLoadNext returns true because entries is
        // null.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        loadedIds.clear();
        entries = null;
    }

    public void startLoad(AdLoader eLoader, boolean history) {
        // A repeated loader id is ignored, so a loader is not loaded or reported twice after a
        // timeout and a completion.
        if (isAlreadyLoaded(eLoader)) return;
        loadedIds.add(eLoader.getLoaderId());
        getChannel(eLoader).load(eLoader, history);
        // arg1 follows the history flag rather than the outcome of the load, and arg2 carries the
        // loader's priority for the follow-up pass.
        handler.obtainMessage(MSG_RESULT, history ? RESULT_SUCCESS : RESULT_FAIL, eLoader.getPriority(), eLoader.getPositionId()).sendToTarget();
    }

    @Override
    public String describeLoader(AdLoader loader) {
        // Builds a status text from an optional expiry tag followed by one of five states:
        // succeeded, timed out, otherwise failed, not started, or started but unfinished.
        String expiredTag = loader.isExpired() ? StringDecoder.decode("") : "";
        String stateTag = loader.loadFinished ?
                (loader.loadSucceeded ? StringDecoder.decode("") : (loader.isTimeout() ?
                        StringDecoder.decode("") : StringDecoder.decode(""))) :
                (!loader.hasStarted() ?
                        StringDecoder.decode("") : StringDecoder.decode(""));
        return expiredTag + stateTag;
    }
}
