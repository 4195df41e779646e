package unnamed;

import android.app.Activity;

import com.xiang.yun.major.adcore.ad.loader.AdLoader;

public class ChainedAdLoader2 extends AdLoaderChain {

    public ChainedAdLoader2(AdContext2 adContext) {
        super(adContext);
        String traceLog = StringDecoder.decode("");
        if (DebugConfig.isDebug()) {
            traceLog = StringDecoder.decode("");
        }
        this.logTag = StringDecoder.decode("")
                + this.placementKey + StringDecoder.decode("") + adContext.getName()
                + StringDecoder.decode("") + this.level + StringDecoder.decode("")
                + traceLog + StringDecoder.decode("");
    }

    public static ChainedAdLoader2 create(AdContext2 adContext, AdLoader adLoader) {
        ChainedAdLoader2 chainedAdLoader2 = new ChainedAdLoader2(adContext);
        chainedAdLoader2.attachLoader(adLoader);
        return chainedAdLoader2;
    }

    private void retryLoad() {
        onAdLoad(head);
    }

    private void handleLoadResult(final AdLoader adLoader) {
        //空了就不处理了，即clear了
        if (isEmpty()) {
            return;
        }
        if (adLoader.loadSucceeded) {
            filled = true;
            AdLoader nextLoader = getLoader();
            String s = "";
            if (nextLoader != null) {
                s += StringDecoder.decode("") + nextLoader.getSourceType() +
                        StringDecoder.decode("") + nextLoader.getPositionId() +
                        StringDecoder.decode("") + nextLoader.getAdType()
                        + StringDecoder.decode("");
            }
            String str = logTag + StringDecoder.decode("") + adLoader.getSourceName()
                    + StringDecoder.decode("") + adLoader.getPositionId() + StringDecoder.decode("") + adLoader.getPositionId();
            String tagPrix = logTag + StringDecoder.decode("") + s;
            MainThreadExecutor.post(() -> notifyLoaded());
        } else {
            filled = false;
            MainThreadExecutor.post(() -> notifyFailed());
        }
    }

    private void notifyFailed() {
        if (callback != null) {
            callback.onAdFailed(StringDecoder.decode(""));
        }
    }

    private void notifyLoaded() {
        String logtag = logTag + StringDecoder.decode("");
        if (callback != null) {
            callback.onAdLoaded();
        }
    }

    private void attachLoader(AdLoader adLoader) {
        head = tail = adLoader;
        if (adLoader.getListener() == null
                || !(adLoader.getListener() instanceof ChainedAdLoader2)) {
            traceLog.append(StringDecoder.decode(""));
            removeLoader(adLoader);
            head = tail = adLoader;
            adLoader.setListener(this);
        }
    }

    @Override
    public boolean isSupported() {
        AdLoader loader = getLoader();
        if (loader != null) {
            if ((loader.isCache() || loader.isPreloaded() || loader.isSharedCache()) && loader.isInvalid()) {
                AdLoader temp = pollLoader(loader.isSharedCache());
                if (temp != null) {
                    String s = logTag + StringDecoder.decode("") + temp.getPositionId();
                    traceLog.append(StringDecoder.decode(""));
                    removeLoader(loader);
                    insertLoader(temp);
                    return isSupported();
                } else {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    @Override
    public void showAd(final Activity activity, int sourceFrom) {
        String logTag = this.logTag + StringDecoder.decode("");
        if (!filled) {
            //no ad filled
            logTag = this.logTag + StringDecoder.decode("");
            this.setCallback(new AdError2(-500, StringDecoder.decode("")));
            return;
        }
        AdLoader curLoader = getLoader();
        if (curLoader == null) {
            if (getHandler() != null && getHandler().isDirectCallback()
                    && callback != null) {
                callback.onAdShowFailed(new AdError2(506, StringDecoder.decode("")));
                return;
            }
            logTag = this.logTag + StringDecoder.decode("");
            this.setCallback(new AdError2(509, StringDecoder.decode("")));
            return;
        }
        curLoader.setListener(this);
        logTag = this.logTag + StringDecoder.decode("");
        boolean invalid = curLoader.isInvalid();
        boolean cacheExpired = AdLoaderUtils.needsRetry(curLoader);
        if (invalid || cacheExpired) {
            final String msg = invalid ? StringDecoder.decode("") : StringDecoder.decode("");
            logTag = this.logTag + msg + StringDecoder.decode("") + curLoader.getPositionId();
            removeLoader(curLoader);
            AdLoader nextLoader = fetchLoader(curLoader.isSharedCache(), true);
            if (nextLoader == curLoader) {
                nextLoader = null;
            }
            if (nextLoader != null) {
                logTag = this.logTag + StringDecoder.decode("") + nextLoader.getPositionId();
                traceLog.append(StringDecoder.decode(""));
                logAndRemove(curLoader, false);
                insertLoader(nextLoader);
                showAd(activity, sourceFrom);
            } else {
                logTag = this.logTag + StringDecoder.decode("");
                if (getHandler() != null && getHandler().isDirectCallback()
                        && callback != null) {
                    curLoader.setFailReason(StringDecoder.decode(""));
                    callback.onAdShowFailed(new AdError2(506, StringDecoder.decode("")));
                    return;
                }
                curLoader.setFailReason(StringDecoder.decode("") + msg);

                setCallback(new AdError2(503, msg));
            }
            return;
        }
        String s = this.logTag + StringDecoder.decode("") + curLoader.getPositionId();

        final boolean preferenceFill = AdLoaderHelper.isPreferred(curLoader);
        AdLoader ad1;
        AdLoader ad2 = null;
        if (!debugEnabled) {
            ad1 = queryNextLoader(curLoader, preferenceFill);
            if (ad1 != null) {
                traceLog.append(StringDecoder.decode(""));
                removeLoader(curLoader);
                insertLoader(ad1);
                if (!curLoader.isCache()) {
                    cacheLoader(handlerKey, curLoader);
                    getHandler().onLoaderCached(handlerKey);
                }
                s = this.logTag + StringDecoder.decode("") + ad1.getEcpm() +
                        StringDecoder.decode("") +
                        curLoader.getEcpm() + StringDecoder.decode("");
            } else {
                if (AdLoaderHelper.isLoaderExhausted(curLoader)) {
                    String type = StringDecoder.decode("");
                    s = this.logTag + StringDecoder.decode("");
                    if (curLoader.isCache()) {
                        String str2 = this.logTag + StringDecoder.decode("");
                        curLoader.destroy();
                    }
                    StatisticsReporter.report(curLoader.getStatisticsAdBean(), 1);
                    filled = false;
                    if (callback != null) {
                        callback.onAdShowFailed(new AdError2(-500, StringDecoder.decode("")));
                    }
                    return;
                }
                s = this.logTag + StringDecoder.decode("");
                ad1 = curLoader;
            }

        } else {
            AdLoader[] loaders = queryLoaders(curLoader, preferenceFill);
            ad1 = loaders[0];
            ad2 = loaders[1];
            if (ad1 != null) {
                if (curLoader.isCache()) {
                    curLoader.destroy();
                }
                traceLog.append(StringDecoder.decode(""));
                removeLoader(curLoader);
                insertLoader(ad1);
                if (!curLoader.isCache()) {
                    cacheLoader(handlerKey, curLoader);
                    getHandler().onLoaderCached(handlerKey);
                }
                if (AdLoaderHelper.isLoaderExhausted(curLoader)) {
                    StatisticsReporter.report(curLoader.getStatisticsAdBean(), 1);
                }
                s = this.logTag + StringDecoder.decode("") + ad1.getEcpm() +
                        StringDecoder.decode("") +
                        curLoader.getEcpm() + StringDecoder.decode("");
            } else {
                if (AdLoaderHelper.isLoaderExhausted(curLoader)) {
                    String type = StringDecoder.decode("");
                    s = this.logTag + StringDecoder.decode("");
                    if (curLoader.isCache()) {
                        String str2 = this.logTag + StringDecoder.decode("");
                        curLoader.destroy();
                    }
                    StatisticsReporter.report(curLoader.getStatisticsAdBean(), 1);
                    filled = false;
                    if (callback != null) {
                        callback.onAdShowFailed(new AdError2(-500, StringDecoder.decode("")));
                    }
                    return;
                }
                s = this.logTag + StringDecoder.decode("");
                ad1 = curLoader;
            }

            LoaderLinker.link(ad1, curLoader, ad2);
        }
        AdLoader successor = ad1.createCopy(context, getHandler(), loaderPool, posId, callback);
        //应为ad 发生了变化 所以需要重新注册下listener
        successor.setListener(this);
        successor.show(activity, sourceFrom);
    }


    @Override
    public void release() {
        if (isEmpty()) {
            return;
        }
        String logTag = this.logTag + StringDecoder.decode("") + head.getPositionId();
        MainThreadExecutor.execute(() -> retryLoad(), false);
    }

    @Override
    public AdLoader getNextLoader(boolean filled) {
        AdLoader nextLoader;
        if (!this.filled) {
            return null;
        }
        if (head != null) {
            return head.getSuccessor();
        }
        if (!filled) {
            return null;
        }
        AdLoader loader = pollLoader(false);
        if (loader != null) {
            String s = logTag + StringDecoder.decode("") + loader.getPositionId();
            this.insertLoader(loader);
            nextLoader = getLoader();
        } else {
            nextLoader = null;
        }
        return nextLoader;
    }

    @Override
    public void onParallelLoad(final AdLoader adLoader) {
        String logTag = this.logTag + StringDecoder.decode("") + adLoader.getSourceName()
                + StringDecoder.decode("") + adLoader.getPositionId() + StringDecoder.decode("");
        handleLoadResult(adLoader);
    }

    @Override
    public void onAdLoad(final AdLoader adLoader) {
        if (adLoader == null) {
            return;
        }
        String logTag = this.logTag + StringDecoder.decode("") + adLoader.getSourceName()
                + StringDecoder.decode("") + adLoader.getPositionId() + StringDecoder.decode("");
        handleLoadResult(adLoader);
    }

    @Override
    public void requestAds() {

    }

    @Override
    public void startBidding() {

    }

}
