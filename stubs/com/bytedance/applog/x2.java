// Stands in for the statistics SDK's (com.bytedance.applog) network helper, which no registry serves:
// only the member ReportUploadTask calls, whether the device is online before an upload.
package com.bytedance.applog;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class x2 {

    private x2() {
    }

    /** Whether the device has a connected network. */
    public static boolean o00oOooO(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
