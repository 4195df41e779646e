/*
 * Fans each event out to at most two listeners, the primary first and then the extra, and skips
 * whichever is null.
 */
package unnamed;

/** Passes a native ad's events on to the ad's listener; an adapter overrides what it adds. */
public class AdActionCallback implements AdListener {
    private final AdListener listener;
    private final AdListener extra;

    public AdActionCallback(AdListener listener, AdListener extra) {
        this.listener = listener;
        this.extra = extra;
    }

    /** The ad was shown: passed on through onAdAction and onAction, the names some adapters override. */
    @Override
    public void onAdShowed() {
        onAdAction();
    }

    public void onAdAction() {
        onAction();
    }

    /**
     * This is the end of the show chain. An override of onAdAction or onAction that skips super
     * stops the show from reaching either listener.
     */
    public void onAction() {
        if (listener != null) listener.onAdShowed();
        if (extra != null) extra.onAdShowed();
    }

    @Override
    public void onAdClicked() {
        if (listener != null) listener.onAdClicked();
        if (extra != null) extra.onAdClicked();
    }

    @Override
    public void onAdClosed() {
        if (listener != null) listener.onAdClosed();
        if (extra != null) extra.onAdClosed();
    }
}
