/*
 * Maps ConnectionEntity objects to and from rows of the `connection` table and carries out the
 * writes and lookups that ConnectionDao declares. The constructor builds one insertion adapter and
 * one shared statement per fixed write. Each of these only supplies its SQL text for the
 * RoomDatabase to prepare. Every write method acquires its shared statement, binds arguments in
 * the placeholder order of its SQL, runs it in its own transaction, and releases the statement
 * after the transaction ends. loadAll reads on the calling thread, while loadById and
 * queryConnectionIdByUserAddress bind their arguments at once but run the query only when the
 * returned Maybe is subscribed. The one Converters instance turns the Date column into a nullable
 * Long and back, for both writes and reads.
 */
package com.zalvono.dscloud.model.room;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import io.reactivex.Maybe;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
public class ConnectionDao_Impl implements ConnectionDao {
  /**
   * Every statement, query and transaction in this class runs against this database.
   */
  private final RoomDatabase __db;
  private final EntityInsertionAdapter __insertionAdapterOfConnectionEntity;
  /**
   * Each shared statement here is reused across calls to its method, so every acquire must be
   * paired with a release in a finally block.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;
  private final SharedSQLiteStatement __preparedStmtOfDeleteById;
  private final SharedSQLiteStatement __preparedStmtOfUpdateDsId;
  private final SharedSQLiteStatement __preparedStmtOfUpdateStatus;
  private final SharedSQLiteStatement __preparedStmtOfUpdateLatestConnectedDate;
  private final SharedSQLiteStatement __preparedStmtOfUpdateVersion;
  private final SharedSQLiteStatement __preparedStmtOfUpdateAddress;
  /**
   * Shared by insert, updateLatestConnectedDate and both entity readers for the Date to Long
   * conversion in each direction.
   */
  private final Converters __converters = new Converters();
  public ConnectionDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfConnectionEntity = new EntityInsertionAdapter<ConnectionEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) stores an id of 0 as NULL, which lets the database choose the key when id
        // is its integer primary key; any other id is stored as given. OR ABORT makes a constraint
        // violation abort this statement and throw instead of replacing a row.
        return "INSERT OR ABORT INTO `connection`(`id`,`encrypted_session_token`,`user_input_address`,`server_ip`,`server_port`,`account`,`client_name`,`ds_id`,`proto_version`,`package_version`,`package_major`,`package_minor`,`status`,`latest_connected_date`,`conn_type`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ConnectionEntity value) {
        // Indexes 1 to 15 follow the column list in createQuery, so adding or reordering a column
        // means changing both together.
        stmt.bindLong(1, value.getId());
        // Nullable strings are bound through bindNull explicitly, because bindString on an Android
        // SQLite statement rejects a null value.
        if (value.getEncryptedSessionToken() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getEncryptedSessionToken());
        }
        if (value.getUerInputAddress() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getUerInputAddress());
        }
        if (value.getServerIp() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getServerIp());
        }
        // Primitive int fields are bound directly and need no null check.
        stmt.bindLong(5, value.getServerPort());
        if (value.getAccount() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getAccount());
        }
        if (value.getClientName() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getClientName());
        }
        if (value.getDsId() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getDsId());
        }
        stmt.bindLong(9, value.getProtocolVersion());
        stmt.bindLong(10, value.getPackageVersion());
        stmt.bindLong(11, value.getPackageMajor());
        stmt.bindLong(12, value.getPackageMinor());
        stmt.bindLong(13, value.getStatus());
        final Long _tmp;
        // The Date goes through the converter first, and a null result is stored as NULL in
        // latest_connected_date.
        _tmp = __converters.dateToTimestamp(value.getLatestConnectedDate());
        if (_tmp == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, _tmp);
        }
        if (value.getConnectionType() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getConnectionType());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM connection";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM connection WHERE id= (?)";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateDsId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE connection SET ds_id = (?) WHERE id= (?)";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE connection SET status = (?) WHERE id= (?)";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateLatestConnectedDate = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE connection SET latest_connected_date = (?) WHERE id= (?)";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateVersion = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The placeholder order is major, minor, version, id, which differs from the parameter
        // order of updateVersion; the binding there follows this SQL.
        final String _query = "UPDATE connection SET package_major = (?), package_minor = (?), package_version = (?)  WHERE id= (?)";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateAddress = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The placeholders run ip, port, conn_type, id, and updateAddress binds them in that
        // order.
        final String _query = "UPDATE connection SET server_ip = (?), server_port = (?), conn_type = (?)  WHERE id= (?)";
        return _query;
      }
    };
  }

  @Override
  public long insert(final ConnectionEntity connection) {
    // The insert runs inside a transaction so that a failure rolls it back; insertAndReturnId
    // yields the row id of the new row.
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfConnectionEntity.insertAndReturnId(connection);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // This runs on both success and exception. If a throw skipped setTransactionSuccessful, the
      // transaction rolls back and the exception propagates to the caller.
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // The statement is acquired before the transaction and released only after endTransaction in
    // finally, so it is returned even when execution throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // Removes every row of the connection table; the affected-row count is discarded.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public int deleteById(final int id) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    __db.beginTransaction();
    try {
      _stmt.bindLong(1, id);
      // executeUpdateDelete returns how many rows matched, so 0 means no row had this id.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteById.release(_stmt);
    }
  }

  @Override
  public int updateDsId(final int id, final String dsId) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateDsId.acquire();
    __db.beginTransaction();
    try {
      // dsId goes to placeholder 1 and id to placeholder 2, matching the SQL; a null dsId clears
      // the column to NULL.
      int _argIndex = 1;
      if (dsId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, dsId);
      }
      _argIndex = 2;
      _stmt.bindLong(_argIndex, id);
      // Returns the number of rows changed, for example 0 when no row has this id, in which case
      // the table stays untouched.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateDsId.release(_stmt);
    }
  }

  @Override
  public int updateStatus(final int id, final int status) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateStatus.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // status is bound first and id second, in the order of the SET and WHERE placeholders.
      _stmt.bindLong(_argIndex, status);
      _argIndex = 2;
      _stmt.bindLong(_argIndex, id);
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateStatus.release(_stmt);
    }
  }

  @Override
  public int updateLatestConnectedDate(final int id, final Date date) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateLatestConnectedDate.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      final Long _tmp;
      // A null date converts to a null Long, so latest_connected_date is set to NULL for that row.
      _tmp = __converters.dateToTimestamp(date);
      if (_tmp == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _tmp);
      }
      _argIndex = 2;
      _stmt.bindLong(_argIndex, id);
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateLatestConnectedDate.release(_stmt);
    }
  }

  @Override
  public int updateVersion(final int id, final int major, final int minor, final int version) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateVersion.acquire();
    __db.beginTransaction();
    try {
      // Example: updateVersion(3, 7, 1, 42) binds 7, 1, 42 and 3 to package_major, package_minor,
      // package_version and the id check, in that order.
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, major);
      _argIndex = 2;
      _stmt.bindLong(_argIndex, minor);
      _argIndex = 3;
      _stmt.bindLong(_argIndex, version);
      _argIndex = 4;
      _stmt.bindLong(_argIndex, id);
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateVersion.release(_stmt);
    }
  }

  @Override
  public int updateAddress(final int id, final String serverIp, final int serverPort,
      final String connType) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateAddress.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // A null serverIp or connType writes NULL into that column, while serverPort is always bound
      // as a number.
      if (serverIp == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, serverIp);
      }
      _argIndex = 2;
      _stmt.bindLong(_argIndex, serverPort);
      _argIndex = 3;
      if (connType == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, connType);
      }
      _argIndex = 4;
      _stmt.bindLong(_argIndex, id);
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateAddress.release(_stmt);
    }
  }

  @Override
  public List<ConnectionEntity> loadAll() {
    // Runs on the calling thread outside any transaction, and rows come back sorted by
    // user_input_address ascending.
    final String _sql = "SELECT * FROM connection ORDER BY user_input_address ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up by name once before the loop; getColumnIndexOrThrow throws
      // if the result lacks any of these columns.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfEncryptedSessionToken = _cursor.getColumnIndexOrThrow("encrypted_session_token");
      final int _cursorIndexOfUerInputAddress = _cursor.getColumnIndexOrThrow("user_input_address");
      final int _cursorIndexOfServerIp = _cursor.getColumnIndexOrThrow("server_ip");
      final int _cursorIndexOfServerPort = _cursor.getColumnIndexOrThrow("server_port");
      final int _cursorIndexOfAccount = _cursor.getColumnIndexOrThrow("account");
      final int _cursorIndexOfClientName = _cursor.getColumnIndexOrThrow("client_name");
      final int _cursorIndexOfDsId = _cursor.getColumnIndexOrThrow("ds_id");
      final int _cursorIndexOfProtocolVersion = _cursor.getColumnIndexOrThrow("proto_version");
      final int _cursorIndexOfPackageVersion = _cursor.getColumnIndexOrThrow("package_version");
      final int _cursorIndexOfPackageMajor = _cursor.getColumnIndexOrThrow("package_major");
      final int _cursorIndexOfPackageMinor = _cursor.getColumnIndexOrThrow("package_minor");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfLatestConnectedDate = _cursor.getColumnIndexOrThrow("latest_connected_date");
      final int _cursorIndexOfConnectionType = _cursor.getColumnIndexOrThrow("conn_type");
      // The list is presized to the row count, so an empty table gives an empty list, never null.
      final List<ConnectionEntity> _result = new ArrayList<ConnectionEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ConnectionEntity _item;
        _item = new ConnectionEntity();
        _item.setId(_cursor.getInt(_cursorIndexOfId));
        _item.setEncryptedSessionToken(_cursor.getString(_cursorIndexOfEncryptedSessionToken));
        _item.setUerInputAddress(_cursor.getString(_cursorIndexOfUerInputAddress));
        _item.setServerIp(_cursor.getString(_cursorIndexOfServerIp));
        _item.setServerPort(_cursor.getInt(_cursorIndexOfServerPort));
        _item.setAccount(_cursor.getString(_cursorIndexOfAccount));
        _item.setClientName(_cursor.getString(_cursorIndexOfClientName));
        _item.setDsId(_cursor.getString(_cursorIndexOfDsId));
        _item.setProtocolVersion(_cursor.getInt(_cursorIndexOfProtocolVersion));
        _item.setPackageVersion(_cursor.getInt(_cursorIndexOfPackageVersion));
        _item.setPackageMajor(_cursor.getInt(_cursorIndexOfPackageMajor));
        _item.setPackageMinor(_cursor.getInt(_cursorIndexOfPackageMinor));
        _item.setStatus(_cursor.getInt(_cursorIndexOfStatus));
        final Date _tmpLatestConnectedDate;
        final Long _tmp;
        // The date column is tested for NULL first so that a missing date reaches the converter as
        // a null Long instead of going through getLong.
        if (_cursor.isNull(_cursorIndexOfLatestConnectedDate)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfLatestConnectedDate);
        }
        _tmpLatestConnectedDate = __converters.fromTimestamp(_tmp);
        _item.setLatestConnectedDate(_tmpLatestConnectedDate);
        _item.setConnectionType(_cursor.getString(_cursorIndexOfConnectionType));
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the query object released even when mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Maybe<ConnectionEntity> loadById(final int id) {
    final String _sql = "SELECT * FROM connection WHERE id= (?)";
    // The id is bound now, when loadById is called, while the query itself waits until the Maybe
    // is subscribed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    // Maybe.fromCallable runs call() on each subscription, on whichever scheduler the subscriber
    // uses; a null return makes the Maybe complete empty instead of emitting a value.
    return Maybe.fromCallable(new Callable<ConnectionEntity>() {
      @Override
      public ConnectionEntity call() throws Exception {
        // Each run opens a fresh cursor over the same bound statement.
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfEncryptedSessionToken = _cursor.getColumnIndexOrThrow("encrypted_session_token");
          final int _cursorIndexOfUerInputAddress = _cursor.getColumnIndexOrThrow("user_input_address");
          final int _cursorIndexOfServerIp = _cursor.getColumnIndexOrThrow("server_ip");
          final int _cursorIndexOfServerPort = _cursor.getColumnIndexOrThrow("server_port");
          final int _cursorIndexOfAccount = _cursor.getColumnIndexOrThrow("account");
          final int _cursorIndexOfClientName = _cursor.getColumnIndexOrThrow("client_name");
          final int _cursorIndexOfDsId = _cursor.getColumnIndexOrThrow("ds_id");
          final int _cursorIndexOfProtocolVersion = _cursor.getColumnIndexOrThrow("proto_version");
          final int _cursorIndexOfPackageVersion = _cursor.getColumnIndexOrThrow("package_version");
          final int _cursorIndexOfPackageMajor = _cursor.getColumnIndexOrThrow("package_major");
          final int _cursorIndexOfPackageMinor = _cursor.getColumnIndexOrThrow("package_minor");
          final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
          final int _cursorIndexOfLatestConnectedDate = _cursor.getColumnIndexOrThrow("latest_connected_date");
          final int _cursorIndexOfConnectionType = _cursor.getColumnIndexOrThrow("conn_type");
          final ConnectionEntity _result;
          // Only the first row is read. When no row has this id, the result stays null and the
          // Maybe completes without a value.
          if(_cursor.moveToFirst()) {
            _result = new ConnectionEntity();
            _result.setId(_cursor.getInt(_cursorIndexOfId));
            _result.setEncryptedSessionToken(_cursor.getString(_cursorIndexOfEncryptedSessionToken));
            _result.setUerInputAddress(_cursor.getString(_cursorIndexOfUerInputAddress));
            _result.setServerIp(_cursor.getString(_cursorIndexOfServerIp));
            _result.setServerPort(_cursor.getInt(_cursorIndexOfServerPort));
            _result.setAccount(_cursor.getString(_cursorIndexOfAccount));
            _result.setClientName(_cursor.getString(_cursorIndexOfClientName));
            _result.setDsId(_cursor.getString(_cursorIndexOfDsId));
            _result.setProtocolVersion(_cursor.getInt(_cursorIndexOfProtocolVersion));
            _result.setPackageVersion(_cursor.getInt(_cursorIndexOfPackageVersion));
            _result.setPackageMajor(_cursor.getInt(_cursorIndexOfPackageMajor));
            _result.setPackageMinor(_cursor.getInt(_cursorIndexOfPackageMinor));
            _result.setStatus(_cursor.getInt(_cursorIndexOfStatus));
            final Date _tmpLatestConnectedDate;
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfLatestConnectedDate)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfLatestConnectedDate);
            }
            _tmpLatestConnectedDate = __converters.fromTimestamp(_tmp);
            _result.setLatestConnectedDate(_tmpLatestConnectedDate);
            _result.setConnectionType(_cursor.getString(_cursorIndexOfConnectionType));
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // The cursor is closed after each run, but the statement stays bound, so the same Maybe
          // can be subscribed again.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The query object goes back to Room's pool only when this Callable is garbage collected,
        // not after a run.
        _statement.release();
      }
    });
  }

  @Override
  public Maybe<Integer> queryConnectionIdByUserAddress(final String userInputAddress) {
    // Only id is selected, which is why the value is read below at column index 0.
    final String _sql = "SELECT id FROM connection WHERE user_input_address= (?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null address binds NULL, and because `=` never matches NULL in SQL, the Maybe then
    // completes empty.
    if (userInputAddress == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userInputAddress);
    }
    return Maybe.fromCallable(new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          final Integer _result;
          // With no ORDER BY, if several rows share the address, SQLite decides which id comes
          // first.
          if(_cursor.moveToFirst()) {
            final Integer _tmp;
            // A NULL id becomes a null Integer, which, like a missing row, makes the Maybe
            // complete empty.
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(0);
            }
            _result = _tmp;
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // As in loadById, the bound query is released only when this Callable is garbage
        // collected.
        _statement.release();
      }
    });
  }
}
