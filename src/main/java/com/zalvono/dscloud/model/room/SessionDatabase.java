/*
 * Declares the Room database at schema version 12 that holds session_table and exposes the DAO for
 * it.
 */
package com.zalvono.dscloud.model.room;

import android.arch.persistence.room.Database;
import android.arch.persistence.room.RoomDatabase;

@Database(entities = OldSessionEntity.class, version = SessionDatabase.DATABASE_VERSION)
public abstract class SessionDatabase extends RoomDatabase {
    static final int DATABASE_VERSION = 12;
    public abstract OldSessionDao sessionDao();
}
