/*
 * Opens the statistics database once per process and hands out its single DAO.
 */
package unnamed;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.blankj.utilcode.util.Utils;
import com.xiang.yun.common.statistics.cache.repository.Stat;

/**
 * The Room database the statistics events wait in until they are uploaded.
 */
@Database(entities = {Stat.class}, version = 1, exportSchema = false)
public abstract class StatDatabase extends RoomDatabase {

    private static volatile StatDatabase database;

    public abstract StatDao statDao();

    // Double-checked locking builds the database once; the file opens only on the first query,
    // which Room by default rejects on the main thread.
    public static StatDatabase getDatabase() {
        if (database == null) {
            synchronized (StatDatabase.class) {
                if (database == null) {
                    // Version 1 with no migrations added.
                    database = Room.databaseBuilder(Utils.getApp(), StatDatabase.class, "statistics.db").build();
                }
            }
        }
        return database;
    }

    public static StatDao getDao() {
        return getDatabase().statDao();
    }
}
