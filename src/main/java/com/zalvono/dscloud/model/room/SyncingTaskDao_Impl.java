/*
 * Stores and reads sync task records in the syncing_task table through Room's support SQLite API,
 * as the implementation of SyncingTaskDao. The constructor builds one insertion adapter and eight
 * shared DELETE or UPDATE statements, all over the same RoomDatabase. Each write method follows
 * the same pattern: it acquires its statement, binds arguments in placeholder order, runs it
 * inside a transaction that commits only if execution returns, and releases the statement in
 * finally. Strings bind as text or SQL NULL, booleans as 1 or 0, and the nested LocalStorageInfo
 * is spread over three local_storage columns. The three read methods run SELECT * queries and
 * rebuild entities with one shared column-to-setter mapping, returning a list, one entity, or
 * null.
 */
package com.zalvono.dscloud.model.room;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps no row data of its own, so every read reflects the table at the moment of the call, and
 * every write goes straight to the database.
 */
public class SyncingTaskDao_Impl implements SyncingTaskDao {
  /**
   * The one database used by the insertion adapter, every shared statement and every read query;
   * all transactions in this class are begun and ended on it.
   */
  private final RoomDatabase __db;

  /**
   * Turns a SyncingTaskEntity into the 20-column INSERT built below; only insert uses it.
   */
  private final EntityInsertionAdapter __insertionAdapterOfSyncingTaskEntity;

  /**
   * Reusable statement that empties the whole table; it has no placeholders, so deleteAll binds
   * nothing.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * This statement and each one after it ends in WHERE id= (?), so the row id is always the last
   * placeholder and every caller binds it last.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  /**
   * Sets connection_id for one row; updateConnectionId binds the new value as a long.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateConnectionId;

  /**
   * Writes the sync_type column, the same column the read methods pass to setTypeId.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateConnectionStatus;

  /**
   * Sets read_only for one row, using the same 1 or 0 encoding that insert uses.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateReadOnly;

  /**
   * Sets two columns in one statement, local_storage_path first and local_path second, and
   * updateLocalPath binds them in that order.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateLocalPath;

  /**
   * Sets share_name first and virtual_path second; updateShareFolder binds its strings in that
   * order.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateShareFolder;

  /**
   * Rewrites six option columns in one statement, so changing any single option still overwrites
   * all six.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateOptions;

  /**
   * Only builds the statement objects; no SQL is compiled or run here, because each object asks
   * for its query when it is first acquired.
   */
  public SyncingTaskDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSyncingTaskEntity = new EntityInsertionAdapter<SyncingTaskEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) stores NULL in id when the entity's id is 0, which leaves the database to
        // supply the key under its own rules, while a nonzero id such as 7 is stored as 7. OR
        // ABORT makes a conflicting row, such as one with a duplicate id, fail this statement
        // instead of replacing the existing row.
        return "INSERT OR ABORT INTO `syncing_task`(`id`,`local_path`,`virtual_path`,`remote_path`,`config_path`,`connection_id`,`node_id`,`view_id`,`share_name`,`sync_type`,`file_size`,`file_format`,`read_only`,`is_recursive`,`media_index`,`sync_direction`,`dont_sync_remove`,`local_storage_type`,`local_storage_path`,`local_session_root_path`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SyncingTaskEntity value) {
        // The raw id is bound here, and the nullif in the SQL is what handles an id of 0.
        stmt.bindLong(1, value.getId());
        // Each nullable string is checked first and written as SQL NULL when absent, because
        // bindString is documented to take a non-null value.
        if (value.getLocal() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getLocal());
        }
        if (value.getVirtual() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getVirtual());
        }
        if (value.getRemote() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getRemote());
        }
        if (value.getConfig() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getConfig());
        }
        if (value.getConnId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getConnId());
        }
        if (value.getNodeId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getNodeId());
        }
        if (value.getViewId() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getViewId());
        }
        if (value.getShareName() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getShareName());
        }
        // sync_type, file_size and file_format are primitives and always bound, so an unset value
        // is stored as 0, never as NULL.
        stmt.bindLong(10, value.getTypeId());
        stmt.bindLong(11, value.getFileSize());
        stmt.bindLong(12, value.getFileFormat());
        final int _tmp;
        // Each boolean is stored as 1 or 0; the readers treat any nonzero stored value as true.
        _tmp = value.isReadOnly() ? 1 : 0;
        stmt.bindLong(13, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isRecursive() ? 1 : 0;
        stmt.bindLong(14, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.isMediaIndex() ? 1 : 0;
        stmt.bindLong(15, _tmp_2);
        // sync_direction is the only nullable text among the option columns, and an absent value
        // is stored as NULL.
        if (value.getSyncDirection() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getSyncDirection());
        }
        final int _tmp_3;
        _tmp_3 = value.isDontSyncRemove() ? 1 : 0;
        stmt.bindLong(17, _tmp_3);
        // The embedded LocalStorageInfo is flattened into placeholders 18 to 20, and each of its
        // three strings is checked for null separately.
        final LocalStorageInfo _tmpLocalStorageInfo = value.getLocalStorageInfo();
        if (_tmpLocalStorageInfo != null) {
          if (_tmpLocalStorageInfo.getLocalStorageType() == null) {
            stmt.bindNull(18);
          } else {
            stmt.bindString(18, _tmpLocalStorageInfo.getLocalStorageType());
          }
          if (_tmpLocalStorageInfo.getLocalStoragePath() == null) {
            stmt.bindNull(19);
          } else {
            stmt.bindString(19, _tmpLocalStorageInfo.getLocalStoragePath());
          }
          if (_tmpLocalStorageInfo.getLocalSessionRootPath() == null) {
            stmt.bindNull(20);
          } else {
            stmt.bindString(20, _tmpLocalStorageInfo.getLocalSessionRootPath());
          }
        } else {
          // When there is no info object, all three columns become NULL. Reading such a row back
          // still gives a non-null LocalStorageInfo whose three fields are null, so a null info
          // does not survive a round trip.
          stmt.bindNull(18);
          stmt.bindNull(19);
          stmt.bindNull(20);
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM syncing_task";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM syncing_task WHERE id= (?)";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateConnectionId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE syncing_task SET connection_id = (?) WHERE id= (?)";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateConnectionStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE syncing_task SET sync_type = (?) WHERE id= (?)";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateReadOnly = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE syncing_task SET read_only = (?) WHERE id= (?)";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateLocalPath = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE syncing_task SET local_storage_path = (?), local_path = (?) WHERE id= (?)";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateShareFolder = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE syncing_task SET share_name = (?), virtual_path = (?) WHERE id= (?)";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateOptions = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE syncing_task SET file_size = (?), file_format = (?), is_recursive = (?), media_index = (?), sync_direction = (?), dont_sync_remove = (?)  WHERE id= (?)";
        return _query;
      }
    };
  }

  /**
   * Returns the new row's rowid from insertAndReturnId. If the insert throws, for example on an OR
   * ABORT conflict, setTransactionSuccessful is skipped and endTransaction rolls the insert back,
   * so the exception reaches the caller with no row written.
   */
  @Override
  public long insert(final SyncingTaskEntity st) {
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfSyncingTaskEntity.insertAndReturnId(st);
      // Success is marked only after the insert has returned, so endTransaction commits exactly
      // the one row just written.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // The statement is acquired before the transaction starts and released in finally after the
    // transaction ends, so it is handed back for reuse even if execution throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      // Reaching this line means the delete succeeded, so endTransaction commits; any exception
      // skips this line and the delete is rolled back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public int deleteById(final long taskId) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    __db.beginTransaction();
    try {
      // The id fills the only placeholder, the one in the WHERE clause.
      _stmt.bindLong(1, taskId);
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteById.release(_stmt);
    }
  }

  @Override
  public int updateConnectionId(final long taskId, final int connId) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateConnectionId.acquire();
    __db.beginTransaction();
    try {
      long _tmp;
      // The int is widened to long for the integer bind; for example, a connId of 5 is stored as
      // the integer 5.
      _tmp = (long)connId;
      _stmt.bindLong(1, _tmp);
      // Order matters: placeholder 1 is the new value in SET and placeholder 2 is the id in WHERE.
      _stmt.bindLong(2, taskId);
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateConnectionId.release(_stmt);
    }
  }

  @Override
  public int updateConnectionStatus(final long taskId, final int type) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateConnectionStatus.acquire();
    __db.beginTransaction();
    try {
      long _tmp;
      _tmp = (long)type;
      // The widened type goes into the SET placeholder, and taskId follows in the WHERE
      // placeholder.
      _stmt.bindLong(1, _tmp);
      _stmt.bindLong(2, taskId);
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateConnectionStatus.release(_stmt);
    }
  }

  @Override
  public int updateReadOnly(final long taskId, final boolean readOnly) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateReadOnly.acquire();
    __db.beginTransaction();
    try {
      long _tmp;
      // true becomes 1L and false becomes 0L, matching how insert stores read_only and how the
      // readers decode it.
      _tmp = readOnly ? 1L : 0L;
      _stmt.bindLong(1, _tmp);
      _stmt.bindLong(2, taskId);
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateReadOnly.release(_stmt);
    }
  }

  @Override
  public int updateLocalPath(final long taskId, final String localStoragePath,
      final String localPath) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateLocalPath.acquire();
    __db.beginTransaction();
    try {
      // _argIndex is set explicitly before each bind, so positions 1, 2 and 3 follow the
      // placeholder order in the SQL, with the id last.
      int _argIndex = 1;
      if (localStoragePath == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, localStoragePath);
      }
      _argIndex = 2;
      if (localPath == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, localPath);
      }
      _argIndex = 3;
      _stmt.bindLong(_argIndex, taskId);
      // The result is the changed-row count, which is 1 for an existing id and 0 otherwise.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateLocalPath.release(_stmt);
    }
  }

  @Override
  public int updateShareFolder(final long taskId, final String shareName,
      final String virtualPath) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateShareFolder.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      if (shareName == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, shareName);
      }
      _argIndex = 2;
      if (virtualPath == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, virtualPath);
      }
      _argIndex = 3;
      _stmt.bindLong(_argIndex, taskId);
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateShareFolder.release(_stmt);
    }
  }

  @Override
  public int updateOptions(final long taskId, final int fileSize, final int fileFormat,
      final boolean isRecursive, final boolean isMediaIndex, final String syncDirection,
      final boolean ifRemove) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateOptions.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      long _tmp;
      // fileSize is cast to long explicitly; fileFormat on the next bind is widened implicitly,
      // with the same result.
      _tmp = (long)fileSize;
      _stmt.bindLong(_argIndex, _tmp);
      _argIndex = 2;
      _stmt.bindLong(_argIndex, fileFormat);
      _argIndex = 3;
      final int _tmp_1;
      // Each boolean option becomes 1 or 0, matching the encoding used by insert and decoded by
      // the readers.
      _tmp_1 = isRecursive ? 1 : 0;
      _stmt.bindLong(_argIndex, _tmp_1);
      _argIndex = 4;
      final int _tmp_2;
      _tmp_2 = isMediaIndex ? 1 : 0;
      _stmt.bindLong(_argIndex, _tmp_2);
      _argIndex = 5;
      // syncDirection is the only argument here that can be null, and a null value writes SQL
      // NULL.
      if (syncDirection == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, syncDirection);
      }
      _argIndex = 6;
      final int _tmp_3;
      _tmp_3 = ifRemove ? 1 : 0;
      _stmt.bindLong(_argIndex, _tmp_3);
      _argIndex = 7;
      // taskId goes last, into the WHERE placeholder; a mismatch here would update a different row
      // or none.
      _stmt.bindLong(_argIndex, taskId);
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateOptions.release(_stmt);
    }
  }

  @Override
  public List<SyncingTaskEntity> loadAll() {
    final String _sql = "SELECT * FROM syncing_task ORDER BY id ASC";
    // Takes a query object for this SQL with zero arguments from Room's shared pool. release in
    // finally returns it to the pool, so it must not be kept past this method.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The query runs without an explicit transaction, and the cursor is closed in finally even if
    // mapping a row throws.
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up once by name, before the loop. getColumnIndexOrThrow throws
      // IllegalArgumentException if the result lacks any of these columns, which also stops the
      // method before any row is read.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfLocal = _cursor.getColumnIndexOrThrow("local_path");
      final int _cursorIndexOfVirtual = _cursor.getColumnIndexOrThrow("virtual_path");
      final int _cursorIndexOfRemote = _cursor.getColumnIndexOrThrow("remote_path");
      final int _cursorIndexOfConfig = _cursor.getColumnIndexOrThrow("config_path");
      final int _cursorIndexOfConnId = _cursor.getColumnIndexOrThrow("connection_id");
      final int _cursorIndexOfNodeId = _cursor.getColumnIndexOrThrow("node_id");
      final int _cursorIndexOfViewId = _cursor.getColumnIndexOrThrow("view_id");
      final int _cursorIndexOfShareName = _cursor.getColumnIndexOrThrow("share_name");
      final int _cursorIndexOfTypeId = _cursor.getColumnIndexOrThrow("sync_type");
      final int _cursorIndexOfFileSize = _cursor.getColumnIndexOrThrow("file_size");
      final int _cursorIndexOfFileFormat = _cursor.getColumnIndexOrThrow("file_format");
      final int _cursorIndexOfReadOnly = _cursor.getColumnIndexOrThrow("read_only");
      final int _cursorIndexOfIsRecursive = _cursor.getColumnIndexOrThrow("is_recursive");
      final int _cursorIndexOfIsMediaIndex = _cursor.getColumnIndexOrThrow("media_index");
      final int _cursorIndexOfSyncDirection = _cursor.getColumnIndexOrThrow("sync_direction");
      final int _cursorIndexOfDontSyncRemove = _cursor.getColumnIndexOrThrow("dont_sync_remove");
      final int _cursorIndexOfLocalStorageType = _cursor.getColumnIndexOrThrow("local_storage_type");
      final int _cursorIndexOfLocalStoragePath = _cursor.getColumnIndexOrThrow("local_storage_path");
      final int _cursorIndexOfLocalSessionRootPath = _cursor.getColumnIndexOrThrow("local_session_root_path");
      // The list is presized to the cursor's row count, so adding rows in the loop does not need
      // to grow it.
      final List<SyncingTaskEntity> _result = new ArrayList<SyncingTaskEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        // A fresh LocalStorageInfo is built for every row, even when all three of its columns are
        // NULL, so each returned entity has a non-null info object.
        final LocalStorageInfo _localStorageInfo = new LocalStorageInfo();
        _localStorageInfo.setLocalStorageType(_cursor.getString(_cursorIndexOfLocalStorageType));
        _localStorageInfo.setLocalStoragePath(_cursor.getString(_cursorIndexOfLocalStoragePath));
        _localStorageInfo.setLocalSessionRootPath(_cursor.getString(_cursorIndexOfLocalSessionRootPath));
        final SyncingTaskEntity _item;
        _item = new SyncingTaskEntity();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpLocal;
        _tmpLocal = _cursor.getString(_cursorIndexOfLocal);
        _item.setLocal(_tmpLocal);
        final String _tmpVirtual;
        _tmpVirtual = _cursor.getString(_cursorIndexOfVirtual);
        _item.setVirtual(_tmpVirtual);
        final String _tmpRemote;
        _tmpRemote = _cursor.getString(_cursorIndexOfRemote);
        _item.setRemote(_tmpRemote);
        final String _tmpConfig;
        _tmpConfig = _cursor.getString(_cursorIndexOfConfig);
        _item.setConfig(_tmpConfig);
        final String _tmpConnId;
        _tmpConnId = _cursor.getString(_cursorIndexOfConnId);
        _item.setConnId(_tmpConnId);
        final String _tmpNodeId;
        _tmpNodeId = _cursor.getString(_cursorIndexOfNodeId);
        _item.setNodeId(_tmpNodeId);
        final String _tmpViewId;
        _tmpViewId = _cursor.getString(_cursorIndexOfViewId);
        _item.setViewId(_tmpViewId);
        final String _tmpShareName;
        _tmpShareName = _cursor.getString(_cursorIndexOfShareName);
        _item.setShareName(_tmpShareName);
        final int _tmpTypeId;
        _tmpTypeId = _cursor.getInt(_cursorIndexOfTypeId);
        _item.setTypeId(_tmpTypeId);
        final int _tmpFileSize;
        _tmpFileSize = _cursor.getInt(_cursorIndexOfFileSize);
        _item.setFileSize(_tmpFileSize);
        final int _tmpFileFormat;
        _tmpFileFormat = _cursor.getInt(_cursorIndexOfFileFormat);
        _item.setFileFormat(_tmpFileFormat);
        final boolean _tmpReadOnly;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfReadOnly);
        // Any nonzero stored value reads as true, so 1 or 2 both give true and only 0 gives false.
        _tmpReadOnly = _tmp != 0;
        _item.setReadOnly(_tmpReadOnly);
        final boolean _tmpIsRecursive;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsRecursive);
        _tmpIsRecursive = _tmp_1 != 0;
        _item.setRecursive(_tmpIsRecursive);
        final boolean _tmpIsMediaIndex;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsMediaIndex);
        _tmpIsMediaIndex = _tmp_2 != 0;
        _item.setMediaIndex(_tmpIsMediaIndex);
        final String _tmpSyncDirection;
        _tmpSyncDirection = _cursor.getString(_cursorIndexOfSyncDirection);
        _item.setSyncDirection(_tmpSyncDirection);
        final boolean _tmpDontSyncRemove;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfDontSyncRemove);
        _tmpDontSyncRemove = _tmp_3 != 0;
        _item.setDontSyncRemove(_tmpDontSyncRemove);
        // The info object is attached last; it is separate for each entity, so changing one item's
        // info does not affect another item.
        _item.setLocalStorageInfo(_localStorageInfo);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public SyncingTaskEntity loadById(final String taskId) {
    final String _sql = "SELECT * FROM syncing_task WHERE id= (?)";
    // Takes a pooled query with room for one argument, which must be bound before the query runs
    // on the next lines.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (taskId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, taskId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfLocal = _cursor.getColumnIndexOrThrow("local_path");
      final int _cursorIndexOfVirtual = _cursor.getColumnIndexOrThrow("virtual_path");
      final int _cursorIndexOfRemote = _cursor.getColumnIndexOrThrow("remote_path");
      final int _cursorIndexOfConfig = _cursor.getColumnIndexOrThrow("config_path");
      final int _cursorIndexOfConnId = _cursor.getColumnIndexOrThrow("connection_id");
      final int _cursorIndexOfNodeId = _cursor.getColumnIndexOrThrow("node_id");
      final int _cursorIndexOfViewId = _cursor.getColumnIndexOrThrow("view_id");
      final int _cursorIndexOfShareName = _cursor.getColumnIndexOrThrow("share_name");
      final int _cursorIndexOfTypeId = _cursor.getColumnIndexOrThrow("sync_type");
      final int _cursorIndexOfFileSize = _cursor.getColumnIndexOrThrow("file_size");
      final int _cursorIndexOfFileFormat = _cursor.getColumnIndexOrThrow("file_format");
      final int _cursorIndexOfReadOnly = _cursor.getColumnIndexOrThrow("read_only");
      final int _cursorIndexOfIsRecursive = _cursor.getColumnIndexOrThrow("is_recursive");
      final int _cursorIndexOfIsMediaIndex = _cursor.getColumnIndexOrThrow("media_index");
      final int _cursorIndexOfSyncDirection = _cursor.getColumnIndexOrThrow("sync_direction");
      final int _cursorIndexOfDontSyncRemove = _cursor.getColumnIndexOrThrow("dont_sync_remove");
      final int _cursorIndexOfLocalStorageType = _cursor.getColumnIndexOrThrow("local_storage_type");
      final int _cursorIndexOfLocalStoragePath = _cursor.getColumnIndexOrThrow("local_storage_path");
      final int _cursorIndexOfLocalSessionRootPath = _cursor.getColumnIndexOrThrow("local_session_root_path");
      final SyncingTaskEntity _result;
      // Only the first row is mapped, and any further rows are ignored.
      if(_cursor.moveToFirst()) {
        final LocalStorageInfo _localStorageInfo = new LocalStorageInfo();
        _localStorageInfo.setLocalStorageType(_cursor.getString(_cursorIndexOfLocalStorageType));
        _localStorageInfo.setLocalStoragePath(_cursor.getString(_cursorIndexOfLocalStoragePath));
        _localStorageInfo.setLocalSessionRootPath(_cursor.getString(_cursorIndexOfLocalSessionRootPath));
        _result = new SyncingTaskEntity();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpLocal;
        _tmpLocal = _cursor.getString(_cursorIndexOfLocal);
        _result.setLocal(_tmpLocal);
        final String _tmpVirtual;
        _tmpVirtual = _cursor.getString(_cursorIndexOfVirtual);
        _result.setVirtual(_tmpVirtual);
        final String _tmpRemote;
        _tmpRemote = _cursor.getString(_cursorIndexOfRemote);
        _result.setRemote(_tmpRemote);
        final String _tmpConfig;
        _tmpConfig = _cursor.getString(_cursorIndexOfConfig);
        _result.setConfig(_tmpConfig);
        final String _tmpConnId;
        _tmpConnId = _cursor.getString(_cursorIndexOfConnId);
        _result.setConnId(_tmpConnId);
        final String _tmpNodeId;
        _tmpNodeId = _cursor.getString(_cursorIndexOfNodeId);
        _result.setNodeId(_tmpNodeId);
        final String _tmpViewId;
        _tmpViewId = _cursor.getString(_cursorIndexOfViewId);
        _result.setViewId(_tmpViewId);
        final String _tmpShareName;
        _tmpShareName = _cursor.getString(_cursorIndexOfShareName);
        _result.setShareName(_tmpShareName);
        final int _tmpTypeId;
        _tmpTypeId = _cursor.getInt(_cursorIndexOfTypeId);
        _result.setTypeId(_tmpTypeId);
        final int _tmpFileSize;
        _tmpFileSize = _cursor.getInt(_cursorIndexOfFileSize);
        _result.setFileSize(_tmpFileSize);
        final int _tmpFileFormat;
        _tmpFileFormat = _cursor.getInt(_cursorIndexOfFileFormat);
        _result.setFileFormat(_tmpFileFormat);
        final boolean _tmpReadOnly;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfReadOnly);
        _tmpReadOnly = _tmp != 0;
        _result.setReadOnly(_tmpReadOnly);
        final boolean _tmpIsRecursive;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsRecursive);
        _tmpIsRecursive = _tmp_1 != 0;
        _result.setRecursive(_tmpIsRecursive);
        final boolean _tmpIsMediaIndex;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsMediaIndex);
        _tmpIsMediaIndex = _tmp_2 != 0;
        _result.setMediaIndex(_tmpIsMediaIndex);
        final String _tmpSyncDirection;
        _tmpSyncDirection = _cursor.getString(_cursorIndexOfSyncDirection);
        _result.setSyncDirection(_tmpSyncDirection);
        final boolean _tmpDontSyncRemove;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfDontSyncRemove);
        _tmpDontSyncRemove = _tmp_3 != 0;
        _result.setDontSyncRemove(_tmpDontSyncRemove);
        _result.setLocalStorageInfo(_localStorageInfo);
      } else {
        // No matching row yields null rather than an exception, so callers must check the result
        // before using it.
        _result = null;
      }
      // _result is final and assigned on both branches, so it is either a fully populated entity
      // or null, never half built.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public SyncingTaskEntity loadByPath(final String path) {
    final String _sql = "SELECT * FROM syncing_task WHERE local_path= (?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (path == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, path);
    }
    // The pooled statement already carries its bound path when the query runs; the cursor it
    // returns is closed in finally.
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfLocal = _cursor.getColumnIndexOrThrow("local_path");
      final int _cursorIndexOfVirtual = _cursor.getColumnIndexOrThrow("virtual_path");
      final int _cursorIndexOfRemote = _cursor.getColumnIndexOrThrow("remote_path");
      final int _cursorIndexOfConfig = _cursor.getColumnIndexOrThrow("config_path");
      final int _cursorIndexOfConnId = _cursor.getColumnIndexOrThrow("connection_id");
      final int _cursorIndexOfNodeId = _cursor.getColumnIndexOrThrow("node_id");
      final int _cursorIndexOfViewId = _cursor.getColumnIndexOrThrow("view_id");
      final int _cursorIndexOfShareName = _cursor.getColumnIndexOrThrow("share_name");
      final int _cursorIndexOfTypeId = _cursor.getColumnIndexOrThrow("sync_type");
      final int _cursorIndexOfFileSize = _cursor.getColumnIndexOrThrow("file_size");
      final int _cursorIndexOfFileFormat = _cursor.getColumnIndexOrThrow("file_format");
      final int _cursorIndexOfReadOnly = _cursor.getColumnIndexOrThrow("read_only");
      final int _cursorIndexOfIsRecursive = _cursor.getColumnIndexOrThrow("is_recursive");
      final int _cursorIndexOfIsMediaIndex = _cursor.getColumnIndexOrThrow("media_index");
      final int _cursorIndexOfSyncDirection = _cursor.getColumnIndexOrThrow("sync_direction");
      final int _cursorIndexOfDontSyncRemove = _cursor.getColumnIndexOrThrow("dont_sync_remove");
      final int _cursorIndexOfLocalStorageType = _cursor.getColumnIndexOrThrow("local_storage_type");
      final int _cursorIndexOfLocalStoragePath = _cursor.getColumnIndexOrThrow("local_storage_path");
      final int _cursorIndexOfLocalSessionRootPath = _cursor.getColumnIndexOrThrow("local_session_root_path");
      final SyncingTaskEntity _result;
      // Row mapping mirrors loadById column for column. Any change to the entity's columns has to
      // be made in all three readers and in bind.
      if(_cursor.moveToFirst()) {
        final LocalStorageInfo _localStorageInfo = new LocalStorageInfo();
        _localStorageInfo.setLocalStorageType(_cursor.getString(_cursorIndexOfLocalStorageType));
        _localStorageInfo.setLocalStoragePath(_cursor.getString(_cursorIndexOfLocalStoragePath));
        _localStorageInfo.setLocalSessionRootPath(_cursor.getString(_cursorIndexOfLocalSessionRootPath));
        _result = new SyncingTaskEntity();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpLocal;
        _tmpLocal = _cursor.getString(_cursorIndexOfLocal);
        _result.setLocal(_tmpLocal);
        final String _tmpVirtual;
        _tmpVirtual = _cursor.getString(_cursorIndexOfVirtual);
        _result.setVirtual(_tmpVirtual);
        final String _tmpRemote;
        _tmpRemote = _cursor.getString(_cursorIndexOfRemote);
        _result.setRemote(_tmpRemote);
        final String _tmpConfig;
        _tmpConfig = _cursor.getString(_cursorIndexOfConfig);
        _result.setConfig(_tmpConfig);
        final String _tmpConnId;
        _tmpConnId = _cursor.getString(_cursorIndexOfConnId);
        _result.setConnId(_tmpConnId);
        final String _tmpNodeId;
        _tmpNodeId = _cursor.getString(_cursorIndexOfNodeId);
        _result.setNodeId(_tmpNodeId);
        final String _tmpViewId;
        _tmpViewId = _cursor.getString(_cursorIndexOfViewId);
        _result.setViewId(_tmpViewId);
        final String _tmpShareName;
        _tmpShareName = _cursor.getString(_cursorIndexOfShareName);
        _result.setShareName(_tmpShareName);
        final int _tmpTypeId;
        _tmpTypeId = _cursor.getInt(_cursorIndexOfTypeId);
        _result.setTypeId(_tmpTypeId);
        final int _tmpFileSize;
        _tmpFileSize = _cursor.getInt(_cursorIndexOfFileSize);
        _result.setFileSize(_tmpFileSize);
        final int _tmpFileFormat;
        _tmpFileFormat = _cursor.getInt(_cursorIndexOfFileFormat);
        _result.setFileFormat(_tmpFileFormat);
        final boolean _tmpReadOnly;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfReadOnly);
        _tmpReadOnly = _tmp != 0;
        _result.setReadOnly(_tmpReadOnly);
        final boolean _tmpIsRecursive;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsRecursive);
        _tmpIsRecursive = _tmp_1 != 0;
        _result.setRecursive(_tmpIsRecursive);
        final boolean _tmpIsMediaIndex;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsMediaIndex);
        _tmpIsMediaIndex = _tmp_2 != 0;
        _result.setMediaIndex(_tmpIsMediaIndex);
        final String _tmpSyncDirection;
        _tmpSyncDirection = _cursor.getString(_cursorIndexOfSyncDirection);
        _result.setSyncDirection(_tmpSyncDirection);
        final boolean _tmpDontSyncRemove;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfDontSyncRemove);
        _tmpDontSyncRemove = _tmp_3 != 0;
        _result.setDontSyncRemove(_tmpDontSyncRemove);
        _result.setLocalStorageInfo(_localStorageInfo);
      } else {
        // An unmatched path gives null, the same contract as loadById.
        _result = null;
      }
      return _result;
    } finally {
      // The cursor and the pooled query are both released on every path, including when
      // getColumnIndexOrThrow throws.
      _cursor.close();
      _statement.release();
    }
  }
}
