package com.wp.host.module.launch;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import com.blankj.utilcode.util.RomUtils;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.wp.host.R;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Random;

import unnamed.NativeBridge;
import unnamed.StringDecoder;

public class WidgetWakePageService extends Service {

    private static Class<?> targetClass = null;
    private static String channelId = StringDecoder.decode("");
    private static Intent wakeIntent = null;

    public static final String wakeExtraKey = StringDecoder.decode("");

    public WidgetWakePageService() {
    }

    private void stopWakeService() {
        try {
            stopForeground(true);
            stopService(new Intent(this, WidgetWakePageService.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void startWake(Context context, Class<?> widgetClass, Class<?> targetClass) {
        wakeIntent = new Intent(context, widgetClass);
        wakeIntent.putExtra(StringDecoder.decode(""), wakeExtraKey);
        wakeIntent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
        WidgetWakePageService.targetClass = targetClass;

        try {
            if(!hasPinnedWidget(context, targetClass)){
                if (RomUtils.isVivo()) {
                    NativeBridge.checkPermission(context, WidgetWakePageService.targetClass.getName());
                } else {
                    if (Build.VERSION.SDK_INT >= 26) {
                        context.startForegroundService(new Intent(context, WidgetWakePageService.class));
                    }
                }
            }else{
                StringDecoder.decode("");
            }

        } catch (Exception e) {
            e.printStackTrace();
            StringDecoder.decode("");
        }
    }

    private static boolean isComponentEnabled(Context context, @NonNull Class<?> clazz) {
        PackageManager packageManager = context.getApplicationContext().getPackageManager();
        ComponentName componentName = new ComponentName(context.getApplicationContext(), clazz);
        boolean componentEnabled = false;

        try {
            Method getComponentEnabledSettingK = packageManager.getClass().getDeclaredMethod(StringDecoder.decode(""), ComponentName.class);
            getComponentEnabledSettingK.setAccessible(true);
            int componentState = ((int) getComponentEnabledSettingK.invoke(packageManager, componentName));
            // 0 = COMPONENT_ENABLED_STATE_DEFAULT, 1 = COMPONENT_ENABLED_STATE_ENABLED
            componentEnabled = componentState == 1 || componentState == 0;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        return componentEnabled;
    }

    public static void setComponentEnabled(Context context, ComponentName componentName, boolean enabled) {
        PackageManager packageManager = context.getPackageManager();
        try {
            Method getComponentEnabledSettingK = packageManager.getClass().getDeclaredMethod(StringDecoder.decode(""), ComponentName.class, int.class, int.class);
            getComponentEnabledSettingK.setAccessible(true);
            getComponentEnabledSettingK.invoke(packageManager, componentName, enabled ? 1 : 2, PackageManager.DONT_KILL_APP);
            StringDecoder.decode("");
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    private static void ensureChannel(NotificationManager nm) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel nc = nm.getNotificationChannel(channelId);
            if (nc == null) {
                nc = new NotificationChannel(channelId, channelId, NotificationManager.IMPORTANCE_HIGH);
                nc.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
                nc.enableLights(false);
                nc.enableVibration(false);
                nc.setShowBadge(false);
                nc.setSound(null, null);
                nc.setBypassDnd(true);
                nm.createNotificationChannel(nc);
            }
        }
    }

    public static void startWakeByName(Context context, String name, Class<?> targetClass) {
        wakeIntent = new Intent();
        wakeIntent.setComponent(new ComponentName(context, name));
        wakeIntent.putExtra(StringDecoder.decode(""), wakeExtraKey);
        WidgetWakePageService.targetClass = targetClass;

        try {
            if (!hasPinnedWidget(context, targetClass)) {
                if (RomUtils.isVivo()) {
                    NativeBridge.checkPermission(context, WidgetWakePageService.targetClass.getName());
                } else {
                    if (Build.VERSION.SDK_INT >= 26) {
                        context.startForegroundService(new Intent(context, WidgetWakePageService.class));
                    }
                }
            } else {
                StringDecoder.decode("");
            }
        } catch (Exception e) {
            e.printStackTrace();
            StringDecoder.decode("");
        }
    }

    private static boolean hasPinnedWidget(Context context, Class<?> widgetClass){
        if (context == null){
            return false;
        }
        boolean existPinned = false;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            AppWidgetManager widgetManager = AppWidgetManager.getInstance(context.getApplicationContext());
            ComponentName widgetProvider = new ComponentName(context, widgetClass);
            if(widgetManager != null && widgetManager.isRequestPinAppWidgetSupported()){
                int[] appWidgetIds = widgetManager.getAppWidgetIds(widgetProvider);
                if(appWidgetIds != null && appWidgetIds.length > 0){
                    existPinned = true;
                }
            }
        }

        return existPinned;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private static void showForegroundNotification(Service service) {
        NotificationManager nm = (NotificationManager) service.getSystemService(StringDecoder.decode(""));
        if (nm != null) {
            ensureChannel(nm);
            RemoteViews contentView = new RemoteViews(service.getApplication().getPackageName(), R.layout.layout_notification_widget_wake_page);
            Notification nt = new NotificationCompat.Builder(service, channelId)
                    .setSmallIcon(android.R.color.transparent)
                    .setContent(contentView)
                    .build();
            // Foreground notification ids must be non-zero
            service.startForeground(new Random().nextInt(10000) + 1, nt);
        }
    }

    @SuppressLint("UnspecifiedImmutableFlag")
    @Override
    public void onCreate() {
        super.onCreate();

        try {
            showForegroundNotification(this);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                try {
                    if (wakeIntent != null) {
                        wakeIntent.putExtra(wakeExtraKey, wakeExtraKey);
                        PushAutoTrackHelper.hookIntentGetActivity(this, 0, wakeIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                        PendingIntent pi = PendingIntent.getActivity(this, 0, wakeIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                        PushAutoTrackHelper.hookPendingIntentGetActivity(pi, this, 0, wakeIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);
                        ComponentName componentName = new ComponentName(this, targetClass);
                        appWidgetManager.requestPinAppWidget(componentName, null, pi);
                    } else {
                        StringDecoder.decode("");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    StringDecoder.decode("");
                }

                new Handler().postDelayed(this::stopWakeService, 500);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        PushAutoTrackHelper.onServiceStartCommand(this, intent, flags, startId);
        return super.onStartCommand(intent, flags, startId);
    }
}
