/*
 * Adds no behaviour to AdShowHandler and only passes on the config.
 */
package unnamed;

/** A priority level's link of a plain position loading in bid mode (an AdShowHandler). */
public class BidLoaderChain extends AdShowHandler {

    public BidLoaderChain(AdContext2 config) {
        super(config);
    }
}
