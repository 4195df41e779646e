/*
 * Provides one shared manager for the video wallpaper: an on/off flag kept in the MMVK key-value
 * store, and a check of whether VideoWallpaperService is among the running services.
 * startServiceIfEnabled ties them together by switching the flag off when it is on but the service
 * is not running; it starts nothing.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;

import com.wk.wallpaper.utils.MMVK;
import com.wk.wallpapersdk.service.VideoWallpaperService;

import java.util.ArrayList;

/**
 * 视频壁纸管理类
 */
public class VideoWallpaperManager {


    private static VideoWallpaperManager instance;

    /**
     * 单例模式创建视频壁纸管理者对象
     */
    public static VideoWallpaperManager getInstance() {
        if (instance == null) {
            synchronized (VideoWallpaperManager.class) {
                // The second null check inside the lock stops a thread that waited on it from
                // building another instance.
                if (instance == null) {
                    instance = new VideoWallpaperManager();
                }
            }
        }
        return instance;
    }

    /**
     * 判断视频壁纸服务是否运行
     */
    public boolean isServiceRunning(Context context) {
        String className = VideoWallpaperService.class.getCanonicalName();
        ActivityManager manager = (ActivityManager) context.getSystemService(StringDecoder.decode(""));
        ArrayList<ActivityManager.RunningServiceInfo> runningServiceInfos = (ArrayList<ActivityManager.RunningServiceInfo>)
                manager.getRunningServices(1000);
        // At most 1000 running services are listed, and a match on the service's canonical class
        // name counts as running.
        for (ActivityManager.RunningServiceInfo runningServiceInfo : runningServiceInfos) {
            if (className.equals(runningServiceInfo.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 关闭壁纸
     */
    public void disableWallpaper() {
        MMVK.instance.putBoolean(StringDecoder.decode(""),false);
    }

    /**
     * 启用壁纸
     */
    public void enableWallpaper(){
        MMVK.instance.putBoolean(StringDecoder.decode(""),true);
    }

    /**
     * 判断视频壁纸是否启用
     * @return true：启用 false：关闭
     */
    public boolean isWallpaperEnabled(){
        // Returns false when no value has been stored yet.
        return MMVK.instance.getBoolean(StringDecoder.decode(""),false);
    }
    /**
     * 如果开启了视频壁纸但服务未运行，则关闭壁纸开关
     */
    public void startServiceIfEnabled(Context context) {
        // The service is checked first, so the flag is read only when the service is down: a set
        // flag with a stopped service ends with the flag off, while a running service leaves the
        // flag unchanged.
        boolean isRunning = isServiceRunning(context);
        if (isRunning) return;
        boolean isEnabled = isWallpaperEnabled();
        if (isEnabled) {
            StringDecoder.decode("");
            StringDecoder.decode("");
            disableWallpaper();
        }
    }
}
