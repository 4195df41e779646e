// Stand-in for the Sensors Analytics SDK's click auto-tracking hook (not served): a plain
// stand-in that only logs the clicked view's id.
package com.sensorsdata.analytics.android.sdk;

import android.util.Log;
import android.view.View;

public class SensorsDataAutoTrackHelper {
    public static void trackViewOnClick(View view) {
        Log.d("SensorsDataAPI", "click " + (view == null ? "" : view.getId()));
    }
}
