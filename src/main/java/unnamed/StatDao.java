/*
 * Room queries for the stat table, which holds one row per cached event.
 */
package unnamed;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import com.xiang.yun.common.statistics.cache.repository.Stat;

import java.util.List;

/**
 * The statistics cache's table.
 */
@Dao
public interface StatDao {

    @Insert
    void insert(Stat stat);

    @Insert
    void insertAll(List<Stat> stats);

    @Query("SELECT COUNT(*) FROM stat")
    int count();

    /**
     * Ids autoincrement, so rows come back in the order they were inserted.
     */
    @Query("SELECT * FROM stat ORDER BY id")
    List<Stat> queryAll();

    /**
     * Room expands the list into one placeholder per id.
     */
    @Query("DELETE FROM stat WHERE sessionId IN (:sessionIds)")
    void deleteBySessionIds(List<String> sessionIds);

    /** Drops every cached event. */
    @Query("DELETE FROM stat")
    void flush();

    /** Drops events older than seven days. */
    @Query("DELETE FROM stat WHERE time < (strftime('%s','now') - 7 * 86400) * 1000")
    void cleanUp();
}
