/*
 * Wraps one shared ApiClient2 for JSON requests, created lazily by getInstance with double-checked
 * locking. postJson and getJson replace null callbacks with no-op ones before forwarding, so the
 * client never sees null. postSilently sends its request and ignores both the response and any
 * error.
 */
package unnamed;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONObject;

public class WallpaperApi {
    private static volatile WallpaperApi instance; // 使用 volatile 保证可见性和禁止指令重排
    private ApiClient2 client;

    private WallpaperApi() {
        // Built from AppContextHolder's context on the first getInstance call; one client then
        // serves the whole process.
        client = new ApiClient2(AppContextHolder.getContext());
    }

    public static WallpaperApi getInstance() {
        // The outer check avoids locking once the instance exists; the inner check under the lock
        // stops two threads that both passed the first check from building two instances.
        if (instance == null) {
            synchronized (WallpaperApi.class) {
                if (instance == null) {
                    instance = new WallpaperApi();
                }
            }
        }
        return instance;
    }

    public void postJson(JSONObject params, Response.Listener<JSONObject> listener,
                         Response.ErrorListener errorListener) {
        if (listener == null) {
            listener = (JSONObject response) -> {};
        }
        if (errorListener == null) {
            errorListener = (VolleyError error) -> {};
        }
        client.postJson(params, listener, errorListener);
    }

    public void getJson(JSONObject params, Response.Listener<JSONObject> listener,
                        Response.ErrorListener errorListener) {
        if (listener == null) {
            listener = (JSONObject response) -> {};
        }
        if (errorListener == null) {
            errorListener = (VolleyError error) -> {};
        }
        client.getJson(params, listener, errorListener);
    }

    public void postSilently(String key, JSONObject postData) {
        // Fire and forget: both callbacks are empty, so the caller gets no signal of success or
        // failure.
        client.post(key, postData, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
    }
}
