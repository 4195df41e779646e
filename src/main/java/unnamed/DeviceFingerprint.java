/*
 * Gets a device token from the TDRisk SDK and hands it to callers, keeping it in static fields and
 * in PrefsStore. init starts the SDK on MainThreadExecutor and asks for the token twice: once
 * through an async callback (attempt 0) and once synchronously (attempt 1). Both results are kept
 * and passed to notifyResult. requestToken answers at once from those results or from a stored
 * token under a week old; otherwise it queues the callback until the first non-empty token arrives
 * or the stored wait timeout passes. The initialized flag marks that the current request has been
 * answered and prevents a second delivery.
 */
package unnamed;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;

import cn.tongdun.mobrisk.TDRisk;
import cn.tongdun.mobrisk.TDRiskCallback;

import com.blankj.utilcode.util.ToastUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class DeviceFingerprint {
    private static String blackBoxToken;
    public static final int STATE_IDLE = 0;
    public static final int STATE_READY = 1;
    public static final int STATE_FAILED = -1;
    /**
     * Callbacks waiting for a token; the copy-on-write list lets the delivery loops iterate while
     * requestToken adds entries.
     */
    private static final List<FingerprintCallback> pendingCallbacks = new CopyOnWriteArrayList<>();
    private static final AtomicBoolean initialized = new AtomicBoolean(false);
    /**
     * Set by the first notifyResult and never cleared, so the timed event is sent once per
     * process.
     */
    private static final AtomicBoolean reported = new AtomicBoolean(false);
    public static final String TOKEN_PREFIX = StringDecoder.decode("");
    public static long startTimeMs = SystemClock.elapsedRealtime();
    public static Pair<String, Integer> primaryResult;
    public static Pair<String, Integer> fallbackResult;

    /**
     * Runs on the main thread. Delivery needs a non-empty token, at least one waiting callback and
     * initialized still false, so whichever init attempt posts a token first wins. The later
     * attempt only reaches the once-only timing report.
     */
    private static void notifyResult(String token, int attempt, long startTimestamp) {
        MainThreadExecutor.post(() -> {
            // The first non-empty token goes to all waiting callbacks
            if (!TextUtils.isEmpty(token) && pendingCallbacks.size() > 0) {
                if (!initialized.get()) {
                    initialized.set(true);
                    blackBoxToken = token;
                    for (FingerprintCallback cb : pendingCallbacks) {
                        cb.onResult(token);
                    }
                    pendingCallbacks.clear();
                    EventReporter.reportCompositeEvent(!TextUtils.isEmpty(token), STATE_FAILED, SystemClock.elapsedRealtime() - startTimestamp);
                    String msg = StringDecoder.decode("") + token + StringDecoder.decode("") + attempt;
                }
            }
            // The timing event is reported only once
            if (reported.get()) return;
            reported.set(true);
            EventReporter.reportTimedEvent(false, SystemClock.elapsedRealtime() - startTimestamp, attempt);
        });
    }


    // Returns a known token right away, or queues the callback until a token arrives or the timeout passes
    public static void requestToken(FingerprintCallback callback) {
        String msg = StringDecoder.decode("") + callback;
        // Each call starts a new answer cycle; a null callback has nothing to wait for and closes
        // the cycle at once.
        initialized.set(false);
        if (callback == null) {
            initialized.set(true);
            return;
        }
        // Get cache
        String cached = loadCachedResult();
        // The stored-token age limit is 60*60*24*7*1000 = 604,800,000 ms: a token saved 3 days ago
        // is used, one saved 8 days ago is not.
        if (TextUtils.isEmpty(cached)) {
            // Check the stored token
            long timestamp = PrefsStore.getTokenSavedTime();
            // Use the stored token if it is less than a week old
            if (System.currentTimeMillis() - timestamp < 60L * 60L * 24L * 7L * 1000L) {
                cached = PrefsStore.getToken();
                String msg2 = StringDecoder.decode("") + cached;
            } else {
                String msg3 = StringDecoder.decode("");
            }
        }
        // Get timeout
        long timeout = PrefsStore.getWaitTimeout();
        String msgt = StringDecoder.decode("") + timeout;
        // Serve request
        if (TextUtils.isEmpty(cached) && timeout != 0) {
            // Add to pending queue
            pendingCallbacks.add(callback);
            // Example: timeout 3000 and a token arrives at 1200 ms. notifyResult delivers it and
            // sets initialized, so this check at 3000 ms finds it true and does nothing. If no
            // token came, waiting callbacks get whatever loadCachedResult returns, possibly empty.
            MainThreadExecutor.postDelayed(() -> {
                // only if not initialized and has at least one callback
                if (!initialized.get() && pendingCallbacks.size() >= 1) {
                    MainThreadExecutor.post(() -> {
                        initialized.set(true);
                        // get the cache
                        String result = loadCachedResult();
                        blackBoxToken = result;
                        for (FingerprintCallback fp : pendingCallbacks) {
                            fp.onResult(result);
                        }
                        String msgr = StringDecoder.decode("") + result + StringDecoder.decode("") + pendingCallbacks.size();
                        pendingCallbacks.clear();
                        EventReporter.reportCompositeEvent(!TextUtils.isEmpty(result), STATE_FAILED, SystemClock.elapsedRealtime() - startTimeMs);
                    });
                }
            }, timeout);
        } else {
            initialized.set(true);
            // return cache without waiting
            blackBoxToken = cached;
            callback.onResult(cached);
            EventReporter.reportCompositeEvent(!TextUtils.isEmpty(cached), STATE_FAILED, SystemClock.elapsedRealtime() - startTimeMs);
            String msg2 = StringDecoder.decode("") + cached;
        }
    }


    public static void saveTimestamp(long timestamp) {
        String msg = StringDecoder.decode("") + timestamp;
        PrefsStore.saveTimestamp(timestamp);
    }

    public static String getBlackBoxToken() {
        return blackBoxToken;
    }

    public static void init(Context context) {
        String msg = StringDecoder.decode("");
        startTimeMs = SystemClock.elapsedRealtime();
        TDRisk.Builder builder = new TDRisk.Builder()
                .partnerCode(StringDecoder.decode(""))
                .appKey(StringDecoder.decode(""))
                .country(TDRisk.COUNTRY_CN)
                .disableInstallPackageList()
                .disableSensor();

        MainThreadExecutor.execute(() -> {
            try {
                TDRisk.initWithOptions(context, builder);
            } catch (Exception e) {
                if (AppSdk.isDebug()) {
                    ToastUtils.showLong(StringDecoder.decode(""));
                }
                String msg3 = StringDecoder.decode("");
                e.printStackTrace();
            }
            // The async result becomes primaryResult, which loadCachedResult prefers. It is passed
            // on as attempt 0, saved to PrefsStore when non-empty and sent through TokenReporter.
            TDRisk.getBlackBox(new TDRiskCallback() {
                @Override
                public void onEvent(String data) {
                    String msg3 = StringDecoder.decode("");
                    String msg2 = StringDecoder.decode("") + (SystemClock.elapsedRealtime() - startTimeMs) + StringDecoder.decode("") + data;
                    primaryResult = new Pair<>(data, 0);
                    // Hand the token to callbacks still waiting
                    dispatchResult(data, 0, startTimeMs);
                    if (!TextUtils.isEmpty(data)) PrefsStore.saveToken(data);
                    TokenReporter tokenReporter = new TokenReporter(context);
                    tokenReporter.report(data, null, null);
                }
            });
            // Synchronous read right after the callback is registered; its result becomes
            // fallbackResult and is offered as attempt 1. An exception here only skips this
            // attempt.
            try {
                String s = TDRisk.getBlackBox();
                String msg2o = StringDecoder.decode("") + (SystemClock.elapsedRealtime() - startTimeMs) + StringDecoder.decode("") + s;
                fallbackResult = new Pair<>(s, 1);
                // Hand the token to callbacks still waiting
                notifyResult(s, 1, startTimeMs);

            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        String msg4 = StringDecoder.decode("");
    }


    public static boolean isInitialized() {
        return initialized.get();
    }


    /**
     * Public entry into notifyResult with the same arguments.
     */
    public static void dispatchResult(String token, int attempt, long startTimestamp) {
        notifyResult(token, attempt, startTimestamp);
    }

    /**
     * Prefers the async result over the synchronous one and returns an empty string when neither
     * exists. Each hit also reports an event with that result's attempt number.
     */
    private static String loadCachedResult() {
        if (primaryResult != null) {
            EventReporter.reportCompositeEvent(true, primaryResult.second, SystemClock.elapsedRealtime() - startTimeMs);
            return primaryResult.first;
        } else if (fallbackResult != null) {
            EventReporter.reportCompositeEvent(true, fallbackResult.second, SystemClock.elapsedRealtime() - startTimeMs);
            return fallbackResult.first;
        }
        return "";
    }

    public interface FingerprintCallback {
        void onResult(String token);
    }
}
