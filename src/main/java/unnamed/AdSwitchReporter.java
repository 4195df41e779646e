/*
 * Sends one analytics event under a fixed name through Analytics2.reportEvent, passing the four
 * switch values in order as its values.
 */
package unnamed;

/** Reports the switch values that the ad config brought (source, ad type, price key, extra). */
public final class AdSwitchReporter {
    static final String EVENT_SWITCH = "ad_config_switch";

    private AdSwitchReporter() {
    }

    public static void report(String sourceId, int adType, String priceKey, String extra) {
        Analytics2.reportEvent(EVENT_SWITCH, sourceId, adType, priceKey, extra);
    }
}
