package unnamed;

import android.os.Environment;

/**
 * 存储路径
 *
 */
public interface StoragePaths {

    /**
     * 系统存储根目录
     */
    String ROOT_DIR = Environment.getRootDirectory().getAbsolutePath();

    /**
     * 外部存储根目录
     */
    String EXTERNAL_DIR = Environment.getExternalStorageDirectory().getPath();

    /**
     * App主要存储目录
     */
    String APP_DIR_NAME = "demoapp";
}
