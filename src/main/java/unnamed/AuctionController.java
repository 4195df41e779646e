package unnamed;

/**
 * Runs the loads of a bidding chain (WaterfallAdManager): starts them, ends the wait at the chain's
 * load time with what has loaded, and falls back when all have failed.
 */
public class AuctionController {
    protected final WaterfallAdManager manager;
    private final Runnable timeoutTask = this::onTimeout;
    private boolean running;

    public AuctionController(WaterfallAdManager manager) {
        this.manager = manager;
    }

    public void start() {
        running = true;
        manager.release();
    }

    public boolean canLoad() {
        return running && !manager.destroyed && !manager.isEmpty();
    }

    public Runnable getTimeoutTask() {
        return timeoutTask;
    }

    public void cancel() {
        running = false;
        manager.mainHandler.removeCallbacks(timeoutTask);
    }

    /** The wait is over: the chain picks among what has loaded, or falls back when nothing has. */
    private void onTimeout() {
        if (!running) {
            return;
        }
        running = false;
        if (manager.findBestReadyLoader() != null) {
            manager.filled = true;
            manager.scheduleAuction();
        } else {
            manager.handleNoFill();
        }
    }

    public void onAllFailed() {
        running = false;
        manager.handleNoFill();
    }
}
