package com.kylin.room;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.blankj.utilcode.util.Utils;
import com.kylin.room.data.SettingDao;

/** The app's local database. */
public final class Db extends SQLiteOpenHelper {

    public static final Db instance = new Db(Utils.getApp());

    private final SettingDao settingDao = new SettingDao(this);

    private Db(Context context) {
        super(context, "kylin_room.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE setting_info (id INTEGER PRIMARY KEY AUTOINCREMENT, type INTEGER NOT NULL, source_url TEXT NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public SettingDao settingDao() {
        return settingDao;
    }
}
