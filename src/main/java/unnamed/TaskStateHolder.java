/*
 * A holder that cannot be instantiated, for the nested State enum; the ordinals follow the
 * declaration order.
 */
package unnamed;

/** The state a download task's handle is in, one for each report its target gets. */
public final class TaskStateHolder {
    private TaskStateHolder() {
    }

    public enum State {
        PENDING, STARTED, CONNECTED, PROGRESS, BLOCK_COMPLETE, RETRY, COMPLETED, PAUSED, ERROR, WARN
    }
}
