/*
 * A plain carrier: subscribers read config directly and must handle it being null.
 */
package unnamed;

/** Posted on the EventBus when the ad config has been applied (null when there was none). */
public class AdConfigEvent {
    public final AdSourceManager config;

    public AdConfigEvent(AdSourceManager config) {
        this.config = config;
    }
}
