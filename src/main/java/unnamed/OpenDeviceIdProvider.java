/*
 * Turns a binder for the open device identifier service into a proxy, then queries it through two
 * raw transactions and returns a Pair of the identifier string and a boolean flag. asInterface
 * produces the object that unused later receives.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.Pair;

public final class OpenDeviceIdProvider implements AidlRegistry.ResultConverter {
    @Override
    public Object unused(Object input) throws RemoteException {
        OpenDeviceIdInterface iface = (OpenDeviceIdInterface) input;
        if (iface == null) {
            return null;
        }
        // The cast assumes asInterface returned a Stub.Proxy, whose raw remote binder is
        // transacted directly; a local implementation would fail here.
        OpenDeviceIdInterface.Stub.Proxy proxy = (OpenDeviceIdInterface.Stub.Proxy) iface;
        // transaction 1 returns the identifier string
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        String deviceId;
        try {
            data.writeInterfaceToken("com.uodis.opendevice.aidl.OpenDeviceIdentifierService");
            proxy.remote.transact(1, data, reply, 0);
            // Rethrows any exception the service wrote into the reply before the payload is read.
            reply.readException();
            deviceId = reply.readString();
        } finally {
            reply.recycle();
            data.recycle();
        }
        // transaction 2 returns a flag encoded as an int
        Parcel flagData = Parcel.obtain();
        Parcel flagReply = Parcel.obtain();
        boolean canTrack;
        try {
            flagData.writeInterfaceToken("com.uodis.opendevice.aidl.OpenDeviceIdentifierService");
            proxy.remote.transact(2, flagData, flagReply, 0);
            flagReply.readException();
            // Any nonzero int reads as true, and only 0 gives false.
            canTrack = flagReply.readInt() != 0;
        } finally {
            flagReply.recycle();
            flagData.recycle();
        }
        return new Pair<>(deviceId, Boolean.valueOf(canTrack));
    }

    @Override
    public Object asInterface(IBinder binder) {
        return OpenDeviceIdInterface.Stub.asInterface(binder);
    }
}
