/*
 * Forwards each AdListener callback, arguments included, to the listener given at construction. A
 * null listener is allowed because each forwarding method tests for it first and otherwise does
 * nothing. Callers can therefore pass the wrapper around without checking for a listener
 * themselves.
 */
package unnamed;

/** Hands each ad event on to the listener it wraps (none: the event is dropped). */
public class AdListenerWrapper implements AdListener {
    /**
     * Fixed at construction and possibly null; the null test in each forwarding method covers that
     * case.
     */
    private final AdListener listener;

    public AdListenerWrapper(AdListener listener) {
        this.listener = listener;
    }

    @Override public void onAdLoaded() { if (listener != null) listener.onAdLoaded(); }
    @Override public void onAdFailed(String msg) { if (listener != null) listener.onAdFailed(msg); }
    @Override public void onAdShowed() { if (listener != null) listener.onAdShowed(); }
    @Override public void onAdShowFailed() { if (listener != null) listener.onAdShowFailed(); }
    /**
     * The two onAdShowFailed overloads are forwarded separately. The no-argument call is not
     * turned into the AdError2 form, so the wrapped listener sees exactly the overload that was
     * called.
     */
    @Override public void onAdShowFailed(AdError2 error) { if (listener != null) listener.onAdShowFailed(error); }
    @Override public void onAdClicked() { if (listener != null) listener.onAdClicked(); }
    @Override public void onAdClosed() { if (listener != null) listener.onAdClosed(); }
    @Override public void onAdExposure() { if (listener != null) listener.onAdExposure(); }
    @Override public void onSkippedVideo() { if (listener != null) listener.onSkippedVideo(); }
    @Override public void onVideoFinish() { if (listener != null) listener.onVideoFinish(); }
    @Override public void onRewardFinish() { if (listener != null) listener.onRewardFinish(); }
    @Override public void onStimulateSuccess() { if (listener != null) listener.onStimulateSuccess(); }
    @Override public void onVideoFinished() { if (listener != null) listener.onVideoFinished(); }
    @Override public void onVideoClosed() { if (listener != null) listener.onVideoClosed(); }
    @Override public void onPlayCompleted() { if (listener != null) listener.onPlayCompleted(); }
    @Override public void onRewardVerified() { if (listener != null) listener.onRewardVerified(); }
    @Override public void onAdFinished() { if (listener != null) listener.onAdFinished(); }
    @Override public void beforeAdClosed() { if (listener != null) listener.beforeAdClosed(); }
}
