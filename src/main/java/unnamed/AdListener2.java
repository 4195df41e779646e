/*
 * Maps AdListener's base callbacks to the names pages use: onAdShowed fires onAdShown and then
 * onAdShow, and onVideoFinish fires onVideoFinished and then onAdComplete.
 */
package unnamed;

/** The listener pages hand to an ad: every event optional, some under two names. */
public abstract class AdListener2 implements AdEventDelegate {
    public void onAdShown() {}
    /**
     * This empty override replaces AdListener's default, which calls onVideoFinish; without it,
     * onVideoFinish here would loop back endlessly.
     */
    public void onVideoFinished() {}
    public void onAdSkipped() {}
    public void onAdReady() {}
    /**
     * This likewise replaces the default that calls onAdShowed, which would recurse.
     */
    public void onAdShow() {}
    public void onAdDismiss() {}
    public void onAdComplete() {}
    public void onAdRewarded() {}

    @Override
    public void onAdShowed() {
        onAdShown();
        onAdShow();
    }

    @Override
    public void onAdClosed() {
        onAdDismiss();
    }

    @Override
    public void onVideoFinish() {
        onVideoFinished();
        onAdComplete();
    }

    @Override
    public void onRewardFinish() {
        onAdRewarded();
    }

    @Override
    public void onSkippedVideo() {
        onAdSkipped();
    }
}
