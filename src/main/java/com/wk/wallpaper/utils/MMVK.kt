/*
 * A key-value store over one private SharedPreferences file, reached through the shared INSTANCE
 * (also exposed as instance) for booleans and through the companion for strings and ints. Every
 * call fetches the preferences from the app context held by Utils, so Utils must be initialised
 * first. Writes use apply, which updates memory at once and writes to disk in the background.
 */
package com.wk.wallpaper.utils

import android.content.Context
import android.content.SharedPreferences
import com.blankj.utilcode.util.Utils

/**
 * The wallpaper module's key-value store. Kept in the app's SharedPreferences: MMKV's native
 * library does not load on every host the app runs on.
 */
class MMVK private constructor() {

    fun getBoolean(key: String): Boolean = getBoolean(key, false)

    // Like MMKV, a key holds no type: a value of another kind under the key reads as the default.
    fun getBoolean(key: String, def: Boolean): Boolean = prefs().all[key] as? Boolean ?: def

    fun putBoolean(key: String, value: Boolean) {
        prefs().edit().putBoolean(key, value).apply()
    }

    /**
     * True for a key of any type, even one that getBoolean would read as its default.
     */
    fun contains(key: String): Boolean = prefs().contains(key)

    companion object {
        @JvmField
        val INSTANCE = MMVK()

        @JvmField
        val instance = INSTANCE

        private fun prefs(): SharedPreferences =
            Utils.getApp().getSharedPreferences("mmvk", Context.MODE_PRIVATE)

        // Null when the key is missing or holds another type.
        fun getString(key: String): String? = prefs().all[key] as? String

        fun putString(key: String, value: String?) {
            // A null value removes the key, as SharedPreferences treats putString with null.
            prefs().edit().putString(key, value).apply()
        }

        fun getInt(key: String, def: Int): Int = prefs().all[key] as? Int ?: def

        fun putInt(key: String, value: Int) {
            prefs().edit().putInt(key, value).apply()
        }
    }
}
