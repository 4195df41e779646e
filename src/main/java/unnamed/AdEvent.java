/*
 * Carries one event upward: the type is fixed at creation, while price and result are filled in
 * afterwards.
 */
package unnamed;

/** An event a loader chain sends to the chain above it: its type, the price it reached, the chain that answered. */
public class AdEvent {
    public final String type;
    public double price;
    public AdChainController result;

    public AdEvent(String type) {
        this.type = type;
    }
}
