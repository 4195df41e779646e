/*
 * Coordinates ad-start listeners with a 60-second countdown that, when it ends, asks an AdPicker
 * to pick and deliver a result. Listeners registered before start() are queued as ListenerRecord
 * entries and replayed by start(). After that, each registration adds to a static list and posts a
 * StartEvent through EventBus, which checkStartEvent receives on the main thread to start or
 * cancel the countdown. Foreground changes from ProcessLifecycleObserver can also start or cancel
 * it, and onResult forwards each picked candidate to the listeners and reports statistics.
 * Starting the countdown depends on a remote switch whose state must be 1.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;

import com.xiang.yun.major.adcore.ad.lifecycle.MonitorObserver;
import com.xiang.yun.major.adcore.core.managers.ProcessLifecycleObserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AdStartManager implements ProcessStateCallback, ResultCallback6 {

    /**
     * Live listeners that notifyListeners calls; it is static, so every manager instance shares
     * it.
     */
    private static final List<AdStateListener2> listeners = new ArrayList<>();
    /**
     * Set by start(); until then registerListener queues into pendingRecords instead of the live
     * list.
     */
    private static volatile boolean initialized = false;
    /**
     * Set by each registration made after start(); checkStartEvent starts the countdown only when
     * both this and initialized are true, so a start request before any such registration is
     * ignored.
     */
    private static volatile boolean pendingStart = false;
    // Listeners registered before start() was called
    private static List<ListenerRecord> pendingRecords = new ArrayList<>();
    /**
     * Countdown length in milliseconds (60 s), ticking every TICK_INTERVAL (1 s).
     */
    private static final int DEFAULT_TIMEOUT = 60000;
    private static final int TICK_INTERVAL = 1000;
    /**
     * Created lazily by requestAd with no owning manager, separate from each instance's
     * cacheManagerInstance.
     */
    private static volatile AdPicker cacheManager;

    /**
     * Three outcomes: before start() the pair is queued; with the switch off nothing is stored,
     * though pendingStart is already set; otherwise the listener goes live and a StartEvent(true)
     * is posted.
     */
    public static void registerListener(@Nullable LifecycleOwner owner, @NonNull AdStateListener2 listener) {
        if (!initialized) {
            StringDecoder.decode("");
            StringDecoder.decode("");

            registerPending(owner, listener);
            return;
        }

        pendingStart = true;
        if (!isSwitchOn()) {
            StringDecoder.decode("");
            StringDecoder.decode("");
            return;
        }

        listeners.add(listener);
        StringDecoder.decode("");
        String addedMessage = StringDecoder.decode("")
                + listener;

        // With an owner, a MonitorObserver built for this listener is added to the owner's
        // lifecycle; without one, only unregisterListener takes it out of the list.
        if (owner != null) {
            owner.getLifecycle().addObserver(
                    MonitorObserver.forListener(listener));
        } else {
            StringDecoder.decode("");
            String unboundMessage = StringDecoder.decode("")
                    + listener;
        }
        postStartEvent(true);
    }

    /**
     * The record is added under the class lock; with an owner, an observer built by
     * forPendingListener is also attached to its lifecycle.
     */
    private static void registerPending(@Nullable LifecycleOwner owner, @NonNull AdStateListener2 listener) {
        synchronized (AdStartManager.class) {
            pendingRecords.add(new ListenerRecord(owner, listener));
        }

        if (owner != null) {
            owner.getLifecycle().addObserver(
                    MonitorObserver.forPendingListener(owner, listener));
        }
    }

    /**
     * Once the list is empty a StartEvent(false) is posted, which cancels the countdown in
     * checkStartEvent; this also happens when the removed listener was never in the list.
     */
    public static void unregisterListener(@NonNull AdStateListener2 listener) {
        listeners.remove(listener);
        if (listeners.size() == 0) {
            postStartEvent(false);
        }
    }

    /**
     * True only when the config, its switchItem and state == 1 all hold; a null at either step
     * gives false.
     */
    private static boolean isSwitchOn() {
        AdSourceManager config = ConfigHolder.getAdSourceManager();
        AdSourceManager.SwitchItem switchItem;
        return config != null
                && (switchItem = config.switchItem) != null
                && switchItem.state == 1;
    }

    private final CountdownTimer countdownTimer;

    public AdStartManager() {
        // Runs for 60000 ms with a tick every 1000 ms; onTick divides by 1000 for whole seconds,
        // so 59500 ms left gives 59.
        this.countdownTimer = new CountdownTimer(DEFAULT_TIMEOUT, TICK_INTERVAL) {
            @Override
            public void onTick(long millisUntilFinished) {
                StringDecoder.decode("");
                String message = StringDecoder.decode("")
                        + millisUntilFinished / 1000 + StringDecoder.decode("");
            }

            @Override
            public void onFinish(int what) {
                StringDecoder.decode("");
                String message = StringDecoder.decode("")
                        + (what == Integer.MAX_VALUE ? StringDecoder.decode("") : what)
                        + StringDecoder.decode("")
                        + Thread.currentThread().getName();
                // Selection is posted to the main thread through this instance's AdPicker rather
                // than run inside the timer callback.
                MainThreadExecutor.runOnMain(
                        () -> AdStartManager.getCacheManager(AdStartManager.this).selectAndNotify());
            }
        };
    }

    public static AdPicker getCacheManager(AdStartManager adStartManager) {
        return adStartManager.cacheManagerInstance;
    }

    /**
     * Built with this manager; field initializers run before the constructor body, so it exists
     * before the timer can finish.
     */
    private final AdPicker cacheManagerInstance = new AdPicker(this);

    /**
     * Undoes the two registrations made by start(); the countdown itself is canceled only by
     * stopCountdown.
     */
    public void stop() {
        ProcessLifecycleObserver.getInstance().removeStateCallback(this);
        EventBus.getDefault().unregister(this);
    }

    public void stopCountdown() {
        countdownTimer.cancel();
    }

    /**
     * initialized is set before flushPending so the replayed registerListener calls take the live
     * path instead of appending to the list being iterated.
     */
    public void start() {
        initialized = true;
        ProcessLifecycleObserver.getInstance().addStateCallback(this);
        EventBus.getDefault().register(this);
        flushPending();
    }

    /**
     * Skips records that removePending marked handled, then empties the queue; with nothing queued
     * it returns at once.
     */
    private synchronized void flushPending() {
        if (pendingRecords.size() == 0) {
            return;
        }
        StringDecoder.decode("");
        StringDecoder.decode("");
        for (ListenerRecord record : pendingRecords) {
            if (record.handled) {
                continue;
            }
            registerListener(record.getOwner(), record.getListener());
        }
        pendingRecords.clear();
    }

    public void startCountdownIfEnabled() {
        if (isSwitchOn()) {
            startIfEnabled();
        } else {
            StringDecoder.decode("");
            StringDecoder.decode("");
        }
    }

    /**
     * Calls checkStartEvent directly rather than posting an event, so the timer still starts only
     * if initialized and pendingStart are both set.
     */
    public void startIfEnabled() {
        if (isSwitchOn()) {
            checkStartEvent(new StartEvent(true));
        } else {
            StringDecoder.decode("");
            StringDecoder.decode("");
        }
    }

    /**
     * Reads switchItem.status, a different field from the state that isSwitchOn checks; only when
     * status is not 1 does going foreground start the countdown (subject to the switch) and going
     * background cancel it.
     */
    @Override
    public void onForegroundChanged(boolean foreground) {
        AdSourceManager config = ConfigHolder.getAdSourceManager();
        AdSourceManager.SwitchItem switchItem;
        boolean status = config != null
                && (switchItem = config.switchItem) != null
                && switchItem.status == 1;
        StringDecoder.decode("");
        String message = StringDecoder.decode("")
                + foreground
                + StringDecoder.decode("")
                + status;
        if (!status) {
            if (foreground) {
                startCountdownIfEnabled();
            } else {
                stopCountdown();
            }
        }
    }

    /**
     * Each candidate is marked shown, its source id, price and elapsed time go to the listeners,
     * and its statistics bean is reported; an empty map does nothing.
     */
    @Override
    public void onResult(HashMap<Integer, AdCandidate> map) {
        if (map.size() == 0) {
            return;
        }
        for (Map.Entry<Integer, AdCandidate> entry : map.entrySet()) {
            AdCandidate adLoader = entry.getValue();
            adLoader.setShown(true);
            StringDecoder.decode("");
            String message = StringDecoder.decode("")
                    + adLoader.request.getSourceId()
                    + StringDecoder.decode("")
                    + adLoader.request.getAdSpace()
                    + StringDecoder.decode("")
                    + adLoader.request.getPrice();
            AdStartManager.notifyListeners(adLoader.request.getSourceId(),
                    adLoader.request.getPrice(),
                    adLoader.getElapsedTime());
            StatisticsReporter.report(adLoader.request.getStatisticsAdBean());
        }
    }

    /**
     * EventBus delivers this on the main thread, and startIfEnabled also calls it directly; a
     * false event always cancels the countdown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void checkStartEvent(StartEvent event) {
        if (event.isStart()) {
            if (initialized && pendingStart) {
                countdownTimer.start();
            } else if (!initialized) {
                StringDecoder.decode("");
                StringDecoder.decode("");
            } else {
                StringDecoder.decode("");
                StringDecoder.decode("");
            }
        } else {
            stopCountdown();
            StringDecoder.decode("");
            StringDecoder.decode("");
        }
    }

    /**
     * A registration queued before start(); records marked handled are skipped when flushPending
     * replays the queue.
     */
    public static final class ListenerRecord {
        private LifecycleOwner owner;
        private AdStateListener2 listener;
        private boolean handled;

        public ListenerRecord(LifecycleOwner owner, AdStateListener2 listener) {
            this.owner = owner;
            this.listener = listener;
        }

        private void clearReferences() {
            this.owner = null;
            this.listener = null;
        }

        public AdStateListener2 getListener() {
            return listener;
        }

        public LifecycleOwner getOwner() {
            return owner;
        }

        public boolean isHandled() {
            return handled;
        }

        private boolean setHandled(boolean handled) {
            return this.handled = handled;
        }
    }

    /**
     * A null request is ignored; the shared picker is created once by double-checked locking on
     * the volatile field, then loadAd runs on the main thread.
     */
    public static void requestAd(int adType, AdRequest2 request) {
        if (request == null) {
            return;
        }

        if (cacheManager == null) {
            synchronized (AdStartManager.class) {
                if (cacheManager == null) {
                    cacheManager = new AdPicker(null);
                }
            }
        }
        MainThreadExecutor.runOnMain(
                () -> cacheManager.loadAd(adType, request));
    }
    /**
     * Matches owner and listener by reference, marks only the first match handled and drops its
     * references so flushPending skips it.
     */
    public static synchronized void removePending(@Nullable LifecycleOwner owner, @NonNull AdStateListener2 listener) {
        for (ListenerRecord record : pendingRecords) {
            if (record.getOwner() == owner
                    && record.getListener() == listener) {
                record.setHandled(true);
                record.clearReferences();
                break;
            }
        }
    }
    private static void postStartEvent(boolean beginCountdown) {
        EventBus.getDefault().post(new StartEvent(beginCountdown));
    }
    /**
     * Each listener call is posted to the main thread separately; with no listeners it returns
     * early.
     */
    public static void notifyListeners(int sourceId, double price, long elapsedTime) {
        if (listeners.size() == 0) {
            StringDecoder.decode("");
            StringDecoder.decode("");
            return;
        }
        for (AdStateListener2 listener : listeners) {
            MainThreadExecutor.postOnMain(() -> listener.onNotify(sourceId, price, elapsedTime));
        }
    }
}
