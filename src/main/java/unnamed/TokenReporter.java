/*
 * Sends one event for each non-empty token; either callback then runs on the caller's thread,
 * before this returns.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

/**
 * Reports the device fingerprint's token to the statistics.
 */
public class TokenReporter {
    private final Context context;

    public TokenReporter(Context context) {
        // Only the application context is kept, so holding a reporter does not keep an activity
        // alive.
        this.context = context.getApplicationContext();
    }

    /** Tracks the token with this device's id; onReported runs after, onFailed when there is no token. */
    public void report(String token, Runnable onReported, Runnable onFailed) {
        // TextUtils.isEmpty treats null and a zero-length token alike, and a null callback is
        // skipped.
        if (TextUtils.isEmpty(token)) {
            if (onFailed != null) onFailed.run();
            return;
        }
        Analytics2.trackEvent("fingerprint_token", token, ConfigBuilder.getDeviceId(context));
        if (onReported != null) onReported.run();
    }
}
