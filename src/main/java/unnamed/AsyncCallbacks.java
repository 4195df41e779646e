/*
 * Never instantiated and only groups types: a LoginHandler gets the result plus a Listener and
 * replies through its boolean onResult.
 */
package unnamed;

/** Callbacks of the login flow's asynchronous steps. */
public final class AsyncCallbacks {

    private AsyncCallbacks() {
    }

    public interface Listener {
        void onResult(boolean value);
    }

    /** Lets the app decide on a login result; answers through the listener. */
    public interface LoginHandler {
        void process(BaseResult result, Listener listener);
    }
}
