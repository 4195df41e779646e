package com.kylin.room.data;

import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The saved wallpaper settings (table setting_info). */
public class SettingDao {
    static final String TABLE = "setting_info";

    private final SQLiteOpenHelper helper;

    public SettingDao(SQLiteOpenHelper helper) {
        this.helper = helper;
    }

    /** The settings of the given types, oldest first. */
    public List<SettingInfo> findByTypes(List<Integer> types) {
        if (types.isEmpty()) {
            return new ArrayList<>();
        }
        String[] args = new String[types.size()];
        for (int i = 0; i < args.length; i++) {
            args[i] = String.valueOf(types.get(i));
        }
        String marks = String.join(",", Collections.nCopies(args.length, "?"));
        List<SettingInfo> result = new ArrayList<>();
        try (Cursor c = helper.getReadableDatabase().rawQuery(
                "SELECT source_url FROM " + TABLE + " WHERE type IN (" + marks + ") ORDER BY id", args)) {
            while (c.moveToNext()) {
                result.add(new SettingInfo(c.getString(0)));
            }
        }
        return result;
    }
}
