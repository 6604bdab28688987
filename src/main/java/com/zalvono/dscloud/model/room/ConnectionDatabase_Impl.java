/*
 * Opens the SQLite database behind ConnectionDatabase at schema version 4, holding the one table
 * connection_table. RoomOpenHelper drives the delegate below. createAllTables builds the table and
 * writes the identity hash on first creation, and validateMigration checks the table's shape after
 * migrations. onOpen publishes the open database and starts invalidation tracking before any
 * registered callbacks run. The invalidation tracker watches connection_table, clearAllTables
 * empties it, and connectionDao lazily builds one OldConnectionDao_Impl that all callers share.
 */
package com.zalvono.dscloud.model.room;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings("unchecked")
public class ConnectionDatabase_Impl extends ConnectionDatabase {
  /**
   * volatile so that a DAO published inside the synchronized block is seen fully built by threads
   * that read it without the lock.
   */
  private volatile OldConnectionDao _oldConnectionDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate version 4 matches ConnectionDatabase.DATABASE_VERSION. RoomOpenHelper compares the
    // two hash strings passed at the end with the hash stored in the database when it opens.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(4) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // IF NOT EXISTS makes this harmless on a database that already has the table. id is the
        // autoincrement key, and ds_id is the only column allowed to hold NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `connection_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `sess_id` TEXT NOT NULL, `user_input_address` TEXT NOT NULL, `server_ip` TEXT NOT NULL, `server_port` INTEGER NOT NULL, `account` TEXT NOT NULL, `client_name` TEXT NOT NULL, `ds_id` TEXT, `proto_version` INTEGER NOT NULL, `package_version` INTEGER NOT NULL, `package_major` INTEGER NOT NULL, `package_minor` INTEGER NOT NULL, `status` INTEGER NOT NULL, `conn_type` TEXT NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps a single identity row, overwriting it whenever the tables are
        // recreated; its hash equals the first string passed to RoomOpenHelper.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"5ff8064ed73aec8aebeef34fa74febbe\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only connection_table is dropped; room_master_table is left for createAllTables to
        // overwrite.
        _db.execSQL("DROP TABLE IF EXISTS `connection_table`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // mCallbacks is null when no callbacks were registered; otherwise each one sees the newly
        // created database in list order.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is set and invalidation tracking is initialised before the callbacks run, so a
        // callback that uses this database finds it ready.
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
        // Each Column holds the name, SQL type, NOT NULL flag and primary key position; id has
        // position 1 as the sole key column, all others have 0, and ds_id alone has the flag
        // false.
        final HashMap<String, TableInfo.Column> _columnsConnectionTable = new HashMap<String, TableInfo.Column>(14);
        _columnsConnectionTable.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsConnectionTable.put("sess_id", new TableInfo.Column("sess_id", "TEXT", true, 0));
        _columnsConnectionTable.put("user_input_address", new TableInfo.Column("user_input_address", "TEXT", true, 0));
        _columnsConnectionTable.put("server_ip", new TableInfo.Column("server_ip", "TEXT", true, 0));
        _columnsConnectionTable.put("server_port", new TableInfo.Column("server_port", "INTEGER", true, 0));
        _columnsConnectionTable.put("account", new TableInfo.Column("account", "TEXT", true, 0));
        _columnsConnectionTable.put("client_name", new TableInfo.Column("client_name", "TEXT", true, 0));
        _columnsConnectionTable.put("ds_id", new TableInfo.Column("ds_id", "TEXT", false, 0));
        _columnsConnectionTable.put("proto_version", new TableInfo.Column("proto_version", "INTEGER", true, 0));
        _columnsConnectionTable.put("package_version", new TableInfo.Column("package_version", "INTEGER", true, 0));
        _columnsConnectionTable.put("package_major", new TableInfo.Column("package_major", "INTEGER", true, 0));
        _columnsConnectionTable.put("package_minor", new TableInfo.Column("package_minor", "INTEGER", true, 0));
        _columnsConnectionTable.put("status", new TableInfo.Column("status", "INTEGER", true, 0));
        _columnsConnectionTable.put("conn_type", new TableInfo.Column("conn_type", "TEXT", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysConnectionTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesConnectionTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoConnectionTable = new TableInfo("connection_table", _columnsConnectionTable, _foreignKeysConnectionTable, _indicesConnectionTable);
        // Reads the actual schema of connection_table from the migrated database.
        final TableInfo _existingConnectionTable = TableInfo.read(_db, "connection_table");
        // Any difference fails the open and puts both the expected and the found shape in the
        // message, for example a migration that left ds_id NOT NULL or dropped conn_type.
        if (! _infoConnectionTable.equals(_existingConnectionTable)) {
          throw new IllegalStateException("Migration didn't properly handle connection_table(com.zalvono.dscloud.model.room.OldConnectionEntity).\n"
                  + " Expected:\n" + _infoConnectionTable + "\n"
                  + " Found:\n" + _existingConnectionTable);
        }
      }
    }, "5ff8064ed73aec8aebeef34fa74febbe", "f7d4019c5c0263270e5f162ece05529c");
    // The helper uses the configured database name and the callback above, so creation, migration
    // checks and onOpen happen through it.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Only connection_table is watched, so observers hear of changes to that table alone.
    return new InvalidationTracker(this, "connection_table");
  }

  @Override
  public void clearAllTables() {
    // Rejects calls made from the main thread unless main-thread queries are allowed on this
    // database.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      // The delete runs inside a transaction so that a failure leaves the table as it was.
      _db.execSQL("DELETE FROM `connection_table`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs after endTransaction whether or not the delete succeeded. The FULL checkpoint moves
      // the write-ahead log into the main file, and VACUUM runs only when no outer transaction is
      // still open, since SQLite refuses to vacuum inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public OldConnectionDao connectionDao() {
    // Returns the DAO without locking once it exists; the second check inside synchronized makes
    // two first callers still share one instance.
    if (_oldConnectionDao != null) {
      return _oldConnectionDao;
    } else {
      synchronized(this) {
        if(_oldConnectionDao == null) {
          _oldConnectionDao = new OldConnectionDao_Impl(this);
        }
        return _oldConnectionDao;
      }
    }
  }
}
