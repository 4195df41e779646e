/*
 * Gives every lifecycle hook of AppLifecycle an empty body so a subclass overrides only the steps
 * it uses. The one hook with behaviour is initOnce, which works out whether it runs in the main
 * process and hands that to initApp. Request, permission and pause or resume callbacks are ignored
 * unless overridden.
 */
package unnamed;

import android.app.Application;
import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.blizzard.tool.network.response.IResponse;

/**
 * The app's start steps with nothing to do by default: a subclass (AppInitializer) fills in the
 * steps it needs. The Application calls {@link #initOnce} once when it is created.
 */
public abstract class BaseAppLifecycle implements AppLifecycle {

    @Override
    public void initApp(Application app, boolean mainThread) {
    }

    /** The one start of the app: runs {@link #initApp}, in the main process or another one. */
    @Override
    public void initOnce(Application app) {
        // The process check runs on every call and its answer is passed as the second argument, so
        // an initApp override can leave out work that belongs only to the main process.
        initApp(app, AppSdk.isMainProcess(app));
    }

    @Override
    public void onRequestResult(Context context, boolean success, String message, boolean endOfTask, IResponse<Object> nextQuestion) {
    }

    @Override
    public void attachContext(Context context) {
    }

    @Override
    public void onAppResume(Application app) {
    }

    @Override
    public void onBooleanResult(IResponse<Boolean> response) {
    }

    @Override
    public void onJsonResult(IResponse<JSONObject> nextQuestion) {
    }

    @Override
    public void onAppPause(Application app) {
    }

    @Override
    public void setupLogging(Application app, boolean verbose) {
    }

    @Override
    public void onLogout() {
    }

    @Override
    public void onExit() {
    }

    @Override
    public void checkPermission(Context context, IResponse<Boolean> onPermissionChecked) {
    }
}
