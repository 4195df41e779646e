/*
 * pinWidget turns a JSON description into a WidgetRecord and passes it to pinRecord. pinRecord
 * stores the record as pending with WidgetProvider and asks AppWidgetManager to pin the matching
 * receiver. Both return false without asking when pinning is unsupported. pinWidget also returns
 * false for an unknown type or JSON that parses to nothing.
 */
package unnamed;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.cf.balalaper.widget.provider.WidgetProvider;
import com.cf.balalaper.widget.provider.WidgetType;
import com.google.gson.Gson;

import java.util.Map;

/**
 * Asks the launcher to place one of the app's widgets. The widget's style and data wait (per size)
 * until the placed widget takes them; the launcher's answer comes back as a broadcast to the
 * theme page.
 */
public final class WidgetPinHelper {
    private static final String KEY_STYLE = StringDecoder.decode("");
    private static final String KEY_DATA = StringDecoder.decode("");

    private WidgetPinHelper() {
    }

    public static boolean isSupported(Context context) {
        // Pin requests exist only from API 26, and even there the launcher may not support them.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                && AppWidgetManager.getInstance(context).isRequestPinAppWidgetSupported();
    }

    public static boolean pinWidget(Context context, String typeKey, String widgetInfo, String widgetId, boolean notify) {
        WidgetType type = WidgetProvider.INSTANCE.typeOf(typeKey);
        if (type == null || !isSupported(context)) return false;
        // Parsed as a plain Map, so numbers come back as Double and print with a decimal point: 3
        // becomes 3.0. Empty input parses to null and returns false, while malformed JSON throws
        // from Gson.
        Map<?, ?> info = new Gson().fromJson(widgetInfo, Map.class);
        if (info == null) return false;
        Object style = info.get(KEY_STYLE);
        Object data = info.get(KEY_DATA);
        // A missing style or data value becomes an empty string rather than null.
        WidgetProvider.WidgetRecord record = new WidgetProvider.WidgetRecord(type,
                style == null ? "" : style.toString(), data == null ? "" : data.toString());
        PendingIntent callback = null;
        if (notify) {
            Intent intent = new Intent(context.getPackageName() + StringDecoder.decode(""));
            // Setting the package makes the broadcast explicit, so only this app receives it.
            intent.setPackage(context.getPackageName());
            // The request code is the widget id's hash, so different ids get separate
            // PendingIntents, and FLAG_UPDATE_CURRENT refreshes the one for a repeated id.
            // FLAG_MUTABLE lets the system add the placed widget's id to the broadcast.
            callback = PendingIntent.getBroadcast(context, widgetId.hashCode(), intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
        }
        return pinRecord(context, record, callback);
    }

    /** Asks the launcher for a widget of the record's size that will show the record's style. */
    public static boolean pinRecord(Context context, WidgetProvider.WidgetRecord record, PendingIntent callback) {
        if (!isSupported(context)) return false;
        // Stored ahead of the pin request that can lead to the widget's creation.
        WidgetProvider.INSTANCE.setPending(context, record);
        ComponentName provider = new ComponentName(context, WidgetProvider.INSTANCE.receiverClass(record.getType()));
        // The result says only whether the request was passed to the launcher. The user's answer
        // comes later through callback, and only when one was given.
        return AppWidgetManager.getInstance(context).requestPinAppWidget(provider, null, callback);
    }
}
