/*
 * Forwards each download-control call to a download service running in a separate process through
 * a binder interface when the inherited connection reports it is connected, and to the static
 * ServiceFallback methods when it is not. A RemoteException from the remote side is printed and
 * turned into a default result: 0 for status, sofar and total, true for isIdle, false for the
 * boolean queries, and nothing for the void calls. Messages pushed back by the remote service
 * arrive on ServiceCallback and are handed to the shared MessageDispatcher, so registering the
 * callback is what lets progress reach this process.
 */
package unnamed;

import android.app.Notification;
import android.os.IBinder;
import android.os.RemoteException;

import com.liulishuo.filedownloader.message.MessageSnapshot;
import com.liulishuo.filedownloader.model.FileDownloadHeader;
import com.liulishuo.filedownloader.services.FileDownloadService;

public class FileDownloadServiceProxy extends ServiceConnector<FileDownloadServiceProxy.ServiceCallback, RemoteServiceInterface> {
    public FileDownloadServiceProxy(){
        // Binding to SeparateProcessService means the download state lives in another process and
        // is reached only through the IBinder handed to createInterface.
        super(FileDownloadService.SeparateProcessService.class);
    }

    @Override
    public RemoteServiceInterface createInterface(IBinder iBinder) {
        // Turns the raw binder from the connection into the typed interface that getService
        // returns for every forwarded call below.
        return RemoteServiceInterface.RemoteServiceStub.asInterface(iBinder);
    }

    @Override
    public byte getStatus(int id) {
        if (!isConnected()) {
            return ServiceFallback.getStatus(id);
        }
        // Stays 0 when the remote call throws RemoteException, so a failed query returns the same
        // value as a status of 0.
        byte status = 0;
        try {
            status = getService().getStatus(id);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return status;
    }

    @Override
    public boolean isIdle() {
        if (!isConnected()) {
            return ServiceFallback.isIdle();
        }
        try {
            return getService().isIdle();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // Reached only after a RemoteException, so a failing remote service is reported as idle.
        return true;
    }

    @Override
    public void release() {
        if (!isConnected()) {
            ServiceFallback.release();
            return;
        }
        try {
            getService().release();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void registerCallback(RemoteServiceInterface remoteServiceInterface, ServiceCallback serviceCallback) throws RemoteException {
        // Hands the callback binder to the remote service so it can push MessageSnapshot objects
        // back into this process.
        remoteServiceInterface.registerCallback(serviceCallback);
    }

    @Override
    public boolean isDownloading(int id) {
        if (!isConnected()) {
            return ServiceFallback.isDownloading(id);
        }
        try {
            return getService().isDownloading(id);
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public long getSoFar(int id) {
        if (!isConnected()) {
            return ServiceFallback.getSoFar(id);
        }
        // Stays 0 if the remote call throws; getTotal below follows the same pattern.
        long sofar = 0;
        try {
            sofar = getService().getSoFar(id);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return sofar;
    }

    @Override
    public void unregisterCallback(RemoteServiceInterface remoteServiceInterface, ServiceCallback serviceCallback) throws RemoteException {
        remoteServiceInterface.unregisterCallback(serviceCallback);
    }

    @Override
    public boolean checkFileExists(String url, String path) {
        if (!isConnected()) {
            return ServiceFallback.checkFileExists(url, path);
        }
        try {
            return getService().checkFileExists(url, path);
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public boolean startDownload(String url, String path, boolean pathAsDirectory, int callbackProgressTimes, int callbackProgressMinIntervalMillis, int autoRetryTimes, boolean forceReDownload, FileDownloadHeader fileDownloadHeader, boolean isWifiRequired) {
        if (!isConnected()) {
            // The fallback receives only url, path and pathAsDirectory; the progress, retry,
            // force, header and wifi options are not passed on this path.
            return ServiceFallback.startDownload(url, path, pathAsDirectory);
        }
        try {
            getService().startDownload(url, path, pathAsDirectory, callbackProgressTimes, callbackProgressMinIntervalMillis, autoRetryTimes, forceReDownload, fileDownloadHeader, isWifiRequired);
            // The remote result is not used here, so true means only that the call went through
            // without a RemoteException.
            return true;
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public boolean isRunning(int id) {
        if (!isConnected()) {
            return ServiceFallback.isRunning(id);
        }
        try {
            return getService().isRunning(id);
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public ServiceCallback newCallback() {
        // Each call builds a fresh callback binder that is later given to registerCallback and
        // unregisterCallback.
        return new ServiceCallback();
    }

    @Override
    public long getTotal(int id) {
        if (!isConnected()) {
            return ServiceFallback.getTotal(id);
        }
        long total = 0;
        try {
            total = getService().getTotal(id);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return total;
    }

    @Override
    public boolean pause(int id) {
        if (!isConnected()) {
            return ServiceFallback.pause(id);
        }
        try {
            return getService().pause(id);
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void pauseAllTasks() {
        if (!isConnected()) {
            ServiceFallback.pauseAllTasks();
            return;
        }
        try {
            getService().pauseAllTasks();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void startForeground(int id, Notification notification) {
        if (!isConnected()) {
            ServiceFallback.startForeground(id, notification);
            return;
        }
        try {
            getService().startForeground(id, notification);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void stopForeground(boolean removeNotification) {
        if (!isConnected()) {
            ServiceFallback.stopForeground(removeNotification);
            return;
        }
        try {
            getService().stopForeground(removeNotification);
        } catch (RemoteException e) {
            e.printStackTrace();
        } finally {
            // In finally, isForeground is cleared even when the remote call throws, but the
            // disconnected branch returns before reaching it and leaves the field unchanged.
            isForeground = false;
        }
    }

    /**
     * Binder stub living in this process that the remote service calls back into with message
     * snapshots.
     */
    public static class ServiceCallback extends ServiceCallbackInterface.CallbackStub {

        @Override
        public void onMessage(MessageSnapshot messageSnapshot) throws RemoteException {
            // Every snapshot goes to the single MessageDispatcher instance, which is the only
            // consumer shown for remote messages.
            MessageDispatcher.getInstance().dispatch(messageSnapshot);
        }
    }
}
