/*
 * Holds the signed-in token shared across threads, and builds server addresses and the common
 * request header. Every address helper ends in buildUrl, which joins UrlBuilder's host with the
 * path. getHeaderJson starts from UrlBuilder.createBase, stamps the time, lets ParamSigner sign
 * the header and adds the signature field last.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;

import com.xiang.yun.encode.EncodeUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the API server's addresses and the signed common header the requests carry.
 */
public final class ApiCreator {

    /**
     * volatile so that a token set on one thread is seen by request threads; setToken keeps it
     * from ever being null.
     */
    private static volatile String token = "";

    private ApiCreator() {
    }

    /** The signed-in user's token (empty when signed out); requests carry it. */
    public static void setToken(String value) {
        token = value == null ? "" : value;
    }

    static String getToken() {
        return token;
    }

    /** Full address of an API path on the server. */
    public static String buildUrl(String path) {
        return UrlBuilder.buildUrl(UrlBuilder.getHost(), path, null);
    }

    /**
     * build, createUrl, forUrl and getBaseUrl are plain aliases of buildUrl and give the same
     * address for the same path.
     */
    public static String build(String path) {
        return buildUrl(path);
    }

    public static String createUrl(String path) {
        return buildUrl(path);
    }

    public static String forUrl(String path) {
        return buildUrl(path);
    }

    public static String getBaseUrl(String key) {
        return buildUrl(key);
    }

    /** URL-safe form of a text (address parts, cache keys). */
    public static String encode(String text) {
        // A null text becomes the empty string first, so encoding never sees null.
        return Uri.encode(text == null ? "" : text);
    }

    /**
     * The common header: the app and device fields, the time, the user's token and their signature.
     * Null when there is no context to read them from.
     */
    public static JSONObject getHeaderJson(Context context) {
        if (context == null) {
            return null;
        }
        try {
            JSONObject header = UrlBuilder.createBase(context);
            // The timestamp is in the header before both signing steps run, and each call gets a
            // fresh time and so a fresh signature.
            header.put("timestamp", System.currentTimeMillis());
            ParamSigner.sign(header);
            // generateSign sees the header before the signature field is added, so the signature
            // is not part of its own input.
            header.put("signature", EncodeUtils.generateSign(header));
            return header;
        } catch (JSONException e) {
            return null;
        }
    }

    /** What the ad SDK's own API requests carry: the common header. */
    public static JSONObject create(Context context) {
        return getHeaderJson(context);
    }
}
