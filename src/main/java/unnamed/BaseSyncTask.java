/*
 * Gives a statistics task a name, an on/off switch, a buffer and a sync step, all working against
 * the session store passed in at construction. sync returns true when the work ran through.
 */
package unnamed;

/**
 * A named statistics task with its buffer, run against a session store: sync() does its work and
 * answers whether it ran through.
 */
public abstract class BaseSyncTask {
    protected final SessionStore sessionStore;

    public BaseSyncTask(SessionStore sessionStore) {
        this.sessionStore = sessionStore;
    }

    public abstract String getName();

    public abstract boolean isEnabled();

    public abstract long getBufferSize();

    public abstract long[] getBuffer();

    /**
     * The return value is the only result a caller sees of the run.
     */
    public abstract boolean sync();
}
