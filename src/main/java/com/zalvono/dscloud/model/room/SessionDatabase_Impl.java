/*
 * Concrete Room database for session_table. createOpenHelper builds a RoomOpenHelper whose
 * delegate creates or drops the table and records the schema identity hash. The delegate also runs
 * registered callbacks and, after a migration, checks the live table against the expected 20
 * columns. The invalidation tracker watches only session_table. clearAllTables empties the table
 * inside a transaction, then checkpoints the WAL and vacuums. sessionDao hands out one shared
 * OldSessionDao_Impl, created lazily under a lock.
 */
package com.zalvono.dscloud.model.room;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings({"unchecked", "deprecation"})
public class SessionDatabase_Impl extends SessionDatabase {
  // The field is volatile so the unlocked read in sessionDao sees a fully built DAO published by
  // another thread.
  private volatile OldSessionDao _oldSessionDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The version passed here must equal SessionDatabase.DATABASE_VERSION (12). RoomOpenHelper
    // compares it with the stored version to choose between creating and migrating.
    final RoomOpenHelper _openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(12) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // The column order and types follow OldSessionEntity plus the three embedded local-storage
        // columns. AUTOINCREMENT keeps SQLite from reusing the ids of deleted rows.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `session_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `local_path` TEXT NOT NULL, `virtual_path` TEXT NOT NULL, `remote_path` TEXT NOT NULL, `config_path` TEXT NOT NULL, `connection_id` TEXT NOT NULL, `node_id` TEXT NOT NULL, `view_id` TEXT NOT NULL, `share_name` TEXT NOT NULL, `sync_type` INTEGER NOT NULL, `file_size` INTEGER NOT NULL, `file_format` INTEGER NOT NULL, `read_only` INTEGER NOT NULL, `is_recursive` INTEGER NOT NULL, `media_index` INTEGER NOT NULL, `sync_direction` TEXT NOT NULL, `dont_sync_remove` INTEGER NOT NULL, `local_storage_type` TEXT NOT NULL, `local_storage_path` TEXT NOT NULL, `local_session_root_path` TEXT NOT NULL)");
        // room_master_table keeps one row, id 42, whose identity_hash is compared on open with the
        // hashes passed below. This detects a schema that changed without a version bump.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"c3a5c7c7f49e4088e8ff6efb43adcabb\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only the data table is dropped here. room_master_table stays, and createAllTables
        // overwrites its row through INSERT OR REPLACE.
        _db.execSQL("DROP TABLE IF EXISTS `session_table`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // mCallbacks is null when no callbacks were registered on the builder, so each loop is
        // guarded.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is assigned first so the invalidation tracker and the onOpen callbacks work
        // against the opened database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Capacity 20 matches the column count in the CREATE statement.
        final HashMap<String, TableInfo.Column> _columnsSessionTable = new HashMap<String, TableInfo.Column>(20);
        // The arguments are name, SQLite type, NOT NULL and primary-key position. Only id has
        // position 1, and every other column is 0.
        _columnsSessionTable.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsSessionTable.put("local_path", new TableInfo.Column("local_path", "TEXT", true, 0));
        _columnsSessionTable.put("virtual_path", new TableInfo.Column("virtual_path", "TEXT", true, 0));
        _columnsSessionTable.put("remote_path", new TableInfo.Column("remote_path", "TEXT", true, 0));
        _columnsSessionTable.put("config_path", new TableInfo.Column("config_path", "TEXT", true, 0));
        _columnsSessionTable.put("connection_id", new TableInfo.Column("connection_id", "TEXT", true, 0));
        _columnsSessionTable.put("node_id", new TableInfo.Column("node_id", "TEXT", true, 0));
        _columnsSessionTable.put("view_id", new TableInfo.Column("view_id", "TEXT", true, 0));
        _columnsSessionTable.put("share_name", new TableInfo.Column("share_name", "TEXT", true, 0));
        _columnsSessionTable.put("sync_type", new TableInfo.Column("sync_type", "INTEGER", true, 0));
        _columnsSessionTable.put("file_size", new TableInfo.Column("file_size", "INTEGER", true, 0));
        _columnsSessionTable.put("file_format", new TableInfo.Column("file_format", "INTEGER", true, 0));
        _columnsSessionTable.put("read_only", new TableInfo.Column("read_only", "INTEGER", true, 0));
        _columnsSessionTable.put("is_recursive", new TableInfo.Column("is_recursive", "INTEGER", true, 0));
        _columnsSessionTable.put("media_index", new TableInfo.Column("media_index", "INTEGER", true, 0));
        _columnsSessionTable.put("sync_direction", new TableInfo.Column("sync_direction", "TEXT", true, 0));
        _columnsSessionTable.put("dont_sync_remove", new TableInfo.Column("dont_sync_remove", "INTEGER", true, 0));
        _columnsSessionTable.put("local_storage_type", new TableInfo.Column("local_storage_type", "TEXT", true, 0));
        _columnsSessionTable.put("local_storage_path", new TableInfo.Column("local_storage_path", "TEXT", true, 0));
        _columnsSessionTable.put("local_session_root_path", new TableInfo.Column("local_session_root_path", "TEXT", true, 0));
        // No foreign keys or indices are expected. A migrated table that has any would not compare
        // equal and would fail validation.
        final HashSet<TableInfo.ForeignKey> _foreignKeysSessionTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSessionTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSessionTable = new TableInfo("session_table", _columnsSessionTable, _foreignKeysSessionTable, _indicesSessionTable);
        // The table is read back from the database after a migration. Any difference in a column's
        // name, type, nullability or key position throws and reports both descriptions.
        final TableInfo _existingSessionTable = TableInfo.read(_db, "session_table");
        if (! _infoSessionTable.equals(_existingSessionTable)) {
          throw new IllegalStateException("Migration didn't properly handle session_table(com.zalvono.dscloud.model.room.OldSessionEntity).\n"
                  + " Expected:\n" + _infoSessionTable + "\n"
                  + " Found:\n" + _existingSessionTable);
        }
      }
    }, "c3a5c7c7f49e4088e8ff6efb43adcabb", "903e48fd80980ae7391007ee78b32fcd");
    // The file name comes from the builder configuration. A null name gives an in-memory database
    // that is lost when it closes.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openHelper)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Only session_table is observed, so invalidation callbacks fire only for writes to this
    // table.
    return new InvalidationTracker(this, "session_table");
  }

  @Override
  public void clearAllTables() {
    // This throws when called on the main thread, unless the builder allowed main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The DELETE runs in a transaction so it commits as one step and registered observers see a
      // single change.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `session_table`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // This runs in finally, after the transaction ends, so a full WAL checkpoint follows even
      // when the delete fails. VACUUM runs only if no outer transaction is still open, because
      // SQLite rejects VACUUM inside a transaction.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public OldSessionDao sessionDao() {
    // This is double-checked locking: the fast path returns without a lock, and the second check
    // inside synchronized stops two threads from each building a DAO.
    if (_oldSessionDao != null) {
      return _oldSessionDao;
    } else {
      synchronized(this) {
        if(_oldSessionDao == null) {
          _oldSessionDao = new OldSessionDao_Impl(this);
        }
        return _oldSessionDao;
      }
    }
  }
}
