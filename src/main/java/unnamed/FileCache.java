/*
 * Maps one URL to cache file names and moves a download through two stages. writeToCache fills a
 * temp file, finalizeCache renames it to the final name, and getCachedStream reads only final
 * names, so a half-written download is never returned.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.Nullable;
import androidx.core.util.Pair;

import com.airbnb.lottie.network.FileExtension;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The cache file of one animation URL, in the app's cache folder: a download is written to a temp
 * file, which becomes the cached file once it parsed.
 */
public class FileCache {
    private final Context appContext;
    private final String url;

    public FileCache(Context appContext, String url) {
        this.appContext = appContext;
        this.url = url;
    }

    private File file(FileExtension extension, boolean temp) {
        // Non-word characters are dropped from the URL, so x-y.z becomes xyz and URLs that differ
        // only in punctuation share a file.
        String name = "lottie_cache_" + url.replaceAll("\\W+", "") + (temp ? extension.tempExtension() : extension.extension);
        return new File(appContext.getCacheDir(), name);
    }

    @Nullable
    public Pair<FileExtension, InputStream> getCachedStream() {
        // JSON is tried before ZIP, so when both exist the JSON file wins.
        for (FileExtension extension : new FileExtension[]{FileExtension.JSON, FileExtension.ZIP}) {
            File cached = file(extension, false);
            if (cached.exists()) {
                try {
                    // The caller owns the stream and must close it.
                    return new Pair<>(extension, (InputStream) new FileInputStream(cached));
                } catch (FileNotFoundException e) {
                    // A file that vanishes between exists and open gives null without ZIP being
                    // tried.
                    return null;
                }
            }
        }
        return null;
    }

    public File writeToCache(InputStream stream, FileExtension extension) throws IOException {
        File temp = file(extension, true);
        // Both streams close even when the copy fails, including the stream the caller passed in.
        try (InputStream in = stream; OutputStream out = new FileOutputStream(temp)) {
            byte[] buffer = new byte[1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
        // The temp file returned is not yet visible to getCachedStream.
        return temp;
    }

    public void finalizeCache(FileExtension extension) {
        // Only after this rename, with the same extension as the write, does getCachedStream see
        // the download.
        file(extension, true).renameTo(file(extension, false));
    }
}
