/*
 * Keeps one cached AdLoader per ad position and caps in-flight loads at MAX_PENDING, queueing the
 * rest. doLoadAd filters each request before starting an XYAdHandler, whose listener stores the
 * loaded loader with a timestamp, frees the slot, drains the queue, then may sweep expired
 * entries. Callers read through getLoader or take a loader through pollLoader. All state lives in
 * the lazily created singleton except cacheDuration, which is static and shared.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;

import com.xiang.yun.common.base.common.ad.XYAdRequest;
import com.xiang.yun.major.adcore.ad.loader.AdLoader;
import com.xiang.yun.major.adcore.core.XYAdHandler;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * 广告预加载：按 key 缓存 AdLoader，限制同时加载的请求数，超出的请求进入队列。
 */
public class AdPreloader {
    private static final String LOG_TAG = StringDecoder.decode("");
    private static final int MAX_PENDING = 5; // 最大并发加载数
    /**
     * Static, so setCacheDuration changes it everywhere; it sets both how long a cached loader
     * stays fresh and the minimum gap between expiry sweeps. 45 minutes is 2,700,000 ms.
     */
    private static long cacheDuration = TimeUnit.MINUTES.toMillis(45);
    private static volatile AdPreloader instance;
    /**
     * Cached loaders keyed by ad position, filled only in onAdLoaded.
     */
    private ConcurrentMap<String, AdLoader> loaders = new ConcurrentHashMap<>();
    private ConcurrentMap<String, Long> loadTimes = new ConcurrentHashMap<>();
    /**
     * In-flight requests, at most one per position; add, remove and the position scan hold lock.
     */
    private volatile Set<XYAdRequest> pendingRequests = new HashSet<>();
    private ReadWriteLock lock = new ReentrantReadWriteLock();
    private volatile long lastCheckTime;
    /**
     * Unbounded FIFO of requests that found all slots taken; duplicates are allowed here.
     */
    private Queue<XYAdRequest> requestQueue = new LinkedBlockingQueue<>();

    private AdPreloader() {

    }

    /**
     * A position with no recorded time counts as expired. With the default, a loader stored at t
     * is fresh until t + 2,699,999 ms and expired from t + 2,700,000.
     */
    private boolean isExpired(String key) {
        Long loadTime = loadTimes.get(key);
        if (loadTime == null) {
            return true;
        }
        return System.currentTimeMillis() - loadTime >= cacheDuration;
    }

    /**
     * Matches on ad position, not request identity, so a new XYAdRequest for a position already
     * loading counts as a duplicate.
     */
    private boolean isRequestPending(final XYAdRequest request) {
        lock.readLock().lock();
        try {
            for (XYAdRequest pending : pendingRequests) {
                if (pending.getAdPosition().equals(request.getAdPosition())) {
                    return true;
                }
            }
            return false;
        } finally {
            lock.readLock().unlock();
        }
    }

    /**
     * Without a top activity nothing is polled and the queue waits for the next load callback.
     * Requests with an empty position are polled and dropped.
     */
    private void loadNextFromQueue() {
        Activity activity = AppSdk.getTopActivity();
        if (activity != null) {
            XYAdRequest nextRequest;
            // a request skipped as cached or pending leaves its slot to the next one
            while (pendingRequests.size() < MAX_PENDING && (nextRequest = requestQueue.poll()) != null) {
                if (!TextUtils.isEmpty(nextRequest.getAdPosition())) {
                    this.loadAd(activity, nextRequest);
                }
            }
        }
    }

    public static AdPreloader getInstance() {
        if (instance == null) {
            synchronized (AdPreloader.class) {
                if (instance == null) {
                    instance = new AdPreloader();
                }
            }
        }
        return instance;
    }

    private void addPendingRequest(final XYAdRequest request) {
        lock.writeLock().lock();
        try {
            pendingRequests.add(request);
        } finally {
            lock.writeLock().unlock();
        }
    }

    /**
     * Drops every in-flight request for the position; matches are collected first because removing
     * from a HashSet while iterating it throws ConcurrentModificationException.
     */
    private void removePendingRequests(String key) {
        lock.writeLock().lock();
        try {
            List<XYAdRequest> toRemove = new ArrayList<>();
            for (XYAdRequest req : pendingRequests) {
                if (req.getAdPosition().equals(key)) {
                    toRemove.add(req);
                }
            }
            pendingRequests.removeAll(toRemove);
        } finally {
            lock.writeLock().unlock();
        }
    }

    /**
     * Runs at most once per cacheDuration and only when pendingRequests and requestQueue are both
     * empty; lastCheckTime is set before reloading, so calls from the new loads' callbacks return
     * early.
     */
    private void reloadExpiredLoaders() {
        long now = System.currentTimeMillis();
        if (now - lastCheckTime < cacheDuration || pendingRequests.size() != 0 || requestQueue.size() != 0) {
            return;
        }
        StringDecoder.decode("");
        lastCheckTime = now;

        for (String key : loaders.keySet()) {
            // The loader is re-read because another thread may remove it meanwhile; its own stored
            // request is reused for the reload.
            if (loaders.get(key) == null || isExpired(key)) {
                Activity activity = AppSdk.getTopActivity();
                if (activity != null) {
                    AdLoader loader = loaders.get(key);
                    if (loader != null) {
                        loadAd(activity, loader.getAdRequest());
                    }
                }
            }
        }
    }

    private void enqueueRequest(XYAdRequest request) {
        requestQueue.add(request);
    }

    public AdLoader getLoader(String key) {
        AdLoader loader = loaders.get(key);
        if (loader != null && !isExpired(key)) {
            return loader;
        }
        return null;
    }

    /**
     * Expiry is computed at each check, so the new duration also applies to loaders already
     * cached; 0 makes every entry expired at once.
     */
    public void setCacheDuration(int minutes) {
        cacheDuration = TimeUnit.MINUTES.toMillis(minutes);
    }

    public void loadAd(Activity activity, XYAdRequest request) {
        doLoadAd(activity, request, false);
    }

    /**
     * Removes only if the mapped loader is this exact instance, so a newer loader cached under the
     * key is kept.
     */
    public void removeLoader(String key, AdLoader loader) {
        if (loaders.get(key) == loader) {
            loaders.remove(key);
        }
    }

    /**
     * Hands a fresh loader out once by removing it from the cache; an expired one yields null and
     * stays in the map.
     */
    public AdLoader pollLoader(String adId) {
        if (adId == null) {
            return null;
        }

        if (this.getLoader(adId) != null) {
            return loaders.remove(adId);
        }

        return null;
    }

    public void loadAds(Activity activity, List<String> requests) {
        if (requests == null || requests.isEmpty()) {
            return;
        }
        for (String key : requests) {
            loadAd(activity, new XYAdRequest(key));
        }
    }

    /**
     * Checks run in order: a usable activity, a fresh cache entry, an in-flight load for the same
     * position, then a free slot. A queued request goes through them all again when dequeued.
     */
    public void doLoadAd(final Activity activity, final XYAdRequest request, final boolean isPreload) {
        if (activity == null || activity.getApplicationContext() == null) {
            StringDecoder.decode("");
            return;
        }
        final String key = request.getAdPosition();
        // 缓存未过期，不重复加载
        if (loaders.get(key) != null && !isExpired(key)) {
            String message = StringDecoder.decode("") + key;
            return;
        }
        // 检查相同key的请求是否已在进行中
        if (isRequestPending(request)) {
            String message = StringDecoder.decode("") + key;
            return;
        }
        // 检查是否达到最大并发数
        if (pendingRequests.size() >= MAX_PENDING) {
            enqueueRequest(request);
            String message = StringDecoder.decode("") + key;
            return;
        }
        String message = StringDecoder.decode("") + key;
        // 开始加载
        AdInfo2 adInfo = new AdInfo2();
        adInfo.setForCache(true);
        adInfo.setPreload(isPreload);
        final XYAdHandler handler = new XYAdHandler(activity, request, adInfo);
        handler.setAdListener(new AdListener2() {
            @Override
            public void onAdLoaded() {
                AdLoader loader = handler.getLoadedAdLoader();
                if (loader != null) {
                    loaders.put(key, loader.toCacheLoader());
                    loadTimes.put(key, System.currentTimeMillis());
                    StringDecoder.decode("");
                    String loadedMessage = StringDecoder.decode("") + key;
                }
                // The slot is freed before processQueue so its loop sees room; the sweep runs
                // last, once the queue may be empty.
                removePendingFor(AdPreloader.this, key);
                processQueue(AdPreloader.this);
                reloadExpired(AdPreloader.this);
            }

            @Override
            public void onAdFailed(String error) {
                // A failure caches nothing but still frees the slot and drains the queue, so other
                // positions are not blocked.
                removePendingFor(AdPreloader.this, key);
                processQueue(AdPreloader.this);
                StringDecoder.decode("");
                String failedMessage = StringDecoder.decode("") + key;
                reloadExpired(AdPreloader.this);
            }
        });

        // Registered before load() so the entry exists for any callback to remove, including one
        // delivered during load().
        addPendingRequest(request);
        handler.load();
    }

    public static void reloadExpired(AdPreloader preloader) {
        preloader.reloadExpiredLoaders();
    }

    public static void processQueue(AdPreloader preloader) {
        preloader.loadNextFromQueue();
    }

    public static void removePendingFor(AdPreloader adPreloader, String key) {
        adPreloader.removePendingRequests(key);
    }

    public static ConcurrentMap getLoadTimes(AdPreloader adPreloader) {
        return adPreloader.loadTimes;
    }

    public static ConcurrentMap getLoaders(AdPreloader adPreloader) {
        return adPreloader.loaders;
    }
}
