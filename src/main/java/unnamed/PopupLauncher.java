/*
 * The only instance passes a decoded address to PageNavigator.open, with false as the last
 * argument.
 */
package unnamed;

import android.content.Context;

/**
 * Opens the app's start pop-up page (its address is one of the hidden strings).
 */
public final class PopupLauncher {
    public static final PopupLauncher instance = new PopupLauncher();

    private PopupLauncher() {
    }

    public void show(Context context) {
        PageNavigator.open(context, StringDecoder.decode(""), false);
    }
}
