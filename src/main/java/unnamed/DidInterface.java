/*
 * Adapts a binder handle to DidInterface. asInterface returns the in-process object when the
 * binder already implements DidInterface, and otherwise wraps the binder in DidProxy, which only
 * holds it and hands it back from asBinder.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface DidInterface extends IInterface {

    public abstract static class DidStub extends Binder implements DidInterface {

        public static class DidProxy implements DidInterface {
            public IBinder remote;

            public DidProxy(IBinder iBinder) {
                remote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

        }

        /**
         * Returns null for a null binder. The local lookup is keyed by the descriptor string, so a
         * local object registered under any other descriptor gets wrapped as a proxy.
         */
        public static DidInterface asInterface(IBinder iBinder) {
            if (iBinder != null) {
                IInterface queryLocalInterface = iBinder.queryLocalInterface("com.asus.msa.SupplementaryDID.IDidAidlInterface");
                if (queryLocalInterface == null || !(queryLocalInterface instanceof DidInterface)) {
                    return new DidProxy(iBinder);
                }
                return (DidInterface) queryLocalInterface;
            }
            return null;
        }

    }

}
