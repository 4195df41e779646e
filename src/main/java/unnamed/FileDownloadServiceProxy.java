package unnamed;

import android.app.Notification;
import android.os.IBinder;
import android.os.RemoteException;

import com.liulishuo.filedownloader.message.MessageSnapshot;
import com.liulishuo.filedownloader.model.FileDownloadHeader;
import com.liulishuo.filedownloader.services.FileDownloadService;

public class FileDownloadServiceProxy extends ServiceConnector<FileDownloadServiceProxy.ServiceCallback, RemoteServiceInterface> {
    public FileDownloadServiceProxy(){
        super(FileDownloadService.SeparateProcessService.class);
    }

    @Override
    public RemoteServiceInterface createInterface(IBinder iBinder) {
        return RemoteServiceInterface.RemoteServiceStub.asInterface(iBinder);
    }

    @Override
    public byte getStatus(int i) {
        if (!isConnected()) {
            return ServiceFallback.getStatus(i);
        }
        byte status = 0;
        try {
            status = getService().getStatus(i);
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
        remoteServiceInterface.registerCallback(serviceCallback);
    }

    @Override
    public boolean isDownloading(int i) {
        if (!isConnected()) {
            return ServiceFallback.isDownloading(i);
        }
        try {
            return getService().isDownloading(i);
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public long getSoFar(int i) {
        if (!isConnected()) {
            return ServiceFallback.getSoFar(i);
        }
        long sofar = 0;
        try {
            sofar = getService().getSoFar(i);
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
    public boolean checkFileExists(String str, String str2) {
        if (!isConnected()) {
            return ServiceFallback.checkFileExists(str, str2);
        }
        try {
            return getService().checkFileExists(str, str2);
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public boolean startDownload(String str, String str2, boolean z, int i, int i2, int i3, boolean z2, FileDownloadHeader fileDownloadHeader, boolean z3) {
        if (!isConnected()) {
            return ServiceFallback.startDownload(str, str2, z);
        }
        try {
            getService().startDownload(str, str2, z, i, i2, i3, z2, fileDownloadHeader, z3);
            return true;
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public boolean isRunning(int i) {
        if (!isConnected()) {
            return ServiceFallback.isRunning(i);
        }
        try {
            return getService().isRunning(i);
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public ServiceCallback newCallback() {
        return new ServiceCallback();
    }

    @Override
    public long getTotal(int i) {
        if (!isConnected()) {
            return ServiceFallback.getTotal(i);
        }
        long total = 0;
        try {
            total = getService().getTotal(i);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return total;
    }

    @Override
    public boolean pause(int i) {
        if (!isConnected()) {
            return ServiceFallback.pause(i);
        }
        try {
            return getService().pause(i);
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
    public void startForeground(int i, Notification notification) {
        if (!isConnected()) {
            ServiceFallback.startForeground(i, notification);
            return;
        }
        try {
            getService().startForeground(i, notification);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void stopForeground(boolean z) {
        if (!isConnected()) {
            ServiceFallback.stopForeground(z);
            return;
        }
        try {
            getService().stopForeground(z);
        } catch (RemoteException e) {
            e.printStackTrace();
        } finally {
            isForeground = false;
        }
    }

    public static class ServiceCallback extends ServiceCallbackInterface.CallbackStub {

        @Override
        public void onMessage(MessageSnapshot messageSnapshot) throws RemoteException {
            MessageDispatcher.getInstance().dispatch(messageSnapshot);
        }
    }
}
