/*
 * Binder interface for the open device identifier service, in the usual AIDL Stub and Proxy shape.
 * asInterface returns the local object when the service lives in this process. Otherwise it wraps
 * the remote binder in a Proxy that exposes that binder.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * The open device identifier service's AIDL interface (descriptor
 * {@code com.uodis.opendevice.aidl.OpenDeviceIdentifierService}); its calls are made on the proxy's binder.
 */
public interface OpenDeviceIdInterface extends IInterface {

    String DESCRIPTOR = "com.uodis.opendevice.aidl.OpenDeviceIdentifierService";

    abstract class Stub extends Binder implements OpenDeviceIdInterface {

        public static OpenDeviceIdInterface asInterface(IBinder binder) {
            if (binder == null) {
                // A null binder yields null rather than a Proxy.
                return null;
            }
            // queryLocalInterface finds an object only when the service runs in the same process;
            // otherwise it returns null and a Proxy is made.
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof OpenDeviceIdInterface) {
                return (OpenDeviceIdInterface) local;
            }
            return new Proxy(binder);
        }

        public static class Proxy implements OpenDeviceIdInterface {
            public final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }
        }
    }
}
