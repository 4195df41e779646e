/*
 * Abstract time source whose shared system instance reads Guava's system ticker. It returns
 * nanoseconds from an arbitrary origin, so it suits elapsed-time measurement rather than
 * wall-clock time.
 */
package unnamed;

import com.google.common.base.Ticker;
import com.google.common.annotations.Beta;
import com.google.common.annotations.GwtCompatible;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

@Beta
@GwtCompatible
public abstract class Clock {


    public static Clock systemClock() {
        return SYSTEM_CLOCK;
    }

    /**
     * One shared instance for all callers; each read goes straight to Ticker.systemTicker().
     */
    private static final Clock SYSTEM_CLOCK =
            new Clock() {
                @Override
                public long read() {
                    return Ticker.systemTicker().read();
                }
            };


    @CanIgnoreReturnValue
    public abstract long read();
}
