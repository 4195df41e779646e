/*
 * One eagerly built, process-wide instance keeps the latest user info in a volatile field, so a
 * save on any thread is visible on every other.
 */
package unnamed;

/** Holds the last user info the login server gave. */
public final class UserInfoStore {

    private static final UserInfoStore INSTANCE = new UserInfoStore();

    private volatile ResultData userInfo;

    public static UserInfoStore getInstance() {
        return INSTANCE;
    }

    public void save(ResultData userInfo) {
        this.userInfo = userInfo;
    }
}
