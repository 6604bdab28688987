/*
 * Declares the Room database over the connection and syncing_task tables at schema version 1,
 * registers custom type converters, and exposes one DAO per table.
 */
package com.zalvono.dscloud.model.room;

import android.arch.persistence.room.Database;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.TypeConverters;

@Database(entities = {ConnectionEntity.class, SyncingTaskEntity.class}, version = CloudDatabase.DATABASE_VERSION)
@TypeConverters(Converters.class)
public abstract class CloudDatabase extends RoomDatabase {
    static final int DATABASE_VERSION = 1;
    public abstract ConnectionDao connectionDao();
    public abstract SyncingTaskDao sessionDao();
}
