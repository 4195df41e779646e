/*
 * Carries a battery charge level in percent as an event object.
 */
package unnamed;

/** The battery's charge level in percent, posted (sticky) on EventBus when it changes. */
public class ChargeEvent {
    public int level;

    public ChargeEvent(int level) {
        this.level = level;
    }
}
