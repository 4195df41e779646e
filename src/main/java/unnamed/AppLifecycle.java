/*
 * Declares the hooks an app module implements: SDK setup, one-time and start-up work, resume and
 * pause, several result callbacks, logging, messages, logout and exit, building the AdConfig, and
 * a permission check that reports back through a callback.
 */
package unnamed;

import android.app.Application;
import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.blizzard.tool.network.response.IResponse;

public interface AppLifecycle {

    /** Told when the Application is created (see AppContextHolder.init). */
    interface Callback {
        void onCreate(Application app);
    }

    void initApp(Application app, boolean mainThread);

    void initOnce(Application app);

    void onAppStart(Application app);

    /**
     * Delivers the outcome of a request; AppInitializer's override names the fourth flag
     * isEmulator and branches on it.
     */
    void onRequestResult(
            Context context, boolean success, String message, boolean endOfTask, IResponse<Object> nextQuestion
    );

    void attachContext(Context context);

    void onAppResume(Application app);

    void onBooleanResult(IResponse<Boolean> response);

    void onJsonResult(IResponse<JSONObject> nextQuestion);

    void onAppPause(Application app);

    void setupLogging(Application app, boolean verbose);

    void onMessage(String msg);

    void onLogout();

    void onExit();

    AdConfig createConfig(Application app);

    void checkPermission(Context context, IResponse<Boolean> onPermissionChecked);
}
