/*
 * Builds file and directory paths under the external downloads, DCIM, pictures, external app cache
 * and internal cache locations, taking every folder name and suffix from StringDecoder. Some
 * methods create their directory with mkdirs before returning, others only join strings, so a
 * caller of the latter must create directories itself before writing. Three methods write a path
 * into MMVK key-value storage, and getSavedDownloadPath reads back only the value stored by
 * saveDownloadDir.
 */
package unnamed;

import com.blankj.utilcode.util.PathUtils;
import com.blankj.utilcode.util.Utils;
import com.wk.wallpaper.utils.MMVK;

import java.io.File;

public class StoragePaths2 {
    /**
     * Three MMVK keys; saveDownloadFile writes this one, saveDownloadPath writes downloadFileKey,
     * and the saveDownloadDir and getSavedDownloadPath pair share downloadDirKey.
     */
    private static final String savedFileKey = StringDecoder.decode("");
    private static final String downloadFileKey = StringDecoder.decode("");
    private static final String downloadDirKey = StringDecoder.decode("");

    /**
     * Each ensure helper below joins the downloads path with one segment and calls mkdirs; an
     * existing directory or a failed creation is ignored and the path is returned either way.
     */
    private static String ensureSavedDir() {
        String path = PathUtils.getExternalDownloadsPath() + File.separator + StringDecoder.decode("");
        File dir = new File(path);
        dir.mkdirs();
        return path;
    }

    private static String ensureSubDownloadsDir() {
        String path = PathUtils.getExternalDownloadsPath() + File.separator + StringDecoder.decode("");
        File dir = new File(path);
        dir.mkdirs();
        return path;
    }

    /**
     * Shared base for most getters below; every call runs mkdirs again on the same directory.
     */
    private static String ensureDownloadsRoot() {
        String path = PathUtils.getExternalDownloadsPath() + File.separator + StringDecoder.decode("");
        File dir = new File(path);
        dir.mkdirs();
        return path;
    }

    private static String ensureDownloadsDirA() {
        String path = PathUtils.getExternalDownloadsPath() + File.separator + StringDecoder.decode("");
        File dir = new File(path);
        dir.mkdirs();
        return path;
    }

    /**
     * Only the parent made by ensureDownloadsRoot is created; the segment appended here is not.
     */
    public static String getVideoDir() {
        return ensureDownloadsRoot() + File.separator + StringDecoder.decode("");
    }

    public static String getDownloadsDir() {
        return ensureDownloadsRoot() + File.separator + StringDecoder.decode("");
    }

    public static String getDownloadRoot() {
        return ensureDownloadsRoot() + File.separator + StringDecoder.decode("");
    }

    public static String getDownloadsSubFile(String name) {
        // The name is joined as given, so a null name becomes the text "null" through string
        // concatenation, for example separator + "null" + suffix.
        return ensureSubDownloadsDir() + File.separator + name + StringDecoder.decode("");
    }

    public static String getDownloadFile(String name) {
        return ensureSavedDir() + File.separator + name + StringDecoder.decode("");
    }

    public static String getDownloadFilePath(String name) {
        // Here a StringDecoder segment and the name are joined with no separator between them, so
        // they form one path component; the next three getters build paths the same way.
        return ensureDownloadsRoot() + File.separator + StringDecoder.decode("") + name + StringDecoder.decode("");
    }

    public static String getDownloadsFile(String name) {
        return ensureDownloadsDirA() + File.separator + name + StringDecoder.decode("");
    }

    public static String getDownloadPath(String name) {
        return ensureDownloadsRoot() + File.separator + StringDecoder.decode("") + name + StringDecoder.decode("");
    }

    public static String getDownloadPathFor(String name) {
        return ensureDownloadsRoot() + File.separator + StringDecoder.decode("") + name + StringDecoder.decode("");
    }

    public static String getDownloadEntryPath(String name) {
        return ensureDownloadsRoot() + File.separator + StringDecoder.decode("") + name + StringDecoder.decode("");
    }

    public static String saveDownloadPath(String value) {
        String path = ensureSavedDir() + File.separator + value + StringDecoder.decode("");
        // Stores the full path under downloadFileKey and returns the same string.
        MMVK.Companion.putString(downloadFileKey, path);
        return path;
    }

    public static String saveDownloadFile(String name) {
        String path = ensureSavedDir() + File.separator + name + StringDecoder.decode("");
        // Same path shape as getDownloadFile, but the result is also stored under savedFileKey.
        MMVK.Companion.putString(savedFileKey, path);
        return path;
    }

    public static String getSavedDownloadPath() {
        // Returns whatever saveDownloadDir last stored under downloadDirKey.
        return MMVK.Companion.getString(downloadDirKey);
    }

    public static void saveDownloadDir(String value) {
        MMVK.Companion.putString(downloadDirKey, value);
    }

    public static String getDcimFile(String name) {
        // Two nested segments under the DCIM path; mkdirs creates both levels in one call.
        String dir = PathUtils.getExternalDcimPath() + File.separator + StringDecoder.decode("") + File.separator + StringDecoder.decode("");
        File dirFile = new File(dir);
        dirFile.mkdirs();
        return dirFile.getAbsolutePath() + File.separator + name + StringDecoder.decode("");
    }

    public static String getPicturesFile(String name) {
        // Pictures variant of the same pattern: one segment under the pictures path is created
        // before the file path is built.
        String dir = PathUtils.getExternalPicturesPath() + File.separator + StringDecoder.decode("");
        File dirFile = new File(dir);
        dirFile.mkdirs();
        return dirFile.getAbsolutePath() + File.separator + name + StringDecoder.decode("");
    }

    public static String getExternalCacheFile(String name) {
        // None of the four external cache getters call mkdirs, so the directory they point into
        // may not exist.
        return PathUtils.getExternalAppCachePath() + File.separator + StringDecoder.decode("") + name + StringDecoder.decode("");
    }

    public static String getExternalCacheNamed(String name) {
        return PathUtils.getExternalAppCachePath() + File.separator + StringDecoder.decode("") + name + StringDecoder.decode("");
    }

    public static String getExternalCacheDir() {
        return PathUtils.getExternalAppCachePath() + File.separator + StringDecoder.decode("");
    }

    public static String getExternalCacheRoot() {
        return PathUtils.getExternalAppCachePath() + File.separator + StringDecoder.decode("");
    }

    public static String getInternalCacheFile(String name) {
        // Built from the application context's cache directory with two nested segments, both
        // created by the following mkdirs.
        File dir = new File(Utils.getApp().getCacheDir().getAbsolutePath() + File.separator + StringDecoder.decode("") + File.separator + StringDecoder.decode(""));
        dir.mkdirs();
        return dir.getAbsolutePath() + File.separator + name + StringDecoder.decode("");
    }

    public static String getCacheFile(String name) {
        // Same pattern with a single segment under the application cache directory.
        File dir = new File(Utils.getApp().getCacheDir().getAbsolutePath() + File.separator + StringDecoder.decode(""));
        dir.mkdirs();
        return dir.getAbsolutePath() + File.separator + name + StringDecoder.decode("");
    }

    public static String getInternalCacheFileNamed(String name) {
        // Uses PathUtils' internal cache path and, like the last two getters, creates no
        // directory.
        return PathUtils.getInternalAppCachePath() + File.separator + StringDecoder.decode("") + name + StringDecoder.decode("");
    }

    public static String getInternalCacheRoot() {
        return PathUtils.getInternalAppCachePath() + File.separator + StringDecoder.decode("");
    }

    public static String getInternalAppCacheRoot() {
        return PathUtils.getInternalAppCachePath() + File.separator + StringDecoder.decode("");
    }
}
