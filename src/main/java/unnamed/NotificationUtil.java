/*
 * Posts a local notification for a PushBean and then counts the show. On Android O and later, the
 * channel is created on first use. A tap opens the app's launch activity when the app has one. The
 * bean's id serves as the notification id, the PendingIntent request code and part of the
 * show-count key, so reposting the same id replaces the earlier notification.
 */
package unnamed;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.elravo.pushactivity.PushBean;
import com.wp.host.R;

/**
 * Shows a local notification of the push list (tapping it opens the app) and counts its shows.
 */
public final class NotificationUtil {
    public static final String CHANNEL_ID = "local_push";

    private NotificationUtil() {
    }

    public static void showNotification(Context context, PushBean bean) {
        if (bean == null) {
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        // Channels exist only from Android O; creating one only when it is missing leaves an
        // existing channel as it is.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && manager.getNotificationChannel(CHANNEL_ID) == null) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, CHANNEL_ID, NotificationManager.IMPORTANCE_DEFAULT));
        }
        Intent open = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(bean.getTitle())
                .setContentText(bean.getContent())
                .setAutoCancel(true);
        if (open != null) {
            // The bean id as request code gives each push its own PendingIntent;
            // FLAG_UPDATE_CURRENT refreshes the extras of one with the same id, and FLAG_IMMUTABLE
            // sets mutability explicitly, as newer Android targets require.
            builder.setContentIntent(PendingIntent.getActivity(context, bean.getId(), open,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        manager.notify(bean.getId(), builder.build());
        String key = PushTimeUtil.showCountKeyPrefix() + bean.getId();
        // Reads the stored count, default 0, and writes it back plus one: a first show stores 1.
        ConfigStore.putInt(key, ConfigStore.getInt(key, 0) + 1);
    }
}
