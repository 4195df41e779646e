/*
 * Stores each FavoriteInfo whole as fastjson text, with id and type copied into columns only for
 * lookup; reads parse the data column back.
 */
package com.kylin.room

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import com.alibaba.fastjson.JSON
import com.kylin.room.data.FavoriteInfo

/** The favourites table: one row per wallpaper id, the whole record kept as JSON. */
class FavoriteDao internal constructor(private val db: SQLiteDatabase) {

    fun findById(id: Long): FavoriteInfo? =
        read("SELECT data FROM favorite WHERE id = ?", arrayOf(id.toString())).firstOrNull()

    /**
     * id is an INTEGER PRIMARY KEY and therefore the rowid, so this sorts by wallpaper id, highest
     * first, not by the time of insertion.
     */
    fun findByType(type: Int): List<FavoriteInfo> =
        read("SELECT data FROM favorite WHERE type = ? ORDER BY rowid DESC", arrayOf(type.toString()))

    fun insert(info: FavoriteInfo) {
        val values = ContentValues()
        values.put("id", info.id)
        values.put("type", info.type)
        values.put("data", JSON.toJSONString(info))
        // CONFLICT_REPLACE: adding an id that is already present overwrites that row instead of
        // failing.
        db.insertWithOnConflict("favorite", null, values, SQLiteDatabase.CONFLICT_REPLACE)
    }

    fun delete(info: FavoriteInfo) {
        // Only the id is used; an id that isn't stored deletes nothing.
        db.delete("favorite", "id = ?", arrayOf(info.id.toString()))
    }

    private fun read(sql: String, args: Array<String>): List<FavoriteInfo> {
        val list = ArrayList<FavoriteInfo>()
        db.rawQuery(sql, args).use { c ->
            while (c.moveToNext()) list.add(JSON.parseObject(c.getString(0), FavoriteInfo::class.java))
        }
        return list
    }
}
