/*
 * Defines the download-service operations the app calls across processes, and adapts
 * FileDownloader's IPC service to them. RemoteServiceStub.asInterface turns a bound IBinder into
 * an IFileDownloadIPCService and wraps it. Most methods forward one call unchanged. isDownloading
 * and isRunning work out their answer from getStatus, release maps onto clearAllTaskData, and
 * checkFileExists answers in this process without asking the service. Every forwarded call can
 * throw RemoteException when the service's process is gone, so callers handle it.
 */
package unnamed;

import android.app.Notification;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.io.File;

import com.liulishuo.filedownloader.i.IFileDownloadIPCService;
import com.liulishuo.filedownloader.model.FileDownloadHeader;
import com.liulishuo.filedownloader.model.FileDownloadStatus;

/** The download service as the app's proxy calls it, over FileDownloader's IPC service. */
public interface RemoteServiceInterface extends IInterface {
    void registerCallback(FileDownloadServiceProxy.ServiceCallback callback) throws RemoteException;

    void unregisterCallback(FileDownloadServiceProxy.ServiceCallback callback) throws RemoteException;

    /**
     * Returns the service's status byte for the task id; the stub's isDownloading and isRunning
     * are both computed from this value.
     */
    byte getStatus(int id) throws RemoteException;

    boolean isIdle() throws RemoteException;

    void release() throws RemoteException;

    boolean isDownloading(int id) throws RemoteException;

    long getSoFar(int id) throws RemoteException;

    long getTotal(int id) throws RemoteException;

    boolean checkFileExists(String url, String path) throws RemoteException;

    void startDownload(String url, String path, boolean pathAsDirectory, int callbackProgressTimes,
                       int callbackProgressMinIntervalMillis, int autoRetryTimes, boolean forceReDownload,
                       FileDownloadHeader header, boolean isWifiRequired) throws RemoteException;

    boolean isRunning(int id) throws RemoteException;

    boolean pause(int id) throws RemoteException;

    void pauseAllTasks() throws RemoteException;

    void startForeground(int id, Notification notification) throws RemoteException;

    void stopForeground(boolean removeNotification) throws RemoteException;

    /**
     * Holds the IPC service interface; it is built only through asInterface, which never wraps a
     * null, so service is never null inside it.
     */
    final class RemoteServiceStub implements RemoteServiceInterface {
        private final IFileDownloadIPCService service;

        private RemoteServiceStub(IFileDownloadIPCService service) {
            this.service = service;
        }

        public static RemoteServiceInterface asInterface(IBinder binder) {
            // The generated Stub.asInterface returns null for a null binder, so this method
            // returns null too. It returns the local object when the binder lives in this process,
            // and a proxy otherwise.
            IFileDownloadIPCService service = IFileDownloadIPCService.Stub.asInterface(binder);
            return service == null ? null : new RemoteServiceStub(service);
        }

        @Override
        public IBinder asBinder() {
            // Hands back the service's own binder, which is the binder asInterface was given, so
            // it can be compared with the connection's binder.
            return service.asBinder();
        }

        @Override
        public void registerCallback(FileDownloadServiceProxy.ServiceCallback callback) throws RemoteException {
            service.registerCallback(callback);
        }

        @Override
        public void unregisterCallback(FileDownloadServiceProxy.ServiceCallback callback) throws RemoteException {
            service.unregisterCallback(callback);
        }

        @Override
        public byte getStatus(int id) throws RemoteException {
            return service.getStatus(id);
        }

        @Override
        public boolean isIdle() throws RemoteException {
            return service.isIdle();
        }

        /** Lets the service drop the data it keeps of every task. */
        @Override
        public void release() throws RemoteException {
            service.clearAllTaskData();
        }

        @Override
        public boolean isDownloading(int id) throws RemoteException {
            // Answers from a single getStatus call passed to FileDownloadStatus.isIng, so the
            // result reflects one status snapshot.
            return FileDownloadStatus.isIng(service.getStatus(id));
        }

        @Override
        public long getSoFar(int id) throws RemoteException {
            // The service's method is spelled getSofar; the value is returned as the service
            // reports it for this id.
            return service.getSofar(id);
        }

        @Override
        public long getTotal(int id) throws RemoteException {
            return service.getTotal(id);
        }

        @Override
        public boolean checkFileExists(String url, String path) throws RemoteException {
            // Answers from this process's file system: true when anything, a file or a directory,
            // exists at path, whatever the service's task records say.
            return new File(path).exists();
        }

        @Override
        public void startDownload(String url, String path, boolean pathAsDirectory, int callbackProgressTimes,
                                  int callbackProgressMinIntervalMillis, int autoRetryTimes, boolean forceReDownload,
                                  FileDownloadHeader header, boolean isWifiRequired) throws RemoteException {
            // Forwards all nine arguments to the service's start in the same order. The call
            // returns nothing, so whether the task began is not reported back here.
            service.start(url, path, pathAsDirectory, callbackProgressTimes, callbackProgressMinIntervalMillis,
                    autoRetryTimes, forceReDownload, header, isWifiRequired);
        }

        /** Running: begun and not yet over (paused, failed or done). */
        @Override
        public boolean isRunning(int id) throws RemoteException {
            byte status = service.getStatus(id);
            // Example: status 0 gives false before isOver is asked. Any other status gives true
            // unless FileDownloadStatus.isOver accepts it.
            return status != 0 && !FileDownloadStatus.isOver(status);
        }

        @Override
        public boolean pause(int id) throws RemoteException {
            return service.pause(id);
        }

        @Override
        public void pauseAllTasks() throws RemoteException {
            service.pauseAllTasks();
        }

        @Override
        public void startForeground(int id, Notification notification) throws RemoteException {
            // The notification is sent across the binder as a Parcelable, and the service process
            // makes the foreground call.
            service.startForeground(id, notification);
        }

        @Override
        public void stopForeground(boolean removeNotification) throws RemoteException {
            service.stopForeground(removeNotification);
        }
    }
}
