/*
 * Looks up a device-ID provider class once, in the static initializer, and exposes its UDID, OAID,
 * VAID and AAID getters as static methods. isSupported reports only whether the class and an
 * instance were obtained. Each getter returns null when its Method was not found or the call
 * fails.
 */
package unnamed;

import android.content.Context;

import java.lang.reflect.Method;

public class DeviceIdentifier {
    private static Class<?> providerClass = null;
    private static Object providerInstance = null;
    private static Method getUdidMethod = null;
    private static Method getOaidMethod = null;
    private static Method getVaidMethod = null;
    private static Method getAaidMethod = null;
    private static final String managerName = "IdentifierManager";

    public static boolean isSupported() {
        return providerClass != null && providerInstance != null;
    }

    public static String getUdid(Context context) {
        return invokeString(context, getUdidMethod);
    }

    public static String getOaid(Context context) {
        return invokeString(context, getOaidMethod);
    }

    public static String getVaid(Context context) {
        return invokeString(context, getVaidMethod);
    }

    public static String getAaid(Context context) {
        return invokeString(context, getAaidMethod);
    }

    private static String invokeString(Context context, Method method) {
        // Both a missing provider and a missing method yield null, as does any exception from
        // invoke.
        if (providerInstance != null && method != null) {
            try {
                Object result = method.invoke(providerInstance, context);
                // The cast sits inside the try, so a non-String result ends in the catch and
                // returns null.
                return result != null ? (String)result : null;
            } catch (Exception e) {
                return null;
            }
        } else {
            return null;
        }
    }

    static {
        // Each step depends on the one before it. A failure partway leaves the later Method fields
        // null while earlier ones stay set, so isSupported can be true while some getters still
        // return null.
        try {
            providerClass = Class.forName("com.android.id.impl.IdProviderImpl");
            providerInstance = providerClass.newInstance();
            getUdidMethod = providerClass.getMethod("getUDID", Context.class);
            getOaidMethod = providerClass.getMethod("getOAID", Context.class);
            getVaidMethod = providerClass.getMethod("getVAID", Context.class);
            getAaidMethod = providerClass.getMethod("getAAID", Context.class);
        } catch (Exception e) {
            // provider not available on this device
        }

    }
}
