/*
 * A singleton created when the class loads, holding one flag that notifyUserLoaded sets to true
 * and nothing here sets back.
 */
package unnamed;

/** Marks the session's user as loaded (the user info has arrived, from the server or the cache). */
public final class SessionNotifier {

    private static final SessionNotifier INSTANCE = new SessionNotifier();

    /**
     * volatile makes the write visible to other threads without a lock.
     */
    private volatile boolean userLoaded;

    public static SessionNotifier getInstance() {
        return INSTANCE;
    }

    public void notifyUserLoaded() {
        userLoaded = true;
    }
}
