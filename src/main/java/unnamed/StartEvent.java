/*
 * Carries one flag telling receivers whether the countdown starts (true) or stops (false).
 */
package unnamed;

/** Posted on the EventBus: start (or stop) the countdown of the cached-ad report. */
public class StartEvent {
    private final boolean start;

    public StartEvent(boolean start) {
        this.start = start;
    }

    public boolean isStart() {
        return start;
    }
}
