/*
 * Holds two flags in one instance created when the class loads. Both fields start false and the
 * class only reads them.
 */
package unnamed;

/**
 * The Pangle bid's switches: whether the bid's price is forced into the markup, and whether a slot
 * is requested with its prime slot and load sequence. Both are off; nothing in the config turns them on.
 */
public class RequestChainHolder {
    /**
     * Created when the class loads, so getInstance never returns null and needs no lock.
     */
    private static final RequestChainHolder INSTANCE = new RequestChainHolder();

    private boolean forceEnabled;
    private boolean switchOn;

    public static RequestChainHolder getInstance() {
        return INSTANCE;
    }

    public boolean isForceEnabled() {
        return forceEnabled;
    }

    public boolean isSwitchOn() {
        return switchOn;
    }
}
