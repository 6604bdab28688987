/*
 * Implements the abstract CloudDatabase for Room by building the SQLite open helper, setting up
 * change tracking on the two tables, clearing them, and handing out one DAO instance each. The
 * open helper's delegate creates the tables when the file is first made, drops them on request,
 * and turns on foreign-key enforcement at every open. After a migration it compares the live
 * schema with the expected one. The SQL in createAllTables and the TableInfo built in
 * validateMigration describe the same columns, so changing one without the other makes opening
 * fail. The two DAO fields are shared across threads and are filled lazily under a lock on this.
 */
package com.zalvono.dscloud.model.room;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;
import android.os.Build;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings("unchecked")
public class CloudDatabase_Impl extends CloudDatabase {
  /**
   * Cached DAO, filled on the first call to connectionDao; volatile so a thread reading it without
   * the lock sees a fully built instance.
   */
  private volatile ConnectionDao _connectionDao;

  private volatile SyncingTaskDao _syncingTaskDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate carries the schema version; the identity hash passed after it is the value
    // written into room_master_table below, which RoomOpenHelper checks against the stored one on
    // open.
    final RoomOpenHelper _openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Every column is NOT NULL except ds_id and latest_connected_date, which matches the false
        // nullability flags given to them in validateMigration.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `connection` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `encrypted_session_token` TEXT NOT NULL, `user_input_address` TEXT NOT NULL, `server_ip` TEXT NOT NULL, `server_port` INTEGER NOT NULL, `account` TEXT NOT NULL, `client_name` TEXT NOT NULL, `ds_id` TEXT, `proto_version` INTEGER NOT NULL, `package_version` INTEGER NOT NULL, `package_major` INTEGER NOT NULL, `package_minor` INTEGER NOT NULL, `status` INTEGER NOT NULL, `latest_connected_date` INTEGER, `conn_type` TEXT NOT NULL)");
        // No column here allows NULL, and connection_id is declared as a reference to
        // connection.id with NO ACTION on update and delete.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `syncing_task` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `local_path` TEXT NOT NULL, `virtual_path` TEXT NOT NULL, `remote_path` TEXT NOT NULL, `config_path` TEXT NOT NULL, `connection_id` TEXT NOT NULL, `node_id` TEXT NOT NULL, `view_id` TEXT NOT NULL, `share_name` TEXT NOT NULL, `sync_type` INTEGER NOT NULL, `file_size` INTEGER NOT NULL, `file_format` INTEGER NOT NULL, `read_only` INTEGER NOT NULL, `is_recursive` INTEGER NOT NULL, `media_index` INTEGER NOT NULL, `sync_direction` TEXT NOT NULL, `dont_sync_remove` INTEGER NOT NULL, `local_storage_type` TEXT NOT NULL, `local_storage_path` TEXT NOT NULL, `local_session_root_path` TEXT NOT NULL, FOREIGN KEY(`connection_id`) REFERENCES `connection`(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION )");
        // Holds a single row at a fixed id; INSERT OR REPLACE keeps it a single row if this setup
        // ever runs again.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"3342ee23bde73c9f1243ef89850992e0\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only the two entity tables are dropped; room_master_table is left in place.
        _db.execSQL("DROP TABLE IF EXISTS `connection`");
        _db.execSQL("DROP TABLE IF EXISTS `syncing_task`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // The callback list may be absent, so it is checked before being walked in registration
        // order.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The opened database is recorded before the tracker and callbacks run, so they see a live
        // connection.
        mDatabase = _db;
        // SQLite keeps foreign-key enforcement off per connection by default, so it has to be
        // switched on at every open for the syncing_task reference to be checked.
        _db.execSQL("PRAGMA foreign_keys = ON");
        // Hooks the invalidation tracker to this connection so writes to the tracked tables can be
        // reported to observers.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Expected shape of connection: 15 columns, id as the only primary-key column at position
        // 1, and no foreign keys or indices; it is compared with what TableInfo.read finds in the
        // file.
        final HashMap<String, TableInfo.Column> _columnsConnection = new HashMap<String, TableInfo.Column>(15);
        _columnsConnection.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsConnection.put("encrypted_session_token", new TableInfo.Column("encrypted_session_token", "TEXT", true, 0));
        _columnsConnection.put("user_input_address", new TableInfo.Column("user_input_address", "TEXT", true, 0));
        _columnsConnection.put("server_ip", new TableInfo.Column("server_ip", "TEXT", true, 0));
        _columnsConnection.put("server_port", new TableInfo.Column("server_port", "INTEGER", true, 0));
        _columnsConnection.put("account", new TableInfo.Column("account", "TEXT", true, 0));
        _columnsConnection.put("client_name", new TableInfo.Column("client_name", "TEXT", true, 0));
        _columnsConnection.put("ds_id", new TableInfo.Column("ds_id", "TEXT", false, 0));
        _columnsConnection.put("proto_version", new TableInfo.Column("proto_version", "INTEGER", true, 0));
        _columnsConnection.put("package_version", new TableInfo.Column("package_version", "INTEGER", true, 0));
        _columnsConnection.put("package_major", new TableInfo.Column("package_major", "INTEGER", true, 0));
        _columnsConnection.put("package_minor", new TableInfo.Column("package_minor", "INTEGER", true, 0));
        _columnsConnection.put("status", new TableInfo.Column("status", "INTEGER", true, 0));
        _columnsConnection.put("latest_connected_date", new TableInfo.Column("latest_connected_date", "INTEGER", false, 0));
        _columnsConnection.put("conn_type", new TableInfo.Column("conn_type", "TEXT", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysConnection = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesConnection = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoConnection = new TableInfo("connection", _columnsConnection, _foreignKeysConnection, _indicesConnection);
        final TableInfo _existingConnection = TableInfo.read(_db, "connection");
        // Any difference in columns, foreign keys or indices makes equals fail, and the exception
        // text prints both shapes so the gap can be read off directly.
        if (! _infoConnection.equals(_existingConnection)) {
          throw new IllegalStateException("Migration didn't properly handle connection(com.zalvono.dscloud.model.room.ConnectionEntity).\n"
                  + " Expected:\n" + _infoConnection + "\n"
                  + " Found:\n" + _existingConnection);
        }
        // Same check for syncing_task, with 20 columns that are all non-null.
        final HashMap<String, TableInfo.Column> _columnsSyncingTask = new HashMap<String, TableInfo.Column>(20);
        _columnsSyncingTask.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsSyncingTask.put("local_path", new TableInfo.Column("local_path", "TEXT", true, 0));
        _columnsSyncingTask.put("virtual_path", new TableInfo.Column("virtual_path", "TEXT", true, 0));
        _columnsSyncingTask.put("remote_path", new TableInfo.Column("remote_path", "TEXT", true, 0));
        _columnsSyncingTask.put("config_path", new TableInfo.Column("config_path", "TEXT", true, 0));
        _columnsSyncingTask.put("connection_id", new TableInfo.Column("connection_id", "TEXT", true, 0));
        _columnsSyncingTask.put("node_id", new TableInfo.Column("node_id", "TEXT", true, 0));
        _columnsSyncingTask.put("view_id", new TableInfo.Column("view_id", "TEXT", true, 0));
        _columnsSyncingTask.put("share_name", new TableInfo.Column("share_name", "TEXT", true, 0));
        _columnsSyncingTask.put("sync_type", new TableInfo.Column("sync_type", "INTEGER", true, 0));
        _columnsSyncingTask.put("file_size", new TableInfo.Column("file_size", "INTEGER", true, 0));
        _columnsSyncingTask.put("file_format", new TableInfo.Column("file_format", "INTEGER", true, 0));
        _columnsSyncingTask.put("read_only", new TableInfo.Column("read_only", "INTEGER", true, 0));
        _columnsSyncingTask.put("is_recursive", new TableInfo.Column("is_recursive", "INTEGER", true, 0));
        _columnsSyncingTask.put("media_index", new TableInfo.Column("media_index", "INTEGER", true, 0));
        _columnsSyncingTask.put("sync_direction", new TableInfo.Column("sync_direction", "TEXT", true, 0));
        _columnsSyncingTask.put("dont_sync_remove", new TableInfo.Column("dont_sync_remove", "INTEGER", true, 0));
        _columnsSyncingTask.put("local_storage_type", new TableInfo.Column("local_storage_type", "TEXT", true, 0));
        _columnsSyncingTask.put("local_storage_path", new TableInfo.Column("local_storage_path", "TEXT", true, 0));
        _columnsSyncingTask.put("local_session_root_path", new TableInfo.Column("local_session_root_path", "TEXT", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSyncingTask = new HashSet<TableInfo.ForeignKey>(1);
        // Must match the foreign key in createAllTables exactly, including both NO ACTION rules,
        // or every migrated database is rejected.
        _foreignKeysSyncingTask.add(new TableInfo.ForeignKey("connection", "NO ACTION", "NO ACTION", Arrays.asList("connection_id"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesSyncingTask = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSyncingTask = new TableInfo("syncing_task", _columnsSyncingTask, _foreignKeysSyncingTask, _indicesSyncingTask);
        final TableInfo _existingSyncingTask = TableInfo.read(_db, "syncing_task");
        if (! _infoSyncingTask.equals(_existingSyncingTask)) {
          throw new IllegalStateException("Migration didn't properly handle syncing_task(com.zalvono.dscloud.model.room.SyncingTaskEntity).\n"
                  + " Expected:\n" + _infoSyncingTask + "\n"
                  + " Found:\n" + _existingSyncingTask);
        }
      }
    }, "3342ee23bde73c9f1243ef89850992e0", "b1073a80a4a136e8c7ce26cfecae9c30");
    // The Room helper becomes the callback of a platform open helper made by the configured
    // factory, opened under the name set on the builder.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openHelper)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Lists the tables whose writes are reported to observers.
    return new InvalidationTracker(this, "connection","syncing_task");
  }

  @Override
  public void clearAllTables() {
    // Guards against running this whole-database rewrite on the main thread.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    // On API levels below Lollipop, defer_foreign_keys is not used. Enforcement is switched off
    // before the transaction instead, because SQLite ignores changes to foreign_keys inside a
    // transaction.
    final boolean _supportsDeferForeignKeys = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    try {
      if (!_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA foreign_keys = FALSE");
      }
      super.beginTransaction();
      if (_supportsDeferForeignKeys) {
        // Defers foreign-key checks to commit, so rows can be removed within the transaction
        // without failing on intermediate states.
        _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      }
      // The child table is emptied before its parent, so no syncing_task row is left pointing at a
      // removed connection.
      _db.execSQL("DELETE FROM `syncing_task`");
      _db.execSQL("DELETE FROM `connection`");
      super.setTransactionSuccessful();
    } finally {
      // The finally block ends the transaction and restores enforcement even if a delete throws;
      // without setTransactionSuccessful, endTransaction rolls the deletes back.
      super.endTransaction();
      if (!_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA foreign_keys = TRUE");
      }
      // A full checkpoint moves write-ahead-log contents into the main file before VACUUM rebuilds
      // it; the cursor is closed straight away since only the side effect matters.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped when the caller still holds an
      // outer one.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public ConnectionDao connectionDao() {
    // The unlocked read is the fast path once the DAO exists; the second null check inside
    // synchronized stops two racing threads from each creating one.
    if (_connectionDao != null) {
      return _connectionDao;
    } else {
      synchronized(this) {
        if(_connectionDao == null) {
          _connectionDao = new ConnectionDao_Impl(this);
        }
        return _connectionDao;
      }
    }
  }

  @Override
  public SyncingTaskDao sessionDao() {
    // Same lazy single-instance pattern, sharing the lock on this with connectionDao.
    if (_syncingTaskDao != null) {
      return _syncingTaskDao;
    } else {
      synchronized(this) {
        if(_syncingTaskDao == null) {
          _syncingTaskDao = new SyncingTaskDao_Impl(this);
        }
        return _syncingTaskDao;
      }
    }
  }
}
