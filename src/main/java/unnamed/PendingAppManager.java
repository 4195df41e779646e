package unnamed;

import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.reflect.TypeToken;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PendingAppManager {

    private static final String TAG = StringDecoder.decode("");
    private static final String LOG_PREFIX = StringDecoder.decode("");
    private static final String KEY_PENDING_APPS = StringDecoder.decode("");

    private final Map<String, ClickRecord> pendingApps = new HashMap<>();
    private final MMKV storage;
    private DelayedWorkerThread workerThread;

    public static PendingAppManager getInstance() {
        return Holder.getInstance();
    }

    private synchronized void persist() {
        storage.encode(KEY_PENDING_APPS, GsonUtils.toJson(pendingApps));
    }

    private void schedulePersist() {
        TaskExecutor.getInstance().execute(this::persist);
    }

    private synchronized void addPendingApp(InstallRecord resultData) {
        ClickRecord entry = new ClickRecord();
        String packageName = resultData.getPackageName();
        if (AppUtils.isAppInstalled(packageName)) {
            String msg = packageName + StringDecoder.decode("");;
            return;
        }
        entry.setAdAppPackageName(packageName);
        entry.setClickTime(resultData.getClickTime());
        entry.setAppName(GsonUtils.toJson(resultData.data));
        pendingApps.put(packageName, entry);
        scheduleWorker();
    }

    private synchronized void processPendingApps() {
        if (pendingApps.isEmpty()) {
            StringDecoder.decode("");
            return;
        }

        StringDecoder.decode("");

        if (AppSdk.isDebug()){
            String listMsg = StringDecoder.decode("") + pendingApps;
        }

        Iterator<String> it = pendingApps.keySet().iterator();
        List<String> removeList = new ArrayList<>();
        while (it.hasNext()) {
            String packageName = it.next();
            if (pendingApps.get(packageName).isExpired()) {
                String msg = packageName + StringDecoder.decode("");;
                removeList.add(packageName);
                continue;
            }
            if (AppUtils.isAppInstalled(packageName)) {
                String msg = packageName + StringDecoder.decode("");;
                String jsonString = pendingApps.get(packageName).getAppName();
                if (jsonString != null) {
                    AdEventReporter entry = GsonUtils.fromJson(jsonString, AdEventReporter.class);
                    entry.setReported(true);
                    StatisticsReporter.report(entry);
                }
                removeList.add(packageName);
            } else {
                String msg = packageName + StringDecoder.decode("");;
            }
        }

        for (String pkg : removeList) {
            pendingApps.remove(pkg);
        }

        schedulePersist();

        if (!pendingApps.isEmpty()) {
            StringDecoder.decode("");
            DelayedWorkerThread.postWithDelay(workerThread, 60 * 1000);
        } else {
            StringDecoder.decode("");
        }
    }

    private void scheduleWorker() {
        if (workerThread == null) {
            Runnable task = this::processPendingApps;
            workerThread = new DelayedWorkerThread(task);
            DelayedWorkerThread.startThread(workerThread);
        }
        if (!pendingApps.isEmpty()) {
            StringDecoder.decode("");
            DelayedWorkerThread.postWithDelay(workerThread, 0);
        }
    }

    public void enqueueApp(InstallRecord resultData) {
        if (!AppSdk.getConfig().resetState()) {
            StringDecoder.decode("");
            return;
        }
        if (resultData == null) {
            return;
        }
        addPendingApp(resultData);
    }

    public void flushPending() {
        if (!AppSdk.getConfig().resetState()) {
            StringDecoder.decode("");
            return;
        }
        if (pendingApps.isEmpty()) {
            StringDecoder.decode("");
            return;
        }
        scheduleWorker();
    }

    private PendingAppManager() {
        storage = MmkvProvider.get(StringDecoder.decode(""));
        String json = storage.decodeString(StringDecoder.decode(""));
        if (!TextUtils.isEmpty(json)) {
            Map<String, ClickRecord> saved = GsonUtils.fromJson(json, new TypeToken<Map<String, ClickRecord>>() {
            }.getType());
            if (saved != null) {
                pendingApps.putAll(saved);
            }
        }
    }

    public static class Holder {
        private static final PendingAppManager INSTANCE = new PendingAppManager();

        private Holder() {
        }

        public static PendingAppManager getInstance() {
            return INSTANCE;
        }
    }

    public static class DelayedWorkerThread extends HandlerThread {
        private final Runnable task;
        private Handler handler;

        public DelayedWorkerThread(Runnable task) {
            super(StringDecoder.decode(""));
            this.task = task;
        }

        private void ensureHandler() {
            start();
            if (handler == null) {
                handler = new Handler(getLooper());
            }
        }

        public static void postWithDelay(DelayedWorkerThread thread, long delayMs) {
            thread.repost(delayMs);
        }

        public static void startThread(DelayedWorkerThread thread) {
            thread.ensureHandler();
        }

        private void repost(long delayMs) {
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(task, delayMs);
        }
    }
}
