/*
 * Wraps a reward Bundle and reads fixed keys from it. A null bundle is replaced by an empty one,
 * so every getter works without a null check.
 */
package unnamed;

import android.os.Bundle;

/** The reward a Pangle reward video reports, read from the bundle it hands over. */
public class RewardResult {
    private final Bundle extra;

    public RewardResult(Bundle extra) {
        this.extra = extra == null ? new Bundle() : extra;
    }

    public String getRewardName() {
        return extra.getString("reward_name");
    }

    public int getRewardAmount() {
        // A missing key gives 0 from the int getters and null from the string getters, so an
        // absent amount and an amount of 0 look the same.
        return extra.getInt("reward_amount");
    }

    public String getRewardExtra() {
        return extra.getString("reward_extra");
    }

    public int getErrorCode() {
        return extra.getInt("error_code");
    }

    public String getErrorMessage() {
        return extra.getString("error_msg");
    }
}
