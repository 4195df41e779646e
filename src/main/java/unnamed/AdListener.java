/*
 * Declares every ad callback as a default method, so a listener overrides only what it needs. Many
 * names are aliases of one base callback: onVideoFinished, onPlayCompleted and onVideoComplete
 * reach onVideoFinish; onRewardVerified and onReward reach onRewardFinish; onAdShow reaches
 * onAdShowed; the three close-check names reach beforeAdClosed.
 */
package unnamed;

/** What an ad reports to whoever asked for it: load, show, click, close, video and reward events. */
public interface AdListener {
    default void onAdLoaded() {}
    default void onAdFailed(String msg) {}
    default void onAdShowed() {}
    default void onAdShowFailed() {}
    /**
     * The error is dropped here, so overriding only the no-argument form still catches both forms.
     */
    default void onAdShowFailed(AdError2 error) { onAdShowFailed(); }
    default void onAdClicked() {}
    default void onAdClosed() {}
    default void onAdExposure() {}
    default void onSkippedVideo() {}
    default void onVideoFinish() {}
    default void onRewardFinish() {}
    default void onStimulateSuccess() {}
    default void onVideoFinished() { onVideoFinish(); }
    default void onVideoClosed() {}
    default void onPlayCompleted() { onVideoFinish(); }
    default void onRewardVerified() { onRewardFinish(); }
    /**
     * Forwards a null message, so onAdFailed(String) must accept null.
     */
    default void onAdFailed() { onAdFailed((String) null); }
    default void onAdShow() { onAdShowed(); }
    default void onExposure() { onAdExposure(); }
    default void onVideoComplete() { onVideoFinish(); }
    default void onReward() { onRewardFinish(); }
    /** The splash ran to its end (the countdown is over). */
    default void onAdFinished() {}
    /** Just before the ad reports closed. */
    default void beforeAdClosed() {}
    default void onAdCloseStart() { beforeAdClosed(); }
    default void onCloseCheck() { beforeAdClosed(); }
    default void reportClose() { beforeAdClosed(); }
}
