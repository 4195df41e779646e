/*
 * Receives the login handler's boolean for secondary user info, stores it on the data as ready,
 * and posts UserInfoRunnable to the main thread to apply it.
 */
package unnamed;

public class UserInfoCallback implements AsyncCallbacks.Listener {

    public final UserInfoResponseListener parent;
    public final ResultData result;

    public UserInfoCallback(UserInfoResponseListener parent, ResultData result) {
        this.parent = parent;
        this.result = result;
    }

    @Override
    public void onResult(boolean value) {
        result.ready = value;
        MainThreadExecutor.post(new UserInfoRunnable(this, value));
    }
}
