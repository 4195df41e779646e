/*
 * Runs on the main thread and finishes the server login through LoginManager.finishLoginStatic,
 * passing the handler's boolean as the login override.
 */
package unnamed;

public class SecondAttributionRunnable implements Runnable {

    public final SecondAttributionCallback parent;
    public final boolean value;

    public SecondAttributionRunnable(SecondAttributionCallback parent, boolean value) {
        this.parent = parent;
        this.value = value;
    }

    @Override
    public void run() {
        SecondAttributionCallback callback = parent;
        LoginManager.finishLoginStatic(callback.manager, callback.result, value);
    }
}
