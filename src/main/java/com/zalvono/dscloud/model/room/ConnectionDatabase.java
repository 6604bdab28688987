/*
 * Declares the Room database at schema version 4 over OldConnectionEntity and hands out an
 * OldConnectionDao through connectionDao().
 */
package com.zalvono.dscloud.model.room;

import android.arch.persistence.room.Database;
import android.arch.persistence.room.RoomDatabase;

@Database(entities = OldConnectionEntity.class, version = ConnectionDatabase.DATABASE_VERSION)
abstract public class ConnectionDatabase extends RoomDatabase {
	static final int DATABASE_VERSION = 4;

	abstract public OldConnectionDao connectionDao();
}
