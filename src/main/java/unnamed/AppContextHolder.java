/*
 * Holds the process-wide Application for static access and passes it to an optional lifecycle
 * callback. init must run before getContext, which throws IllegalStateException until then.
 * setCallback must come before init, or onCreate is never called.
 */
package unnamed;

import android.app.Application;
import android.content.Context;

public class AppContextHolder {
    public static void init(Application application){
        sApplication=application;
        if (sCallback != null)
            sCallback.onCreate(sApplication);
    }

    public static void setCallback(AppLifecycle.Callback callback){
        sCallback=callback;
    }

    public static boolean isDebug(){
        return DebugConfig2.isDebug();
    }

    public static Context getContext(){
        if(sApplication==null)
            throw new IllegalStateException(StringDecoder.decode(""));

        return sApplication .getApplicationContext();
    }

    private static Application sApplication;

    private static AppLifecycle.Callback sCallback;
}
