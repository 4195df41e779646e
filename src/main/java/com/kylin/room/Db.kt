/*
 * Keeps one SQLiteOpenHelper for the application context and opens its writable database on
 * demand, and it builds fresh DAOs around that database on each call. update runs a block inside a
 * transaction, query runs it directly, and the with* variants hand it to one background thread.
 * SettingDao reports each change through settingChanged to the registered listeners.
 */
package com.kylin.room

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.blankj.utilcode.util.Utils
import java.util.concurrent.Executors

/**
 * The app's database: favourites and the wallpapers the user has set. update/query run at once on
 * the caller's thread; withDao/withFavoriteDao run on the database's own thread.
 */
object Db {

    @JvmField
    val instance: Db = this

    private val executor = Executors.newSingleThreadExecutor()

    private var helper: Helper? = null

    private val database: SQLiteDatabase
        /**
         * Synchronized, so concurrent callers share one helper; it is rebuilt only when
         * Utils.getApp() returns a different Context object.
         */
        @Synchronized get() {
            val app = Utils.getApp()
            var h = helper
            if (h == null || h.app !== app) {
                h = Helper(app)
                helper = h
            }
            return h.writableDatabase
        }

    fun favoriteDao(): FavoriteDao = FavoriteDao(database)

    fun settingDao(): SettingDao = SettingDao(database)

    /**
     * The transaction commits only when block returns normally. A thrown exception skips
     * setTransactionSuccessful, so endTransaction rolls back and the exception reaches the caller.
     */
    fun <T> update(block: (FavoriteDao) -> T): T {
        val db = database
        db.beginTransaction()
        try {
            val result = block(FavoriteDao(db))
            db.setTransactionSuccessful()
            return result
        } finally {
            db.endTransaction()
        }
    }

    fun <T> query(block: (FavoriteDao) -> T): T = block(favoriteDao())

    fun withFavoriteDao(block: (FavoriteDao) -> Unit) {
        // Tasks run one at a time in the order they were submitted; the caller gets no result or
        // exception back.
        executor.execute { block(favoriteDao()) }
    }

    fun withDao(block: (SettingDao) -> Unit) {
        executor.execute { block(settingDao()) }
    }

    /**
     * Copy-on-write, so a listener may add or remove listeners while settingChanged is iterating.
     */
    private val settingListeners = java.util.concurrent.CopyOnWriteArrayList<() -> Unit>()

    /** The listener runs after each change of the setting table, on the changing thread. */
    fun addSettingListener(listener: () -> Unit) { settingListeners.add(listener) }

    fun removeSettingListener(listener: () -> Unit) { settingListeners.remove(listener) }

    internal fun settingChanged() = settingListeners.forEach { it() }

    private class Helper(val app: Context) : SQLiteOpenHelper(app, "wallpaper.db", null, 1) {
        override fun onCreate(db: SQLiteDatabase) {
            // favorite.id is an INTEGER PRIMARY KEY, so it is the rowid and the caller supplies
            // it; setting.id is assigned by SQLite.
            db.execSQL("CREATE TABLE favorite (id INTEGER PRIMARY KEY, type INTEGER, data TEXT)")
            db.execSQL("CREATE TABLE setting (id INTEGER PRIMARY KEY AUTOINCREMENT, type INTEGER, state INTEGER, data TEXT)")
        }

        override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}
    }
}
