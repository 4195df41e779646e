package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.wk.wallpaper.bean.WallPaperSourceBean;
import com.wk.wallpapersdk.activity.LiveWallpaperSettingDelegateActivity;
import com.wk.wallpapersdk.service.VideoWallpaperService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sets wallpapers: fetches a wallpaper's file (a local file as it is, a remote one downloaded into
 * the downloads folder), then sets a picture through the static setting page and a video as the
 * app's live wallpaper. The setting pages answer the calling page's onActivityResult.
 */
public class WallpaperStore {
    /** How long a download may take, in milliseconds. */
    public static final long defaultValue = 30000L;
    public static final int REQUEST_SET_STATIC = 0x5701;
    public static final int REQUEST_SET_LIVE = 0x5702;

    private static volatile WallpaperStore instance;
    private final ExecutorService downloads = Executors.newSingleThreadExecutor();
    private final Handler main = new Handler(Looper.getMainLooper());

    public static WallpaperStore getInstance() {
        if (instance == null) {
            synchronized (WallpaperStore.class) {
                if (instance == null) {
                    instance = new WallpaperStore();
                }
            }
        }
        return instance;
    }

    /** Keeps the wallpaper the user looks at, once the user has agreed to the terms. */
    public void recordView(Activity activity, WallPaperSourceBean.RecordsBean record, boolean agreed, Object extra) {
        if (agreed && record != null) {
            WallpaperCache.setRecord(record);
        }
    }

    /** Sets a picture wallpaper. */
    public void showWallpaper(Activity activity, WallPaperSourceBean.RecordsBean record, boolean autoUpdate,
                              int sourceType, Object options, boolean isFavorite, int from, int isVideo) {
        prepare(activity);
        downloadRecord(record, new DownloadCallback() {
            @Override
            public void onComplete(WallPaperSourceBean.RecordsBean bean, File file) {
                WallpaperHelper.openStaticWallpaperSettings(file.getPath(), 3, activity, REQUEST_SET_STATIC);
            }

            @Override
            public void fail() {
                onSetFailed(activity);
            }
        }, false, (int) defaultValue);
    }

    /** Sets a video as the live wallpaper. */
    public void showDetail(Activity activity, WallPaperSourceBean.RecordsBean record, int sourceType,
                           Object options, boolean isFavorite, int from) {
        prepare(activity);
        downloadRecord(record, new DownloadCallback() {
            @Override
            public void onComplete(WallPaperSourceBean.RecordsBean bean, File file) {
                VideoWallpaperService.setVideo(activity, file.getPath(), true);
                Intent intent = new Intent(activity, LiveWallpaperSettingDelegateActivity.class)
                        .putExtra(LiveWallpaperSettingDelegateActivity.EXTRA_COMPONENT, VideoWallpaperService.class.getName());
                activity.startActivityForResult(intent, REQUEST_SET_LIVE);
            }

            @Override
            public void fail() {
                onSetFailed(activity);
            }
        }, false, (int) defaultValue);
    }

    /** Sets a picture wallpaper from a details page (the page's hash as its source). */
    public void setStaticWallpaper(Activity activity, WallPaperSourceBean.RecordsBean record, int sourceType,
                                   Object options, boolean isFavorite, int from) {
        showWallpaper(activity, record, false, sourceType, options, isFavorite, from, 0);
    }

    /** Sets a video as the live wallpaper from a details page. */
    public void setDynamicWallpaper(Activity activity, WallPaperSourceBean.RecordsBean record, boolean withSound,
                                    int sourceType, Object options, boolean isFavorite, int from) {
        PrefsStore.setMute(!withSound, activity);
        showDetail(activity, record, sourceType, options, isFavorite, from);
    }

    /** A setting was cancelled: the record noted for it (recordView) is no longer the one being set. */
    public void removeItem(WallPaperSourceBean.RecordsBean record) {
        WallPaperSourceBean.RecordsBean noted = WallpaperCache.getRecord();
        if (noted != null && record != null && java.util.Objects.equals(noted.getId(), record.getId())) {
            WallpaperCache.setRecord(null);
        }
    }

    private static void prepare(Activity activity) {
        if (activity instanceof WallpaperPageListener) {
            ((WallpaperPageListener) activity).resetWallpaperType();
        }
    }

    public void onSetFailed(Activity activity) {
        if (activity instanceof WallpaperPageListener) {
            ((WallpaperPageListener) activity).onSetResult(false);
        }
    }

    /**
     * The wallpaper's file: a local file as it is, else downloaded (within timeoutMillis) into the
     * downloads folder, where an earlier download is used again. The callback runs on the main
     * thread.
     */
    public void downloadRecord(WallPaperSourceBean.RecordsBean record, DownloadCallback callback,
                               boolean force, int timeoutMillis) {
        String source = record == null ? null : record.getSourceUrl();
        if (TextUtils.isEmpty(source)) {
            callback.fail();
            return;
        }
        File local = new File(source);
        if (local.isFile()) {
            callback.onComplete(record, local);
            return;
        }
        downloads.execute(() -> {
            File file = new File(StoragePaths2.getDownloadFile(record.getId() + "_" + Uri.parse(source).getLastPathSegment()));
            boolean ok = (!force && file.isFile() && file.length() > 0) || fetch(source, file, timeoutMillis);
            main.post(() -> {
                if (ok) {
                    callback.onComplete(record, file);
                } else {
                    callback.fail();
                }
            });
        });
    }

    private static boolean fetch(String source, File file, int timeoutMillis) {
        File part = new File(file.getPath() + ".part");
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(source).openConnection();
            connection.setConnectTimeout(timeoutMillis);
            connection.setReadTimeout(timeoutMillis);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            File dir = file.getParentFile();
            if (dir != null) {
                dir.mkdirs();
            }
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
            }
            return part.renameTo(file);
        } catch (Exception e) {
            part.delete();
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
