/*
 * Records a start time when built, and isExpired reports whether a full day has passed since then.
 * The no-argument constructor leaves savedTimeMillis at 0, so such a timer counts as expired.
 */
package unnamed;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DailyTimer {
    public long savedTimeMillis;
    public AdSourceManager listener;

    /**
     * 24 × 60 × 60 × 1000 = 86,400,000 ms. The L suffix makes the last multiplication use long
     * arithmetic.
     */
    public static final long ONE_DAY_MILLIS = 24 * 60 * 60 * 1000L;

    public DailyTimer(AdSourceManager listener) {
        this.listener = listener;
        this.savedTimeMillis = System.currentTimeMillis();
        if (AppSdk.isDebug()) {
            logNextDate();
        }
    }

    private void logNextDate() {
        Date date = new Date(savedTimeMillis + ONE_DAY_MILLIS);
        SimpleDateFormat sdf = new SimpleDateFormat(StringDecoder.decode(""), Locale.SIMPLIFIED_CHINESE);
        String nextDate = sdf.format(date);
        String logtag = StringDecoder.decode("");
        logtag = StringDecoder.decode("") + nextDate;
    }

    /**
     * @return 是否过期
     */
    public boolean isExpired() {
        long currentTimeMillis = System.currentTimeMillis();
        // A negative saved time is clamped to 0. For example, saved at 1,000 and now at 86,401,000
        // gives 86,400,000, which reaches ONE_DAY_MILLIS, so the timer is expired.
        currentTimeMillis = currentTimeMillis - Math.max(0, savedTimeMillis);
        return currentTimeMillis >= ONE_DAY_MILLIS;
    }

    public DailyTimer() {
    }
}
