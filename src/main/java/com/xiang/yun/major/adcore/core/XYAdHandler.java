package com.xiang.yun.major.adcore.core;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.xiang.yun.common.base.common.ad.XYAdPath;
import com.xiang.yun.common.base.common.ad.XYAdRequest;
import com.xiang.yun.major.adcore.ad.data.HighEcpmPositionConfigBean;
import com.xiang.yun.major.adcore.ad.data.PositionConfigBean;
import com.xiang.yun.major.adcore.ad.loader.AdLoader;
import com.xiang.yun.major.adcore.global.AdSourceType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.AdContext;
import unnamed.AdError2;
import unnamed.AdFailListener;
import unnamed.AdInfo2;
import unnamed.AdListener;
import unnamed.AdContextFactory;
import unnamed.AdPreloader;
import unnamed.AppSdk;
import unnamed.ConfigHolder;
import unnamed.KeyCountRegistry;

/**
 * A page's ad at one position. {@link #load()} takes the position's config (held by ConfigHolder),
 * first looks for a cached ad of the position, else loads the position's sources one after the
 * other in their order - a source priced under the floor is skipped, a source that fails or does not
 * answer within the config's timeout passes on to the next - and tells the listener loaded or failed.
 * {@link #show(Activity)} shows the loaded ad; the network's show events reach the listener.
 * Loads and shows are counted (KeyCountRegistry); a position past its daily show limit loads nothing.
 */
public class XYAdHandler {
    private final Context context;
    private final XYAdRequest request;
    private final AdInfo2 adInfo;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private AdListener listener;
    private String position;
    private String tag;
    private String customTag;
    private XYAdPath path;

    private PositionConfigBean config;
    private List<AdLoader> queue = new ArrayList<>();
    private int cursor = -1;
    private AdLoader current;
    private AdLoader loaded;
    private boolean loading;
    private boolean failed;
    private boolean showing;
    private boolean finished;
    private boolean rewarded;
    private boolean destroyed;
    private boolean paused;
    private HighEcpmPositionConfigBean.HighEcpmPositionConfigItem highEcpmItem;
    private Runnable timeoutTask;

    public XYAdHandler(Context context, XYAdRequest request) {
        this(context, request, null, null);
    }

    public XYAdHandler(Context context, XYAdRequest request, AdInfo2 adInfo) {
        this(context, request, adInfo, null);
    }

    public XYAdHandler(Context context, XYAdRequest request, AdInfo2 adInfo, AdListener listener) {
        this.context = context;
        this.request = request;
        this.adInfo = adInfo == null ? new AdInfo2() : adInfo;
        this.listener = listener;
        this.position = request == null ? null : request.oo00oOoO();
        if (request != null && request.getPath() != null) {
            this.path = request.getPath();
        }
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    // ---------------------------------------------------------------- loading

    public void load() {
        startLoad();
    }

    /** load */
    public void o0oOO() {
        load();
    }

    /** Loads the position's ad into the preload cache (AdPreloader), for a later request of the position to take. */
    public void loadPushCacheSafe() {
        Activity activity = context instanceof Activity ? (Activity) context : AppSdk.getTopActivity();
        AdPreloader.getInstance().loadAd(activity, request);
    }

    private void startLoad() {
        if (destroyed || loading) {
            return;
        }
        failed = false;
        finished = false;
        loaded = null;
        config = ConfigHolder.getPositionConfig(position);
        if (config == null || config.getAdConfig() == null || config.getAdConfig().isEmpty()) {
            fail("no config for position " + position);
            return;
        }
        if (config.getMaxShowCount() > 0 && config.getRecordShowCountKey() != null
                && KeyCountRegistry.getInstance().getKeyCount(config.getRecordShowCountKey()) >= config.getMaxShowCount()) {
            fail("daily show limit reached");
            return;
        }
        if (!adInfo.isForCache()) {
            AdLoader cached = AdPreloader.getInstance().pollLoader(position);
            if (cached != null && cached.isReady() && cached.getPrice() >= config.getFloorPrice()) {
                SourceRelay relay = new SourceRelay();
                relay.loader = cached;
                cached.setAdListener(relay);
                cached.setHandler(this);
                onSourceLoaded(cached);
                return;
            }
        }
        queue = buildQueue(config);
        if (queue.isEmpty()) {
            fail("no source above the floor price");
            return;
        }
        loading = true;
        cursor = -1;
        loadNext();
    }

    /**
     * The position's sources best first, as the loader chain compares loaders: the higher ecpm, then
     * the higher weight, then the higher order; less those under the floor.
     */
    private List<AdLoader> buildQueue(PositionConfigBean config) {
        List<PositionConfigBean.PositionConfigItem> items = new ArrayList<>(config.getAdConfig());
        Collections.sort(items, (a, b) -> a.getEcpmPrice() != b.getEcpmPrice()
                ? Double.compare(b.getEcpmPrice(), a.getEcpmPrice())
                : a.getWeight() != b.getWeight()
                ? Integer.compare(b.getWeight(), a.getWeight())
                : Integer.compare(b.getPriority(), a.getPriority()));
        List<AdLoader> result = new ArrayList<>();
        for (PositionConfigBean.PositionConfigItem item : items) {
            if (item.getEcpmPrice() < config.getFloorPrice()) {
                continue;
            }
            AdContext platform = AdContextFactory.get(item.getAdPlatform());
            if (platform == null) {
                continue;
            }
            SourceRelay relay = new SourceRelay();
            AdLoader loader = platform.createLoader(context, platform, item, relay, adInfo, item.getAdId());
            if (loader != null) {
                relay.loader = loader;
                loader.setHandler(this);
                loader.setAdRequest(request);
                result.add(loader);
            }
        }
        return result;
    }

    private void loadNext() {
        cancelTimeout();
        cursor++;
        if (cursor >= queue.size()) {
            loading = false;
            fail("all sources failed");
            return;
        }
        final AdLoader loader = queue.get(cursor);
        current = loader;
        timeoutTask = () -> {
            if (current == loader && loading) {
                loader.setFailReason("timeout");
                loader.destroy();
                loadNext();
            }
        };
        mainHandler.postDelayed(timeoutTask, config.getTimeout());
        loader.load();
    }

    private void cancelTimeout() {
        if (timeoutTask != null) {
            mainHandler.removeCallbacks(timeoutTask);
            timeoutTask = null;
        }
    }

    private void onSourceLoaded(AdLoader loader) {
        cancelTimeout();
        loading = false;
        KeyCountRegistry.getInstance().recordLoad(loader);
        loaded = loader;
        if (listener != null && !destroyed) {
            listener.onAdLoaded();
        }
    }

    private void onSourceFailed(AdLoader loader) {
        if (loader != current || !loading) {
            return;
        }
        loadNext();
    }

    private void fail(String msg) {
        failed = true;
        finished = true;
        if (listener != null && !destroyed) {
            listener.onAdFailed(msg);
        }
    }

    // ---------------------------------------------------------------- showing

    public void show(Activity activity) {
        show(activity, -1);
    }

    public void show(Activity activity, int sourceFrom) {
        AdLoader loader = loaded;
        if (loader == null || !loader.isReady()) {
            if (listener != null) {
                listener.onAdShowFailed(new AdError2(503, "no ad ready"));
            }
            return;
        }
        loader.show(activity, sourceFrom);
    }

    /** show */
    public void o0OO00Oo(Activity activity, int sourceFrom) {
        show(activity, sourceFrom);
    }

    public void pause() {
        paused = true;
    }

    public void oo0oOo() {
        pause();
    }

    public void oOo00Oo0() {
        paused = false;
    }

    public void destroy() {
        destroyed = true;
        loading = false;
        cancelTimeout();
        if (loaded != null) {
            loaded.destroy();
        }
        listener = null;
    }

    public void o0oOoOo() {
        destroy();
    }

    /** Forgets the loaded ad so that the handler may load again. */
    public void Oo00oOo() {
        cancelTimeout();
        loaded = null;
        loading = false;
        failed = false;
        finished = false;
        showing = false;
        rewarded = false;
    }

    /** clears the loaded ad */
    public void ooOO0o0() {
        if (loaded != null) {
            loaded.destroy();
        }
        loaded = null;
    }

    /** Relays one source's events: load results to the handler's waterfall, show events to the page. */
    private class SourceRelay implements AdFailListener {
        AdLoader loader;

        private boolean isShownOne() {
            return loader == loaded;
        }

        @Override
        public void onAdLoaded() {
            loader.markLoaded(true);
            if (loader == current && loading) {
                onSourceLoaded(loader);
            }
        }

        @Override
        public void onAdFailed(String msg) {
            loader.markLoaded(false);
            onSourceFailed(loader);
        }

        @Override
        public void onAdShowed() {
            showing = true;
            if (config != null && config.getRecordShowCountKey() != null) {
                KeyCountRegistry.getInstance().recordKey(config.getRecordShowCountKey());
            }
            if (listener != null && isShownOne()) listener.onAdShowed();
        }

        @Override
        public void onAdShowFailed(AdError2 error) {
            finished = true;
            if (listener != null && isShownOne()) listener.onAdShowFailed(error);
        }

        @Override
        public void onAdClicked() {
            if (listener != null && isShownOne()) listener.onAdClicked();
        }

        @Override
        public void onAdClosed() {
            showing = false;
            finished = true;
            if (listener != null && isShownOne()) listener.onAdClosed();
        }

        @Override
        public void onAdExposure() {
            if (listener != null && isShownOne()) listener.onAdExposure();
        }

        @Override
        public void onSkippedVideo() {
            if (listener != null && isShownOne()) listener.onSkippedVideo();
        }

        @Override
        public void onVideoFinish() {
            if (listener != null && isShownOne()) listener.onVideoFinish();
        }

        @Override
        public void onRewardFinish() {
            rewarded = true;
            if (listener != null && isShownOne()) listener.onRewardFinish();
        }

        @Override
        public void onStimulateSuccess() {
            if (listener != null && isShownOne()) listener.onStimulateSuccess();
        }
    }

    // ---------------------------------------------------------------- state the wrappers read

    /** the loaded ad */
    public AdLoader oOOooOoO() {
        return loaded;
    }

    public AdLoader oOoOOo0o() {
        return loaded;
    }

    public void oo0oooo0(AdLoader loader) {
        if (loader != null) {
            loader.setHandler(this);
        }
        loaded = loader;
    }

    public boolean isReady() {
        return loaded != null && loaded.isReady();
    }

    public boolean o00O00() {
        return isReady();
    }

    public boolean o0OoOO00() {
        return loaded != null;
    }

    public boolean oO0oOO0O() {
        return showing;
    }

    public boolean oOooOOO0() {
        return loaded != null && (loaded.getAdSourceType() == AdSourceType.REWARD_VIDEO
                || loaded.getAdSourceType() == AdSourceType.FULL_VIDEO);
    }

    public boolean ooOoOO00() {
        return oOooOOO0();
    }

    public boolean oOo000() {
        return failed;
    }

    public boolean oOOoOOo0() {
        return finished;
    }

    public boolean o00oOOO0() {
        return loaded != null && loaded.isExpired();
    }

    public boolean oO000oOO() {
        return AdPreloader.getInstance().getLoader(position) != null;
    }

    public int oo0oOoOo(String key) {
        return AdPreloader.getInstance().getLoader(key == null ? position : key) != null ? 1 : 0;
    }

    /** The ad this handler loaded. */
    public AdLoader getLoadedAdLoader() {
        return loaded;
    }

    public boolean oO0O0Ooo() {
        return rewarded;
    }

    public double oooOoo() {
        return loaded == null ? 0.0 : loaded.getEcpm();
    }

    public String oooOoo00() {
        return loaded == null ? null : loaded.getAdId();
    }

    public String oOOO00oO() {
        return oooOoo00();
    }

    public String o0OoOOo() {
        return loaded == null ? null : loaded.getSourceType();
    }

    public String ooOOOooo() {
        return o0OoOOo();
    }

    public String oOOoO0oo() {
        return position;
    }

    public String oo0o00O() {
        return tag;
    }

    public String oo0o0OO0() {
        return loaded == null ? null : String.valueOf(loaded.getAdType());
    }

    public int oo0ooO00() {
        return loaded == null ? 0 : loaded.getOrder();
    }

    public int oo0ooOO() {
        return cursor;
    }

    public AdInfo2 o0OoOOO() {
        return adInfo;
    }

    public AdContext oOo00O00() {
        return loaded == null ? null : loaded.getSource();
    }

    public String oo0oOoo0(String key) {
        return null;
    }

    public String o0oo0oOo(String key) {
        return null;
    }

    public void oO00o0O(String tag) {
        this.tag = tag;
    }

    public void oooO(String tag) {
        this.customTag = tag;
    }

    public void oO000oo(XYAdPath path) {
        this.path = path;
    }

    public void ooOoO0OO(String position) {
        this.position = position;
    }

    public void oO0o0Oo(HighEcpmPositionConfigBean.HighEcpmPositionConfigItem item, long tid, long tabId) {
        this.highEcpmItem = item;
    }

    public boolean o0O00Oo() {
        return highEcpmItem != null;
    }

    public void trackMGet() {
    }

    public void trackMPrepare() {
    }
}
