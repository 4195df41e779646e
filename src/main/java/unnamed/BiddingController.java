package unnamed;

/** The auction of a position on an auto strategy. */
public class BiddingController extends AuctionController {
    public BiddingController(WaterfallAdManager manager) {
        super(manager);
    }
}
