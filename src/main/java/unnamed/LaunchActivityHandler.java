/*
 * Parses a redirect payload as JSON and, when its action field matches the expected value, starts
 * the activity class from the SDK config as a new task.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import org.json.JSONObject;

public class LaunchActivityHandler extends AbstractRedirectHandler {
    @Override
    public boolean handleRedirect(Context context, String json) {
        try {
            JSONObject object = new JSONObject(json);
            String action = object.optString(StringDecoder.decode(""));
            // A matching action returns true even with no config or activity class, so the
            // redirect counts as handled without launching anything.
            if (!TextUtils.isEmpty(action) && action.equals(StringDecoder.decode(""))) {
                if (AppSdk.getConfig() != null && AppSdk.getConfig().getActivityClass() != null) {
                    Intent intent = new Intent(context, AppSdk.getConfig().getActivityClass());
                    // FLAG_ACTIVITY_NEW_TASK
                    intent.addFlags(268435456);
                    context.startActivity(intent);
                }
                return true;
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }
}
