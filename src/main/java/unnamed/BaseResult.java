/*
 * Carries the login server's reply fields for this device, filled field by field from the
 * response. hasToken tells whether a usable token came back.
 */
package unnamed;

import android.text.TextUtils;

/** The login server's answer for this device: the user's token, login and status flags. */
public class BaseResult {

    public int code;
    public String token;
    public boolean loginSuccess;
    public int statusCode;
    public boolean loggedIn;
    public boolean ready;
    public long timestamp;
    public SecondAttribution secondAttribution;

    /**
     * A null token and an empty one both count as no token.
     */
    public boolean hasToken() {
        return !TextUtils.isEmpty(token);
    }

    /** When the user's second attribution happened. */
    public static class SecondAttribution {
        public long time;
    }
}
