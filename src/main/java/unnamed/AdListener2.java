package unnamed;

/** The listener pages hand to an ad: every event optional. */
public abstract class AdListener2 implements AdEventDelegate {
    public void onAdShown() {}
    public void onVideoFinished() {}
    public void onAdSkipped() {}
    public void onAdReady() {}

    @Override
    public void onAdShowed() {
        onAdShown();
    }

    @Override
    public void onVideoFinish() {
        onVideoFinished();
    }

    @Override
    public void onSkippedVideo() {
        onAdSkipped();
    }
}
