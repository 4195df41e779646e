/*
 * One shared, replaceable instance holds the settings; ads start enabled and auto-login starts
 * off, and this class has no setters.
 */
package unnamed;

/** The app's current login and ad settings. */
public class AppSettings {

    public static AppSettings current = new AppSettings();

    private boolean adEnabled = true;
    private boolean autoLogin;

    public boolean isAdEnabled() {
        return adEnabled;
    }

    public boolean isAutoLogin() {
        return autoLogin;
    }
}
