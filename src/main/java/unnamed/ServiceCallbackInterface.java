/*
 * CallbackStub is an IPC callback binder whose callback method passes each MessageSnapshot to
 * onMessage, so subclasses implement only onMessage.
 */
package unnamed;

import android.os.RemoteException;

import com.liulishuo.filedownloader.i.IFileDownloadIPCCallback;
import com.liulishuo.filedownloader.message.MessageSnapshot;

/** The download service's callback into the app: FileDownloader's IPC callback, under the app's name. */
public interface ServiceCallbackInterface {
    void onMessage(MessageSnapshot messageSnapshot) throws RemoteException;

    abstract class CallbackStub extends IFileDownloadIPCCallback.Stub implements ServiceCallbackInterface {
        @Override
        public void callback(MessageSnapshot snapshot) throws RemoteException {
            // Called from another process, this runs on a binder thread, so onMessage cannot
            // assume it is on the main thread.
            onMessage(snapshot);
        }
    }
}
