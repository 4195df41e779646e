/*
 * Wraps AlarmManager so callers can schedule one-shot or repeating alarms by integer request id
 * and get a listener callback when each one fires. Each instance owns one broadcast action. The
 * constructor registers an inner receiver for that action, and every alarm is a broadcast
 * PendingIntent that carries the request id as an extra. Scheduling records an AlarmEntry keyed by
 * request id. The receiver looks that entry up, drops one-shot entries, re-arms repeating ones on
 * newer platforms, then calls the listener. cancel and cancelAll cancel the stored PendingIntent
 * and remove the entry, so isScheduled reflects only this map.
 */
package unnamed;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.util.SparseArray;

import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

/**
 * 闹钟管理类
 * 屏蔽Android SDK不同版本的闹钟功能差异
 */

public class AlarmScheduler {

    private static final String EXTRA_REQUEST_ID = StringDecoder.decode("");

    /**
     * Default the receiver uses when the id extra is missing, so such a broadcast matches no entry
     * unless one was scheduled under -1.
     */
    public static final int INVALID_ID = -1;

    private Context context;
    private AlarmManager alarmManager = null;
    private ActionReceiver receiver = null;

    // key存放的是request id
    private SparseArray<AlarmEntry> entries = new SparseArray<>();

    private String action;


    /**
     * The receiver is registered here, so broadcasts for this action are handled as soon as the
     * instance exists. Another instance with the same action would also receive them, but it acts
     * only on ids in its own map.
     */
    public AlarmScheduler(Context context, String action) {
        this.context = context;
        this.alarmManager = (AlarmManager) context.getSystemService(StringDecoder.decode(""));
        this.receiver = new ActionReceiver();
        this.action = action;  // 每个AlarmScheduler实例只会对应一个Action，不同的action放在不同的AlarmScheduler里！
        registerReceiver();
    }


    /**
     * Called from the receiver with the id that fired, after the map has been updated for that id.
     */
    public interface AlarmListener {
        void onAlarm(int requestId);
    }

    private void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(action);
        context.registerReceiver(receiver, filter);
    }

    /**
     * A null listener is rejected before anything is scheduled. The delay is added to the wall
     * clock: a delay of 5000 at time 1_000_000 triggers at 1_005_000. Exceptions are printed and
     * swallowed, so on failure no new entry is recorded.
     */
    public void scheduleAlarm(int requestId, long delayInMilliSeconds, boolean wakeUp, AlarmListener listener) {
        if (null == listener) {
            throw new IllegalArgumentException(StringDecoder.decode(""));
        }
        try {
            Intent intent = new Intent(action);
            intent.putExtra(EXTRA_REQUEST_ID, requestId);
            PushAutoTrackHelper.hookIntentGetBroadcast(context, requestId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            // Using the request id as the request code gives each id its own PendingIntent.
            // FLAG_UPDATE_CURRENT makes a reused id reuse that PendingIntent with refreshed
            // extras, so the alarm call replaces the earlier alarm for that id instead of adding a
            // second one.
            PendingIntent operation = PendingIntent.getBroadcast(context, requestId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            PushAutoTrackHelper.hookPendingIntentGetBroadcast(operation, context, requestId, intent, PendingIntent.FLAG_UPDATE_CURRENT);

            long triggerAtTime = System.currentTimeMillis() + delayInMilliSeconds;
            // RTC_WAKEUP wakes the device at the trigger time, while RTC waits until it is awake.
            // From KitKat on, set() may deliver inexactly.
            int type = wakeUp ? AlarmManager.RTC_WAKEUP : AlarmManager.RTC;

            // 设置闹钟，闹钟到时间就会发广播给持有相同Action的BroadReceiver
            alarmManager.set(type, triggerAtTime, operation);
            entries.put(requestId, new AlarmEntry(operation, listener, false, 0, 0));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only alarms still in the map are cancelled; one-shot alarms that already fired have had
     * their entries removed.
     */
    public void cancelAll() {
        for (int i = 0; i < entries.size(); i++) {
            AlarmEntry entry = entries.valueAt(i);
            alarmManager.cancel(entry.pendingIntent);
        }
        entries.clear();
    }

    /**
     * The first trigger is at now + triggerAfter, so triggerAfter 60000 with interval 300000 fires
     * after one minute and then about every five minutes. All three branches use RTC_WAKEUP; the
     * type derived from wakeUp is only stored in the entry.
     */
    public void scheduleRepeating(int requestId, long triggerAfter, long interval, boolean wakeUp, AlarmListener listener) {
        if (null == listener) {
            throw new IllegalArgumentException(StringDecoder.decode(""));
        }
        try {
            Intent intent = new Intent(action);
            intent.putExtra(EXTRA_REQUEST_ID, requestId);
            PushAutoTrackHelper.hookIntentGetBroadcast(context, requestId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            PendingIntent operation = PendingIntent.getBroadcast(context, requestId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            PushAutoTrackHelper.hookPendingIntentGetBroadcast(operation, context, requestId, intent, PendingIntent.FLAG_UPDATE_CURRENT);

            long triggerAtTime = System.currentTimeMillis() + triggerAfter;
            int type = wakeUp ? AlarmManager.RTC_WAKEUP : AlarmManager.RTC;

            // On M and KitKat and later, a single exact alarm is set and the receiver re-arms it
            // on every delivery. Below KitKat, setRepeating lets the system repeat it, so the
            // receiver does not re-arm.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerAtTime, operation);
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    alarmManager.setExact(AlarmManager.RTC_WAKEUP, triggerAtTime, operation);
                } else {
                    alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, triggerAtTime, interval, operation);
                }
            }
            // The repeating flag and interval are what the receiver reads to compute the next
            // trigger.
            entries.put(requestId, new AlarmEntry(operation, listener, true, type, interval));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An unknown id does nothing.
     */
    public void cancel(int requestId) {
        AlarmEntry entry = entries.get(requestId);
        if (null != entry) {
            alarmManager.cancel(entry.pendingIntent);
            entries.remove(requestId);
        }
    }

    /**
     * A one-shot id is true until it fires or is cancelled. A repeating id stays true until cancel
     * or cancelAll.
     */
    public boolean isScheduled(int requestId) {
        AlarmEntry entry = entries.get(requestId);
        return entry != null;
    }

    public class ActionReceiver extends BroadcastReceiver {

        private ActionReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
            String intentAction = intent.getAction();
            if (action.equals(intentAction)) {
                // A missing extra yields INVALID_ID, which normally matches no entry, so the
                // broadcast is ignored.
                int requestId = intent.getIntExtra(StringDecoder.decode(""), INVALID_ID);
                AlarmEntry entry = entries.get(requestId);
                if (null != entry) {
                    // The one-shot entry is removed before the listener runs, so the listener can
                    // reschedule the same id.
                    if (!entry.repeating) {
                        entries.remove(requestId);
                    } else {
                        // 重复闹钟：重新设置下一次触发
                        try {
                            // The next trigger is measured from when the broadcast is received, so
                            // delivery delays add up. For example, with interval 300000 and a
                            // delivery 2 s late, the next trigger is 302 s after the previous one.
                            // Re-arming errors are swallowed, and the listener is still called.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + entry.interval, entry.pendingIntent);
                            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                alarmManager.setExact(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + entry.interval, entry.pendingIntent);
                            }
                        } catch (Throwable e) {
                        }
                    }
                    entry.listener.onAlarm(requestId);
                }
            }
        }
    }

    /**
     * Bookkeeping for one request id: the PendingIntent needed to cancel or re-arm the alarm, the
     * listener to notify, and, for repeating alarms, the interval used for each next trigger.
     */
    public class AlarmEntry {
        public PendingIntent pendingIntent;
        public AlarmListener listener;
        public boolean repeating;
        public int type;
        public long interval;

        public AlarmEntry(PendingIntent pendingIntent, AlarmListener listener, boolean repeating, int type, long interval) {
            this.pendingIntent = pendingIntent;
            this.listener = listener;
            this.repeating = repeating;
            this.type = type;
            this.interval = interval;
        }
    }
}
