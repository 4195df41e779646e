// The app's OAID helper, with the members OaidLoader calls. It asks the system's identifier
// manager through the app's DeviceIdentifier; where the device has none it fails with the
// "device not supported" code.
package com.xiang.yun.common.base.utils;

import android.content.Context;
import android.text.TextUtils;

import unnamed.DeviceIdentifier;

public class MiitHelper {

    /** The OAID SDK's code for a device that offers no OAID. */
    public static final int DEVICE_NOT_SUPPORTED = 1008612;

    public interface OaidCallback {
        void onFailed(int errorCode);

        void onSuccess(String oaid);
    }

    /**
     * Every loadOaid call reports to this one callback, exactly once per call.
     */
    private final OaidCallback callback;

    public MiitHelper(OaidCallback callback) {
        this.callback = callback;
    }

    /**
     * Runs on the caller's thread, and the callback fires before the method returns.
     */
    public void loadOaid(Context context) {
        // isSupported is checked first, so getOaid is only asked on devices that offer an
        // identifier.
        String oaid = DeviceIdentifier.isSupported() ? DeviceIdentifier.getOaid(context) : null;
        // An unsupported device and an empty answer both end here, so onSuccess only ever receives
        // a non-empty OAID.
        if (TextUtils.isEmpty(oaid)) {
            callback.onFailed(DEVICE_NOT_SUPPORTED);
        } else {
            callback.onSuccess(oaid);
        }
    }
}
