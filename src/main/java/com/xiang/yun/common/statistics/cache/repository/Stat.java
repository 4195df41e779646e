/*
 * Room entity for one row of the stat table: one event waiting to be uploaded.
 */
package com.xiang.yun.common.statistics.cache.repository;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One cached statistics event, waiting for its upload.
 */
@Entity(tableName = "stat")
public class Stat {

    /**
     * With autoGenerate, Room assigns the id when a row is inserted with id 0.
     */
    @PrimaryKey(autoGenerate = true)
    public long id;

    /** Unique per event: the upload deletes by it. */
    @NonNull
    public String sessionId = "";

    public String event;

    /** The event's values as JSON text. */
    public String params;

    public long time;

    @Override
    public String toString() {
        return "Stat{" + event + " " + params + "}";
    }
}
