/*
 * Runs on the main thread and applies secondary user info through
 * LoginManager.applyCachedUserInfoStatic, using the handler's boolean as the login override.
 */
package unnamed;

public class UserInfoRunnable implements Runnable {

    public final UserInfoCallback parent;
    public final boolean value;

    public UserInfoRunnable(UserInfoCallback parent, boolean value) {
        this.parent = parent;
        this.value = value;
    }

    @Override
    public void run() {
        UserInfoCallback callback = parent;
        LoginManager.applyCachedUserInfoStatic(callback.parent.manager, callback.result, value);
    }
}
