/*
 * Adds nothing to AuctionController; it only hands its WaterfallAdManager to the superclass.
 */
package unnamed;

/** The auction of a position whose config gives bidding sources. */
public class WaterfallController extends AuctionController {
    public WaterfallController(WaterfallAdManager manager) {
        super(manager);
    }
}
