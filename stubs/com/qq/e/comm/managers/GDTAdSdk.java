// Stand-in for the GDT (Tencent) ad SDK's entry point (not served by any registry): its start with
// the platform's app id, and the manager that gives the buyer id a bid request carries.
package com.qq.e.comm.managers;

import android.content.Context;
import android.text.TextUtils;

import java.util.Map;

public final class GDTAdSdk {
    private static final GDTAdManager MANAGER = new GDTAdManager();

    private GDTAdSdk() {
    }

    public static void init(Context context, String appId) {
        // Only keeps the app id and ignores the context; GDT's own init starts the whole SDK.
        MANAGER.appId = appId;
    }

    public static GDTAdManager getGDTAdManger() {
        return MANAGER;
    }

    public static final class GDTAdManager {
        private String appId;

        /** The buyer id of this device for a server-side bid; none before the SDK was started. */
        public String getBuyerId(Map<String, Object> params) {
            return TextUtils.isEmpty(appId) ? null : "buyer-" + appId;
        }
    }
}
