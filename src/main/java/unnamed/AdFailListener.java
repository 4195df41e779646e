/*
 * Adds error-object callbacks to AdListener: load errors go through onFail into onAdFailed with
 * the message, and show errors go into onAdShowFailed with the error.
 */
package unnamed;

/** The listener a loader chain reports to: besides AdListener's events, the errors with their codes. */
public interface AdFailListener extends AdListener {
    default void onFail(AdError2 error) {
        // A null error reaches onAdFailed as a null message.
        onAdFailed(error == null ? null : error.errorMessage());
    }

    default void onAdError(AdError2 error) {
        onFail(error);
    }

    default void onVideoError(AdError2 error) {
        onAdShowFailed(error);
    }

    default void onRewardFailed(AdError2 error) {
        onAdShowFailed(error);
    }

    default void onExtraReward(RewardVerifyEvent event) {
    }
}
