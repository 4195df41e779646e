/*
 * Asks the launcher to pin a shortcut whose tap opens ShortcutNavigationActivity with the target
 * package, class and label as extras. The launcher's confirmation comes back as a broadcast whose
 * extras carry the shortcut's id and type. Pinned shortcuts can later be found by id and updated.
 * Every call checks the platform version first and returns false or null on devices too old for
 * the API it needs.
 */
package unnamed;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Icon;
import android.os.Build;

import com.wk.theme.shortcut.ShortcutNavigationActivity;
import com.wk.theme.shortcut.broadcast.NormalCreateBroadcastReceiver;
import com.wk.theme.shortcut.special.AutoCreateBroadcastReceiver;

import java.util.Collections;
import java.util.List;

/**
 * Pins launcher shortcuts that open an app's component through ShortcutNavigationActivity; the
 * launcher's answer is a broadcast to NormalCreateBroadcastReceiver, or to
 * AutoCreateBroadcastReceiver for a shortcut whose type must be set after it is created.
 * Extras carry the keys the receivers and the navigation page read.
 */
public final class ShortcutHelper {
    /**
     * Decoded once when the class loads; a reader of these extras must use the same keys.
     */
    private static final String KEY_SHOW_IN_RECENT = StringDecoder.decode("");
    private static final String KEY_LABEL = StringDecoder.decode("");
    private static final String KEY_ICON = StringDecoder.decode("");
    private static final String KEY_PACKAGE = StringDecoder.decode("");
    private static final String KEY_CLASS = StringDecoder.decode("");
    private static final String KEY_ID = StringDecoder.decode("");
    private static final String KEY_TYPE = StringDecoder.decode("");

    /**
     * Pinning needs API 26 and a launcher that accepts pin requests; both must hold.
     */
    public boolean isSupported(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return false;
        ShortcutManager manager = context.getSystemService(ShortcutManager.class);
        return manager != null && manager.isRequestPinShortcutSupported();
    }

    public boolean createShortcut(Context context, String shortcutId, String shortcutType, String label, Bitmap icon,
                                  String packageName, String className, boolean auto) {
        // Nothing is built when pinning is unsupported, so false means no request reached the
        // launcher.
        if (!isSupported(context)) return false;
        Intent open = new Intent(context, ShortcutNavigationActivity.class);
        open.setAction(Intent.ACTION_VIEW);
        open.putExtra(KEY_SHOW_IN_RECENT, false);
        open.putExtra(KEY_LABEL, label);
        open.putExtra(KEY_ICON, shortcutId);
        open.putExtra(KEY_PACKAGE, packageName);
        open.putExtra(KEY_CLASS, className);
        ShortcutInfo.Builder builder = new ShortcutInfo.Builder(context, shortcutId)
                .setShortLabel(label)
                .setIntent(open);
        if (icon != null) builder.setIcon(Icon.createWithBitmap(icon));
        // The auto flag selects the receiver's action and class together, so the broadcast always
        // goes to the receiver whose action it names.
        Intent created = new Intent(auto ? AutoCreateBroadcastReceiver.Companion.getShortcutAction()
                : NormalCreateBroadcastReceiver.Companion.getShortcutAction());
        created.setClass(context, auto ? AutoCreateBroadcastReceiver.class : NormalCreateBroadcastReceiver.class);
        created.putExtra(KEY_ID, shortcutId);
        created.putExtra(KEY_TYPE, shortcutType);
        // The request code is the id's hash, so each id keeps its own pending broadcast, and
        // FLAG_UPDATE_CURRENT replaces the extras of an earlier one with the same id; the
        // mutability flag is required from Android 12.
        PendingIntent callback = PendingIntent.getBroadcast(context, shortcutId.hashCode(), created,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // True means the request was handed to the launcher, not that the user accepted;
        // acceptance is known only when the callback broadcast arrives.
        return context.getSystemService(ShortcutManager.class).requestPinShortcut(builder.build(), callback.getIntentSender());
    }

    public ShortcutInfo findShortcut(Context context, String shortcutId) {
        // Pinned-shortcut queries need API 25; older devices always get null.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) return null;
        List<ShortcutInfo> pinned = context.getSystemService(ShortcutManager.class).getPinnedShortcuts();
        // Linear scan of this app's pinned shortcuts; an unknown or null id falls through to null.
        for (ShortcutInfo info : pinned) {
            if (info.getId().equals(shortcutId)) return info;
        }
        return null;
    }

    public boolean updateShortcut(Context context, ShortcutInfo info) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) return false;
        // The system can refuse an update and return false, for example when calls are
        // rate-limited.
        return context.getSystemService(ShortcutManager.class).updateShortcuts(Collections.singletonList(info));
    }
}
