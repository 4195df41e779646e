/*
 * buildUrl joins a host and up to two parts with one slash between each, and getHost reads the
 * configured API server. Request bodies start from createBase's app, version and device fields;
 * fromObject copies a request's parameters, and formatJson adds the base fields beneath a record's
 * own through merge, whose overwrite flag decides which side wins on a shared key.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.Utils;
import com.wp.host.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * Server addresses and the common request body every API request carries.
 */
public final class UrlBuilder {

    private UrlBuilder() {
    }

    /** Key of the API server's address in the app's settings. */
    public static final String HOST_KEY = "net_api_host";

    /** The API server's address: the app's setting {@code net_api_host}, by default the one built in. */
    public static String getHost() {
        return SpHelper.getString(HOST_KEY, Utils.getApp().getString(R.string.net_api_host));
    }

    public static String getBaseUrl() {
        return getHost();
    }

    /** Joins the parts with single slashes, leaving out empty parts. */
    public static String buildUrl(String host, String path, String key) {
        // A null host counts as empty, and the first part is then appended with no slash in front.
        StringBuilder sb = new StringBuilder(host == null ? "" : host);
        for (String part : new String[]{path, key}) {
            if (TextUtils.isEmpty(part)) {
                continue;
            }
            // At most one slash is dropped where both sides have one; host "h/" with "/v1" and
            // then "k" gives "h/v1/k".
            boolean slashEnd = sb.length() > 0 && sb.charAt(sb.length() - 1) == '/';
            boolean slashStart = part.startsWith("/");
            if (slashEnd && slashStart) {
                sb.append(part.substring(1));
            } else if (!slashEnd && !slashStart && sb.length() > 0) {
                sb.append('/').append(part);
            } else {
                sb.append(part);
            }
        }
        return sb.toString();
    }

    public static String build(String protocol, String domain, String path) {
        // Protocol and domain are joined as they are, so the protocol must bring its own
        // separator.
        return buildUrl((protocol == null ? "" : protocol) + (domain == null ? "" : domain), path, null);
    }

    public static String getAndroidId(Context context) {
        try {
            String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            // A missing id, or any failure in the lookup, yields an empty string, so the body
            // always gets the field.
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }

    /** The fields every request body starts with: app, version, device. */
    public static JSONObject createBase(Context context) {
        JSONObject base = new JSONObject();
        try {
            base.put("pkg", context.getPackageName());
            base.put("versionName", AppUtils.getAppVersionName());
            base.put("versionCode", AppUtils.getAppVersionCode());
            base.put("platform", "android");
            base.put("sysVersion", Build.VERSION.RELEASE);
            base.put("phoneType", Build.MODEL);
            base.put("brand", Build.BRAND);
            base.put("androidId", getAndroidId(context));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return base;
    }

    /** A body whose content is a list. */
    public static JSONObject fromArray(JSONArray array) {
        JSONObject body = new JSONObject();
        try {
            body.put("list", array);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return body;
    }

    /** A body from the request's parameters (a copy; an empty body for none). */
    public static JSONObject fromObject(JSONObject params) {
        JSONObject body = new JSONObject();
        if (params != null) {
            // The body starts empty, so overwrite changes nothing here; nested objects and arrays
            // are shared with params, not duplicated.
            merge(params, body, true);
        }
        return body;
    }

    /** A statistics record with the common fields added where it has none of its own. */
    public static JSONObject formatJson(JSONObject json) {
        JSONObject formatted = fromObject(json);
        // With overwrite off, a record that has its own "pkg" keeps it, and only the base keys it
        // lacks are added.
        merge(createBase(Utils.getApp()), formatted, false);
        return formatted;
    }

    private static void merge(JSONObject from, JSONObject to, boolean overwrite) {
        Iterator<String> keys = from.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // With overwrite on, a key already in the target is replaced; with it off, the
            // target's value stays.
            if (overwrite || !to.has(key)) {
                try {
                    to.put(key, from.opt(key));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
