/*
 * Binder interface whose two calls, getOaid and isTrackLimited, travel as transactions 1 and 2.
 * OaidStub.asInterface returns the in-process implementation when there is one, and otherwise
 * wraps the binder in OaidProxy. The proxy writes the interface token, sends the transaction, then
 * reads the exception flag followed by the result. On the receiving side, onTransact checks the
 * token, calls the implementation and writes the reply in that same order. Each class decodes its
 * descriptor strings with its own private decodeString.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface OaidInterface extends IInterface {
    boolean isTrackLimited() throws RemoteException;

    String getOaid() throws RemoteException;

    public abstract static class OaidStub extends Binder implements OaidInterface {
        static {
            decodeString("", 17);
        }

        /**
         * Always null, so in both proxy methods a transact that returns false still falls through
         * to reading the reply.
         */
        public static OaidInterface getDefaultImpl() {
            return null;
        }

        public static OaidInterface asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface(decodeString("", 69));
            if (queryLocalInterface != null && (queryLocalInterface instanceof OaidInterface)) {
                return (OaidInterface) queryLocalInterface;
            }
            return new OaidProxy(iBinder);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // The proxy's token must match this descriptor, or enforceInterface throws
            // SecurityException.
            String descriptor = decodeString("", 121);
            // Code 1 returns the OAID string and code 2 the limited flag as an int (1 true, 0
            // false). 1598968902 is the binder interface transaction, answered with the descriptor
            // alone, and any other code goes to Binder's default handling.
            if (code != 1) {
                if (code != 2) {
                    // INTERFACE_TRANSACTION
                    if (code != 1598968902) {
                        return super.onTransact(code, data, reply, flags);
                    }
                    reply.writeString(descriptor);
                    return true;
                }
                data.enforceInterface(descriptor);
                boolean isTrackLimited = isTrackLimited();
                // writeNoException must precede the result because the proxy calls readException
                // before reading the value.
                reply.writeNoException();
                reply.writeInt(isTrackLimited ? 1 : 0);
                return true;
            }
            data.enforceInterface(descriptor);
            String oaid = getOaid();
            reply.writeNoException();
            reply.writeString(oaid);
            return true;
        }

        public static final class OaidProxy implements OaidInterface {
            private IBinder remote;

            public OaidProxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override
            public final IBinder asBinder() {
                return this.remote;
            }

            @Override
            public final String getOaid() throws RemoteException {
                // Both parcels come from the pool and are recycled in finally, even when transact
                // or readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(decodeString("", 124));
                    if (!this.remote.transact(1, data, reply, 0) && OaidStub.getDefaultImpl() != null) {
                        return OaidStub.getDefaultImpl().getOaid();
                    }
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final boolean isTrackLimited() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(decodeString("", 27));
                    boolean result = true;
                    // result starts true and becomes false only for a reply int of 0, so any
                    // nonzero value, such as 1 or 5, means limited.
                    if (this.remote.transact(2, data, reply, 0) || OaidStub.getDefaultImpl() == null) {
                        reply.readException();
                        if (reply.readInt() == 0) {
                            result = false;
                        }
                        return result;
                    }
                    return OaidStub.getDefaultImpl().isTrackLimited();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            // Decodes a hex-encoded string whose bytes are XOR-chained with a key.
            private static String decodeString(String encoded, int offset) {
                // Each pair of characters becomes one byte by looking both up in hexChars, high
                // nibble first. A 2n-character input therefore yields n bytes, and an odd trailing
                // character is ignored.
                try {
                    int len = encoded.length() / 2;
                    byte[] buf = new byte[len];
                    char[] chars = encoded.toCharArray();
                    String hexChars = "";
                    for (int i = 0; i < len; i++) {
                        int b = hexChars.indexOf(chars[i * 2]) << 4;
                        b |= hexChars.indexOf(chars[i * 2 + 1]);
                        buf[i] = (byte) b;
                    }
                    // The first byte is XORed with a fixed constant, and every later byte with the
                    // previous decoded byte and the key, so bytes must be processed in order. For
                    // example, offset 124 gives key 124 ^ 0x38 = 68.
                    int key = offset ^ 0x38;
                    buf[0] = (byte) (buf[0] ^ (byte) 0x7A);
                    byte t = buf[0];
                    for (int i = 1; i < buf.length; i++) {
                        buf[i] = (byte) (buf[i] ^ t ^ key);
                        t = buf[i];
                    }
                    return new String(buf, "");
                } catch (Exception e) {
                    // Any failure while decoding is printed and yields an empty string instead of
                    // an exception.
                    e.printStackTrace();
                    return "";
                }
            }
        }

        // Decodes a hex-encoded string whose bytes are XOR-chained with a key.
        private static String decodeString(String encoded, int offset) {
            try {
                int len = encoded.length() / 2;
                byte[] buf = new byte[len];
                char[] chars = encoded.toCharArray();
                String hexChars = "";
                for (int i = 0; i < len; i++) {
                    int b = hexChars.indexOf(chars[i * 2]) << 4;
                    b |= hexChars.indexOf(chars[i * 2 + 1]);
                    buf[i] = (byte) b;
                }
                // Same steps as the proxy's copy but with different constants; for example, offset
                // 17 gives key 17 ^ 0x26 = 55.
                int key = offset ^ 0x26;
                buf[0] = (byte) (buf[0] ^ (byte) 0x7C);
                byte t = buf[0];
                for (int i = 1; i < buf.length; i++) {
                    buf[i] = (byte) (buf[i] ^ t ^ key);
                    t = buf[i];
                }
                return new String(buf, "");
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
        }
    }
}
