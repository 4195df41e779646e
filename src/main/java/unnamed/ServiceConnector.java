/*
 * Subclasses supply how to wrap the binder and how to register the callback. bind starts binding
 * with BIND_AUTO_CREATE. onServiceConnected wraps the binder and registers the one callback made
 * in the constructor. onServiceDisconnected clears the stored interface. isConnected and
 * getService read that field, so the subclass's request methods can choose between the service and
 * a fallback.
 */
package unnamed;

import android.app.Notification;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.liulishuo.filedownloader.model.FileDownloadHeader;

/**
 * Binds a download service and keeps its interface while bound, with the proxy's callback
 * registered on it; the proxy's requests go to the service when bound, else to its fallback.
 */
public abstract class ServiceConnector<CALLBACK, INTERFACE> implements ServiceConnection {
    private final Class<?> serviceClass;
    private final CALLBACK callback;
    private INTERFACE service;
    protected boolean isForeground;

    protected ServiceConnector(Class<?> serviceClass) {
        this.serviceClass = serviceClass;
        // newCallback runs inside the base constructor, before a subclass's own fields are set, so
        // it must not read them.
        this.callback = newCallback();
    }

    /**
     * Its result is stored as it is, so returning null leaves isConnected false.
     */
    public abstract INTERFACE createInterface(IBinder iBinder);

    public abstract CALLBACK newCallback();

    public abstract void registerCallback(INTERFACE service, CALLBACK callback) throws RemoteException;

    public abstract void unregisterCallback(INTERFACE service, CALLBACK callback) throws RemoteException;

    public void bind(Context context) {
        // Binding is asynchronous: service stays null until onServiceConnected runs on the main
        // thread, so calls made right after bind find isConnected false.
        context.bindService(new Intent(context, serviceClass), this, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        service = createInterface(binder);
        try {
            // The callback is registered again on every connect, so it still hears messages after
            // the service restarts. A RemoteException is only printed, and service stays set.
            registerCallback(service, callback);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // The callback is not unregistered here because the service's process is already gone.
        // With BIND_AUTO_CREATE, Android may reconnect and call onServiceConnected again.
        service = null;
    }

    public boolean isConnected() {
        return service != null;
    }

    public INTERFACE getService() {
        return service;
    }

    public abstract byte getStatus(int id);

    public abstract boolean isIdle();

    public abstract void release();

    public abstract boolean isDownloading(int id);

    public abstract long getSoFar(int id);

    public abstract long getTotal(int id);

    public abstract boolean checkFileExists(String url, String path);

    /**
     * Returns a boolean where RemoteServiceInterface.startDownload returns void;
     * ServiceFallback.startDownload answers false.
     */
    public abstract boolean startDownload(String url, String path, boolean pathAsDirectory, int callbackProgressTimes,
                                          int callbackProgressMinIntervalMillis, int autoRetryTimes,
                                          boolean forceReDownload, FileDownloadHeader header, boolean isWifiRequired);

    public abstract boolean isRunning(int id);

    public abstract boolean pause(int id);

    public abstract void pauseAllTasks();

    public abstract void startForeground(int id, Notification notification);

    public abstract void stopForeground(boolean removeNotification);
}
