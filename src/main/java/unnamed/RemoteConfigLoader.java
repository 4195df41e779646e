/*
 * Loads a server configuration once per process and reports the chosen server to each waiting
 * Listener. load answers at once when loading is done; otherwise it queues the listener and uses a
 * config saved in PrefsStore, or fetches one through EventReporter and saves it. loadConfig picks
 * the first server entry that matches the current process, collects the matching allowed hosts,
 * then either requests config for that server or finishes at once. Finishing marks the loader
 * loaded, notifies and clears the listeners, then schedules a follow-up request for the matching
 * host-list entries.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class RemoteConfigLoader {
    public static final String logTag = StringDecoder.decode("");

    /**
     * loading stops a second fetch from starting while one is running. loaded means a caller can
     * be answered at once with selectedServer.
     */
    private final AtomicBoolean loading = new AtomicBoolean(false);
    private final AtomicBoolean loaded = new AtomicBoolean(false);
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();
    private String selectedServer = null;
    private final Set<String> allowedHosts = new CopyOnWriteArraySet<>();

    /**
     * Rebuilds allowedHosts from config.allowedHosts, keeping only entries that ProcessUtil
     * matches to the current process. A null or empty list leaves the set empty.
     */
    private void collectAllowed(ServerConfig config) {
        allowedHosts.clear();
        List<String> allowed = config.allowedHosts;
        if (allowed != null && allowed.size() > 0) {
            for (String host : config.allowedHosts) {
                if (ProcessUtil.isCurrentProcess(AppSdk.getApplicationContext(), host)) {
                    allowedHosts.add(host);
                }
            }
        }
        if (AppSdk.isDebug()) {
            String message = StringDecoder.decode("") + JSON.toJSONString(allowedHosts);
        }
    }

    private void handleFetchedKey(final Context context, EventReporter reporter, String content) {
        final ServerConfig config = parseConfig(content);
        // A config with at least one of the three lists is applied and the raw content is cached.
        // Otherwise loading ends with a null server and a decoded fallback value is saved instead.
        if (config != null && (config.servers != null || config.hostList != null || config.allowedHosts != null)) {
            loadConfig(context, config, reporter);
            PrefsStore.save(content);
        } else {
            loaded.set(true);
            notifyListeners(null);
            PrefsStore.save(StringDecoder.decode(""));
        }
    }

    /**
     * The order matters: listeners are answered before the follow-up host request is scheduled, so
     * they never wait on it.
     */
    private void finishLoad(String server, final Context context, final ServerConfig config, final EventReporter reporter) {
        loaded.set(true);
        notifyListeners(server);
        runAsync(context, config, reporter);
    }

    /**
     * Success and error both finish with selectedServer. The response body is not read, and a
     * failed request still reports the chosen server.
     */
    private void onLoadSuccess(final Context context, final ServerConfig config, final EventReporter reporter, JSONObject response) {
        String message = StringDecoder.decode("") + selectedServer;
        finishLoad(selectedServer, context, config, reporter);
    }

    private void onLoadError(final Context context, final ServerConfig config, final EventReporter reporter, VolleyError error) {
        String message = StringDecoder.decode("") + selectedServer;
        finishLoad(selectedServer, context, config, reporter);
    }

    /**
     * Hands the work to MainThreadExecutor. The follow-up request is sent only when filterAllowed
     * returns a non-empty list, and its outcome is not observed.
     */
    private void runAsync(final Context context, final ServerConfig config, final EventReporter reporter) {
        MainThreadExecutor.execute(new Runnable() {
            public void run() {
                List<String> list = filterAllowed(config);
                if (AppSdk.isDebug()) {
                    String message = StringDecoder.decode("") + JSON.toJSONString(list);
                }
                if (list != null && list.size() > 0) {
                    postRequest(context, list, reporter, StringDecoder.decode(""), (Response.Listener<JSONObject>) null, (Response.ErrorListener) null);
                }
            }
        });
    }

    /**
     * Each registered listener is called once and the list is then cleared, so a later load call
     * must either register again or take the loaded shortcut.
     */
    private void notifyListeners(String server) {
        for (Listener listener : listeners) {
            listener.onResult(server);
        }
        listeners.clear();
        String message = StringDecoder.decode("") + server;
    }

    /**
     * Creates an EventReporter when none was passed, which is the case for a config read from
     * PrefsStore.
     */
    private void postRequest(Context context, List<String> hosts, EventReporter reporter, String label, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        if (reporter == null) {
            reporter = new EventReporter(context);
        }
        reporter.requestConfig(selectedServer, hosts, listener, errorListener);
        if (AppSdk.isDebug()) {
            String message = StringDecoder.decode("") + label + StringDecoder.decode("") + selectedServer + StringDecoder.decode("") + JSON.toJSONString(hosts);
        }
    }

    /**
     * Returns null, not an empty list, when config.hostList is null or empty. Otherwise it returns
     * the entries that match the current process, which may be none.
     */
    private List<String> filterAllowed(ServerConfig config) {
        List<String> selectedHosts = config.hostList;
        List<String> result = null;
        if (selectedHosts != null && selectedHosts.size() > 0) {
            result = new ArrayList();
            for (String host : config.hostList) {
                if (ProcessUtil.isCurrentProcess(AppSdk.getApplicationContext(), host)) {
                    result.add(host);
                }
            }
        }
        return result;
    }

    /**
     * A failed key fetch still completes loading with a null server, so the waiting listeners are
     * answered.
     */
    private void onFailure(VolleyError error) {
        loaded.set(true);
        notifyListeners(null);
        PrefsStore.save(StringDecoder.decode(""));
    }

    private void loadConfig(Context context, ServerConfig config, EventReporter reporter) {
        String message = StringDecoder.decode("");
        // Picks the first server that matches the current process.
        selectedServer = null;
        if (config.servers != null && config.servers.size() > 0) {
            for (String server : config.servers) {
                if (ProcessUtil.isCurrentProcess(AppSdk.getApplicationContext(), server)) {
                    selectedServer = server;
                    break;
                }
            }
        }
        String serverMessage = StringDecoder.decode("") + selectedServer;
        collectAllowed(config);
        // While the web login is shown, listeners get the server but loaded stays false and no
        // request or follow-up runs. load also skipped setting loading in that case, so a later
        // load retries.
        if (AppSdk.isWebLoginShown()) {
            notifyListeners(selectedServer);
        } else if (TextUtils.isEmpty(selectedServer)) {
            finishLoad(null, context, config, reporter);
        } else {
            postRequest(context, null, reporter, StringDecoder.decode(""), (Response.Listener<JSONObject>) new Response.Listener<JSONObject>() {
                public void onResponse(JSONObject response) {
                    RemoteConfigLoader.this.onLoadSuccess(context, config, reporter, response);
                }
            }, new Response.ErrorListener() {
                public void onErrorResponse(VolleyError error) {
                    RemoteConfigLoader.this.onLoadError(context, config, reporter, error);
                }
            });
        }
    }

    private ServerConfig parseConfig(String content) {
        return ConfigParser.parse(content);
    }

    /**
     * Holder class initialisation gives a lazily created singleton whose construction the JVM
     * makes thread-safe.
     */
    public static final class Holder {
        private static final RemoteConfigLoader instance = new RemoteConfigLoader();

        private Holder() {
        }

        public static RemoteConfigLoader get() {
            return instance;
        }
    }

    public interface Listener {
        void onResult(String server);
    }

    private RemoteConfigLoader() {
    }

    public static RemoteConfigLoader getInstance() {
        return Holder.get();
    }

    public void load(final Context context, Listener listener) {
        String message = StringDecoder.decode("");
        // After a finished load, the listener is called synchronously on the caller's thread and
        // is not stored.
        if (loaded.get()) {
            String resultMessage = StringDecoder.decode("") + selectedServer + StringDecoder.decode("");
            listener.onResult(selectedServer);
            return;
        }
        listeners.add(listener);
        // A second call during a load only queues its listener, which the running load's
        // notifyListeners then answers.
        if (!loading.get()) {
            if (!AppSdk.isWebLoginShown()) {
                loading.set(true);
            }
            ServerConfig config = parseConfig(PrefsStore.load());
            if (config != null) {
                if (AppSdk.isDebug()) {
                    String cachedMessage = StringDecoder.decode("") + PrefsStore.load();
                }
                // A cached config with none of the three lists ends loading at once with a null
                // server and makes no network fetch.
                if (config.servers == null && config.hostList == null && config.allowedHosts == null) {
                    loaded.set(true);
                    notifyListeners(null);
                    return;
                }
                loadConfig(context, config, (EventReporter) null);
                return;
            }
            String fetchMessage = StringDecoder.decode("");
            final EventReporter reporter = new EventReporter(context);
            reporter.fetchKey(content -> handleFetchedKey(context, reporter, content), error -> onFailure(error));
        }
    }

    public String getSelectedServer() {
        return selectedServer;
    }

    public Set<String> getAllowedHosts() {
        return allowedHosts;
    }
}
