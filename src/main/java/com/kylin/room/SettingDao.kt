/*
 * Keeps each SettingInfo as fastjson text beside copies of id, type and state, which the queries
 * filter on. Every update, including the one inside insert, calls Db.settingChanged.
 */
package com.kylin.room

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import com.alibaba.fastjson.JSON
import com.kylin.room.data.SettingInfo

/** The table of wallpapers the user has set. */
class SettingDao internal constructor(private val db: SQLiteDatabase) {

    /**
     * Dropping the id lets AUTOINCREMENT pick it, and the row is then rewritten so the stored JSON
     * holds that id too. On failure db.insert gives -1, which becomes the id; the update then
     * matches no row, and -1 is returned.
     */
    fun insert(info: SettingInfo): Long {
        val values = toValues(info)
        values.remove("id")
        val id = db.insert("setting", null, values)
        info.id = id
        update(info)
        return id
    }

    fun update(info: SettingInfo) {
        db.update("setting", toValues(info), "id = ?", arrayOf(info.id.toString()))
        // Listeners run even when no row had this id.
        Db.settingChanged()
    }

    fun findByTypes(types: List<Int>): List<SettingInfo> {
        val list = ArrayList<SettingInfo>()
        db.rawQuery("SELECT data FROM setting WHERE type IN (" + marks(types.size) + ") ORDER BY id",
            types.map { it.toString() }.toTypedArray()).use { c ->
            while (c.moveToNext()) list.add(JSON.parseObject(c.getString(0), SettingInfo::class.java))
        }
        return list
    }

    /**
     * Lists newest first, while findByTypes lists oldest first.
     */
    fun findByStates(states: List<Int>): List<SettingInfo> {
        val list = ArrayList<SettingInfo>()
        db.rawQuery("SELECT data FROM setting WHERE state IN (" + marks(states.size) + ") ORDER BY id DESC",
            states.map { it.toString() }.toTypedArray()).use { c ->
            while (c.moveToNext()) list.add(JSON.parseObject(c.getString(0), SettingInfo::class.java))
        }
        return list
    }

    fun countByStates(states: List<Int>): Int {
        db.rawQuery("SELECT COUNT(*) FROM setting WHERE state IN (" + marks(states.size) + ")",
            states.map { it.toString() }.toTypedArray()).use { c ->
            return if (c.moveToFirst()) c.getInt(0) else 0
        }
    }

    /**
     * marks(3) gives "?,?,?". An empty list gives IN (NULL), which matches no row, so the finds
     * return empty lists and the count is 0.
     */
    private fun marks(n: Int) = if (n == 0) "NULL" else List(n) { "?" }.joinToString(",")

    private fun toValues(info: SettingInfo): ContentValues {
        val values = ContentValues()
        values.put("id", info.id)
        values.put("type", info.type)
        values.put("state", info.state)
        values.put("data", JSON.toJSONString(info))
        return values
    }
}
