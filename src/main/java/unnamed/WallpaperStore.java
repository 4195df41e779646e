/*
 * Drives one wallpaper setting at a time. prepare first notes the calling page and record, then
 * downloadRecord gets the file, and its result either opens a setting page or reports failure to
 * the page. Pictures and videos share that path and differ only in the last step. The page is held
 * in settingPage through a weak reference, while each download callback keeps the activity it was
 * started with.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.wk.wallpaper.bean.WallPaperSourceBean;
import com.wk.wallpapersdk.activity.LiveWallpaperSettingDelegateActivity;
import com.wk.wallpapersdk.service.VideoWallpaperService;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * Sets wallpapers: fetches a wallpaper's file (a local file as it is, a remote one downloaded into
 * the downloads folder), then sets a picture through the static setting page and a video as the
 * app's live wallpaper. The setting pages answer the calling page's onActivityResult.
 */
public class WallpaperStore {
    /** How long a download may take, in milliseconds. */
    public static final long defaultValue = 30000L;
    /**
     * Request codes the calling page compares in onActivityResult to tell a static setting's
     * answer from a live one.
     */
    public static final int REQUEST_SET_STATIC = 0x5701;
    public static final int REQUEST_SET_LIVE = 0x5702;

    /**
     * volatile so the double-checked creation in getInstance never hands out a partly built
     * instance.
     */
    private static volatile WallpaperStore instance;
    // The page setting a wallpaper and the record it sets
    private WeakReference<Activity> settingPage = new WeakReference<>(null);
    /**
     * Only the latest record is kept. A second setting started before the first answers replaces
     * it, and onSetFailed with the first record then does nothing.
     */
    private WallPaperSourceBean.RecordsBean settingRecord;

    public static WallpaperStore getInstance() {
        // Double-checked locking: the class lock is taken only while no instance exists yet.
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
        // The cached record is the one removeItem later clears when a setting is cancelled.
        if (agreed && record != null) {
            WallpaperCache.setRecord(record);
        }
    }

    /**
     * Sets a record as the wallpaper: a dynamic one (type 1, a video) as the app's live wallpaper,
     * any other through the static setting page. The details page sends its dynamic records here,
     * the household page all of its own.
     */
    public void showWallpaper(Activity activity, WallPaperSourceBean.RecordsBean record, boolean autoUpdate,
                              int sourceType, Object options, boolean isFavorite, int from, int isVideo) {
        // A null record also goes to setPicture. downloadRecord fails it at once, so the page's
        // onSetResult(false) is called.
        if (record != null && record.getType() == 1) {
            setVideo(activity, record);
        } else {
            setPicture(activity, record);
        }
    }

    /** Sets a static record (type 2, a picture) through the static setting page. */
    public void showDetail(Activity activity, WallPaperSourceBean.RecordsBean record, int sourceType,
                           Object options, boolean isFavorite, int from) {
        setPicture(activity, record);
    }

    /** Sets a picture wallpaper from a details page (the page's hash as its source). */
    public void setStaticWallpaper(Activity activity, WallPaperSourceBean.RecordsBean record, int sourceType,
                                   Object options, boolean isFavorite, int from) {
        setPicture(activity, record);
    }

    /** Sets a video as the live wallpaper from a details page. */
    public void setDynamicWallpaper(Activity activity, WallPaperSourceBean.RecordsBean record, boolean withSound,
                                    int sourceType, Object options, boolean isFavorite, int from) {
        // Mute is saved as the inverse of withSound before the download starts, so withSound true
        // stores false.
        PrefsStore.setMute(!withSound, activity);
        setVideo(activity, record);
    }

    private void setPicture(Activity activity, WallPaperSourceBean.RecordsBean record) {
        // prepare must come first. A local file completes synchronously inside downloadRecord, so
        // the page and record have to be noted before any callback can fire.
        prepare(activity, record);
        downloadRecord(record, new DownloadCallback() {
            @Override
            public void onComplete(WallPaperSourceBean.RecordsBean bean, File file) {
                // Opened for result under REQUEST_SET_STATIC, so the page can match the answer to
                // this setting.
                WallpaperHelper.openStaticWallpaperSettings(file.getPath(), 3, activity, REQUEST_SET_STATIC);
            }

            @Override
            public void fail() {
                onSetFailed(activity);
            }
        }, false, (int) defaultValue);
    }

    private void setVideo(Activity activity, WallPaperSourceBean.RecordsBean record) {
        prepare(activity, record);
        downloadRecord(record, new DownloadCallback() {
            @Override
            public void onComplete(WallPaperSourceBean.RecordsBean bean, File file) {
                setLiveWallpaper(activity, file);
            }

            @Override
            public void fail() {
                onSetFailed(activity);
            }
        }, false, (int) defaultValue);
    }

    /**
     * Makes the video file the app's live wallpaper (VideoWallpaperService) through the live setting
     * page, which answers the page's onActivityResult.
     */
    public void setLiveWallpaper(Activity activity, File video) {
        // The path is handed to VideoWallpaperService first. The setting page is then told by
        // class name which service component to offer.
        VideoWallpaperService.setVideo(activity, video.getPath(), true);
        Intent intent = new Intent(activity, LiveWallpaperSettingDelegateActivity.class)
                .putExtra(LiveWallpaperSettingDelegateActivity.EXTRA_COMPONENT, VideoWallpaperService.class.getName());
        activity.startActivityForResult(intent, REQUEST_SET_LIVE);
    }

    /** A setting was cancelled: the record noted for it (recordView) is no longer the one being set. */
    public void removeItem(WallPaperSourceBean.RecordsBean record) {
        WallPaperSourceBean.RecordsBean noted = WallpaperCache.getRecord();
        // Records match by id through Objects.equals, so two null ids also count as a match. A
        // null on either side leaves the cache alone.
        if (noted != null && record != null && java.util.Objects.equals(noted.getId(), record.getId())) {
            WallpaperCache.setRecord(null);
        }
    }

    private void prepare(Activity activity, WallPaperSourceBean.RecordsBean record) {
        // Replaces whatever page an earlier setting noted.
        settingPage = new WeakReference<>(activity);
        settingRecord = record;
        // A page that is not a WallpaperPageListener is still noted, but it is never told
        // anything.
        if (activity instanceof WallpaperPageListener) {
            ((WallpaperPageListener) activity).resetWallpaperType();
        }
    }

    /** The setting page answered that the record's setting failed: the page setting it hears so. */
    public void onSetFailed(WallPaperSourceBean.RecordsBean record) {
        // This is a reference comparison: only the very object given to the last prepare matches,
        // not an equal copy.
        if (record == settingRecord) {
            // If the weak reference has been cleared, get gives null and instanceof fails, so
            // nobody hears the failure.
            onSetFailed(settingPage.get());
        }
    }

    /**
     * Used by the download callbacks with the activity they captured rather than the weakly held
     * one.
     */
    public void onSetFailed(Activity activity) {
        if (activity instanceof WallpaperPageListener) {
            ((WallpaperPageListener) activity).onSetResult(false);
        }
    }

    /**
     * The wallpaper's file: a local file as it is, else downloaded through the download queue into
     * the downloads folder, where an earlier download is used again unless forced. The callback runs
     * on the main thread.
     */
    public void downloadRecord(WallPaperSourceBean.RecordsBean record, DownloadCallback callback,
                               boolean force, int timeoutMillis) {
        // A null record or an empty source fails synchronously in the caller's thread, before any
        // download is queued.
        String source = record == null ? null : record.getSourceUrl();
        if (TextUtils.isEmpty(source)) {
            callback.fail();
            return;
        }
        File local = new File(source);
        // A source naming an existing file on this device is handed back directly, with no copy
        // made.
        if (local.isFile()) {
            callback.onComplete(record, local);
            return;
        }
        DownloadTask task = new QueuedDownloadTask(source)
                .setPath(StoragePaths2.getDownloadFile(record.getId() + "_" + Uri.parse(source).getLastPathSegment()));
        new DownloadQueueSet(new TaskListenerAdapter(new TaskHelper()) {
            @Override
            public TaskBlock createTask(DownloadTask task) {
                return null;  // a page's download shows no notification
            }

            @Override
            public void completed(DownloadTask task) {
                // The file handed back is the task's target path, the one set above.
                callback.onComplete(record, new File(task.getTargetFilePath()));
            }

            @Override
            public void error(DownloadTask task, Throwable e) {
                // The adapter's own error handling runs first; only then does the caller hear of
                // the failure.
                super.error(task, e);
                callback.fail();
            }
        }).setForceDownload(force).setTasksSerial(task).applySettingsAndStart();
    }
}
