package unnamed;

import android.app.Application;
import android.content.Context;

public class AppContextHolder {
    public static void init(Application application){
        sApplication=application;
        ((AppLifecycle.Callback) null).onCreate(sApplication);
    }

    public static Context getContext(){
        if(sApplication==null)
            throw new IllegalStateException(StringDecoder.decode(""));

        return sApplication .getApplicationContext();
    }

    private static Application sApplication;
}
