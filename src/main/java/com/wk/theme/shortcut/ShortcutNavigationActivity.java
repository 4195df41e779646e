/*
 * Trampoline screen opened from a shortcut: it reads a target package and class from its intent
 * extras and starts that component in a new task, but only when it resolves to an exported
 * activity. It finishes in onCreate whether or not anything was launched. A separate helper scans
 * up to 100 running tasks for another activity of this app on top of one.
 */
package com.wk.theme.shortcut;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.IntentUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import java.util.Iterator;
import java.util.List;

import unnamed.StringDecoder;

public class ShortcutNavigationActivity extends Activity {

    private static final String TAG = StringDecoder.decode("");

    /**
     * Returns false if another activity of this app is on top of a running task.
     */
    private boolean isOnlyActivityRunning() {
        finish();
        ActivityManager activityManager = (ActivityManager) getSystemService(StringDecoder.decode(""));
        List<ActivityManager.RunningTaskInfo> tasksInfo = activityManager.getRunningTasks(100);
        // With no task information there is nothing else of this app to find, so the check passes.
        if (tasksInfo == null || tasksInfo.isEmpty()) return true;
        for (ActivityManager.RunningTaskInfo info : tasksInfo) {
            // Tasks topped by other apps are skipped; only this package's top activities are
            // compared with this component.
            if (info.topActivity.getPackageName().equals(getPackageName())) {
                if (!info.topActivity.equals(getComponentName())) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            boolean showInRecent = intent.getBooleanExtra(StringDecoder.decode(""), false);
            String label = intent.getStringExtra(StringDecoder.decode(""));
            String icon = intent.getStringExtra(StringDecoder.decode(""));
            String packageName = intent.getStringExtra(StringDecoder.decode(""));
            String className = intent.getStringExtra(StringDecoder.decode(""));
            String value = StringDecoder.decode("") + showInRecent + StringDecoder.decode("") + label + StringDecoder.decode("") + icon + StringDecoder.decode("") + packageName + StringDecoder.decode("") + className;
            Intent orgIntent = new Intent();
            // The target is named explicitly by package and class, so no intent filter matching
            // takes part.
            ComponentName componentName = new ComponentName(packageName, className);
            orgIntent.setComponent(componentName);
            orgIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            boolean isAvailable = IntentUtils.isIntentAvailable(orgIntent);
            // Both checks must hold: an unresolvable intent would make startActivity throw, and
            // the system refuses to start another app's non-exported activity.
            if (isAvailable && isExportedActivity(orgIntent)) {
                startActivity(orgIntent);
            }
        }
        // Reached on every path, launched or not, so this screen never stays open.
        finish();
    }

    private boolean isExportedActivity(Intent target) {
        // A null result means no activity matches the explicit component.
        ActivityInfo info = target.resolveActivityInfo(getPackageManager(), 0);
        return info != null && info.exported;
    }

    @Override
    @SensorsDataInstrumented
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Passes the new intent to the analytics push tracker after the default handling.
        PushAutoTrackHelper.onNewIntent(this, intent);
    }
}
