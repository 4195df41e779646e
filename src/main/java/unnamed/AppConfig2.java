/*
 * Holds process-wide settings as public static mutable fields that any code can read or overwrite
 * without synchronization. It also returns a server key chosen by netMode.
 */
package unnamed;

import com.wk.pixel4d.objects.SettingsObject;

import java.util.ArrayList;

public class AppConfig2{
    public static boolean enabled = true;
    public static boolean debugMode = false;
    public static String channel = "";
    public static String deviceId = "";
    public static String imei = "";
    public static String oaid = "";
    public static String userAgent = StringDecoder.decode("");
    public static int versionCode = 19736;
    public static int netMode = 0;
    public static String serverUrl = StringDecoder.decode("");
    public static String appId = "";
    public static String secret = "";
    public static String token = "";
    public static String sessionId = "";
    public static SettingsObject settings = new SettingsObject();
    public static ArrayList items = null;

    public static String getServerKey(){
        String key = "";
        // A netMode of 7 or more takes this branch and a lower value, e.g. 3, keeps the first key.
        // The chosen string is decoded before it is returned.
        if(netMode >= 7){
            key = "";
        }
        return StringDecoder.decode(key);
    }

    public static SettingsObject getSettings(){
        return settings;
    }
}
