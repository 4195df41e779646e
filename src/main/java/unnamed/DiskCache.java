package unnamed;

import com.bumptech.glide.load.Key;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;

/**
 * An interface for a simple disk cache.
 * 磁盘缓存
 */
public interface DiskCache {
    /**
     * An interface to provide a {@link DiskCache} instance.
     */
    interface Factory {
        /**
         * The default name of the cache directory.
         */
        String DEFAULT_DIRECTORY_NAME = "image_manager_disk_cache";// 图片管理器磁盘缓存
        /**
         * The default disk cache size in bytes.
         */
        int DEFAULT_SIZE_BYTES = 250 * 1024 * 1024;// 250mb

        @Nullable
        DiskCache build();
    }

    /**
     * An interface that can write data to a key in the disk cache.
     * 一个在磁盘缓存中写入资源的操作接口
     */
    interface Writer {
        /**
         * Writes data to the open disk cache file and returns true if the data was successfully written to
         * disk.
         *
         * 将数据写入到磁盘缓存， true表示写入成功~
         *
         * @param file The file to write data to.
         */
        boolean write(@NonNull File file);
    }

    /**
     * 根据资源的key获取磁盘中资源的
     * 缓存文件
     *
     * @param key The key to a resource.
     * @return The file for the given key or {@code null} if it doesn't exist in the disk cache.
     */
    @Nullable
    File getResourceFile(Key key);

    /**
     * 将资源存储在资源磁盘缓存中
     *
     * @param key    The key to put the resource under.
     * @param writer An interface that can write data to a file in the cache.
     */
    void put(Key key, Writer writer);

    /**
     * 根据key删除磁盘中的缓存
     *
     * @param key The key of the data.
     */
    void delete(Key key);

    /**
     * Removes all data in the cache.
     */
    void clear();
}
