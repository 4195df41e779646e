/*
 * Adds the current token from ApiCreator to the request body under "token"; a null or empty token
 * leaves the body unchanged.
 */
package unnamed;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Puts the signed-in user's token into a signed request body.
 */
public final class ParamSigner {

    private ParamSigner() {
    }

    public static void sign(JSONObject body) throws JSONException {
        String token = ApiCreator.getToken();
        if (!TextUtils.isEmpty(token)) {
            body.put("token", token);
        }
    }
}
