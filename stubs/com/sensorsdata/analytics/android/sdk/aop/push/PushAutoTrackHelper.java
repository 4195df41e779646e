// Stand-in for the Sensors Analytics SDK's push auto-tracking hooks (not served): the SDK's
// bytecode plugin places these calls around PendingIntents, receivers and services to track
// pushes. A plain stand-in: the hooks only log.
package com.sensorsdata.analytics.android.sdk.aop.push;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class PushAutoTrackHelper {
    private static void log(String what, Object target) {
        Log.d("PushAutoTrackHelper", what + " " + target);
    }

    public static void hookIntentGetActivity(Context context, int requestCode, Intent intent, int flags) {
        log("getActivity", intent);
    }

    public static void hookPendingIntentGetActivity(PendingIntent pendingIntent, Context context, int requestCode, Intent intent, int flags) {
        log("getActivity", pendingIntent);
    }

    public static void hookIntentGetBroadcast(Context context, int requestCode, Intent intent, int flags) {
        log("getBroadcast", intent);
    }

    public static void hookPendingIntentGetBroadcast(PendingIntent pendingIntent, Context context, int requestCode, Intent intent, int flags) {
        log("getBroadcast", pendingIntent);
    }

    public static void onBroadcastReceiver(Object receiver, Context context, Intent intent) {
        log("receiver", intent);
    }

    public static void onNewIntent(Object activity, Intent intent) {
        log("newIntent", intent);
    }

    public static void onServiceStartCommand(Object service, Intent intent, int flags, int startId) {
        log("service", intent);
    }
}
