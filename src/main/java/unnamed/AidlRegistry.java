/*
 * Holds no state and cannot be instantiated. It only scopes the ResultConverter contract, whose
 * two methods each implementer supplies; unused is declared to throw RemoteException.
 */
package unnamed;

import android.os.IBinder;
import android.os.RemoteException;

/**
 * The vendors' device-id services, reached over AIDL: each has a converter that wraps the service's
 * binder and reads its answer.
 */
public final class AidlRegistry {

    private AidlRegistry() {
    }

    /** Wraps a vendor service's binder and reads the id (and its flags) from it. */
    public interface ResultConverter {
        Object unused(Object input) throws RemoteException;

        Object asInterface(IBinder binder);
    }
}
