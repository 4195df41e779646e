/*
 * A singleton whose reset forwards to AppSdk.resetLogin. It is created when the class loads, so
 * getInstance never returns null.
 */
package unnamed;

/** The user's session: a reset starts a new one (see AppSdk.resetLogin). */
public class SessionManager {
    private static final SessionManager INSTANCE = new SessionManager();

    public static SessionManager getInstance() {
        return INSTANCE;
    }

    public void reset() {
        AppSdk.resetLogin();
    }
}
