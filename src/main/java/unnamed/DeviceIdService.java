/*
 * Defines a binder interface for asking a system service for a device identifier, plus a
 * client-side stub that marshals the call. asInterface wraps a raw IBinder. When the binder holds
 * a local object for the interface descriptor, that object is returned; otherwise the binder is
 * wrapped in a Proxy. Proxy.getDeviceId sends transaction code 1 under the same descriptor and
 * reads a single string back.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface DeviceIdService extends IInterface {
   public abstract static class Stub extends Binder implements DeviceIdService {
      public static DeviceIdService asInterface(IBinder binder) {
         if (binder == null) {
            return null;
         } else {
            IInterface localInterface = binder.queryLocalInterface("com.samsung.android.deviceidservice.IDeviceIdService");
            return (DeviceIdService)(localInterface != null && localInterface instanceof DeviceIdService ? (DeviceIdService)localInterface : new DeviceIdService.Stub.Proxy(binder));
         }
      }

      public static class Proxy implements DeviceIdService {
         public IBinder remote;

         public Proxy(IBinder remote) {
            this.remote = remote;
         }

         @Override
         public IBinder asBinder() {
            return this.remote;
         }

         public String getDeviceId() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            try {
               data.writeInterfaceToken("com.samsung.android.deviceidservice.IDeviceIdService");
               this.remote.transact(1, data, reply, 0);
               // Rethrows, on the caller's side, any exception the service wrote into the reply
               // before the string is read.
               reply.readException();
               return reply.readString();
            } finally {
               // Both parcels go back to the pool even when transact or readException throws.
               reply.recycle();
               data.recycle();
            }
         }
      }
   }
}
