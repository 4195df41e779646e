/*
 * Adds no behaviour to CacheAdChain and only passes on the context.
 */
package unnamed;

/** The link above a position's chain that runs its bidding sources in bid mode (a CacheAdChain). */
public class BidAdChain extends CacheAdChain {

    public BidAdChain(AdContext2 context) {
        super(context);
    }
}
