/*
 * Receives the login handler's boolean for a server login result, stores it on the result as
 * ready, and posts SecondAttributionRunnable to the main thread to finish the login.
 */
package unnamed;

public class SecondAttributionCallback implements AsyncCallbacks.Listener {

    public final LoginManager manager;
    public final BaseResult result;

    public SecondAttributionCallback(LoginManager manager, BaseResult result) {
        this.manager = manager;
        this.result = result;
    }

    @Override
    public void onResult(boolean value) {
        result.ready = value;
        MainThreadExecutor.post(new SecondAttributionRunnable(this, value));
    }
}
