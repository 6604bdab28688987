/*
 * Carries out the three OldSessionDao operations on a RoomDatabase. Both reads acquire a pooled
 * query, resolve column indices by name, copy each cursor row into a fresh object, and free the
 * cursor and query in a finally block. loadAll also turns integer flag columns into booleans and
 * gathers three columns into a LocalStorageInfo. The update reuses one compiled statement set up
 * in the constructor, binds its two arguments and runs inside a transaction.
 */
package com.zalvono.dscloud.model.room;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public class OldSessionDao_Impl implements OldSessionDao {
    private final RoomDatabase __db;

    /**
     * Shared across calls to updateConfigPath. acquire hands the compiled statement out and
     * release must return it, otherwise later calls compile a fresh one each time.
     */
    private final SharedSQLiteStatement __preparedStmtOfUpdateConfigPath;

    public OldSessionDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        // SharedSQLiteStatement calls createQuery when it compiles the statement. Its placeholders
        // are numbered in order of appearance: 1 for config_path, 2 for id.
        this.__preparedStmtOfUpdateConfigPath = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "UPDATE session_table SET config_path = (?) WHERE id= (?)";
                return _query;
            }
        };
    }

    @Override
    public int updateConfigPath(long sessionId, String configPath) {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateConfigPath.acquire();
        // Bind indices are 1-based and follow the order of the ? marks. Swapping them would write
        // the id into config_path and match rows by the path.
        int _argIndex = 1;
        // A null configPath is bound as SQL NULL, since bindString does not take null; this clears
        // the column for that row.
        if (configPath == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, configPath);
        }
        _argIndex = 2;
        _stmt.bindLong(_argIndex, sessionId);
        // The transaction starts only after binding. If executeUpdateDelete throws,
        // setTransactionSuccessful is skipped and endTransaction rolls the change back.
        __db.beginTransaction();
        try {
            // The row count lets callers tell a missing session (0) from a write that matched.
            final int _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
            // Runs after the transaction ends, even on failure, returning the statement so the
            // next call can reuse it.
            __preparedStmtOfUpdateConfigPath.release(_stmt);
        }
    }

    @Override
    public List<OldSessionEntity> loadAll() {
        final String _sql = "SELECT * FROM session_table ORDER BY id ASC";
        // No bind arguments; the pooled statement object is given back in the finally block.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = __db.query(_statement);
        try {
            // Each name must exist in session_table, or getColumnIndexOrThrow throws
            // IllegalArgumentException before any row is read. Twenty columns are required.
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfLocal = _cursor.getColumnIndexOrThrow("local_path");
            final int _cursorIndexOfVirtual = _cursor.getColumnIndexOrThrow("virtual_path");
            final int _cursorIndexOfRemote = _cursor.getColumnIndexOrThrow("remote_path");
            final int _cursorIndexOfConfig = _cursor.getColumnIndexOrThrow("config_path");
            final int _cursorIndexOfConnId = _cursor.getColumnIndexOrThrow("connection_id");
            final int _cursorIndexOfNodeId = _cursor.getColumnIndexOrThrow("node_id");
            final int _cursorIndexOfViewId = _cursor.getColumnIndexOrThrow("view_id");
            final int _cursorIndexOfShareName = _cursor.getColumnIndexOrThrow("share_name");
            // sync_type feeds setTypeId, and further down dont_sync_remove is read through
            // _cursorIndexOfIsRemoteDelete into setDontSyncRemove. The column name, not the
            // variable name, decides what is read.
            final int _cursorIndexOfTypeId = _cursor.getColumnIndexOrThrow("sync_type");
            final int _cursorIndexOfFileSize = _cursor.getColumnIndexOrThrow("file_size");
            final int _cursorIndexOfFileFormat = _cursor.getColumnIndexOrThrow("file_format");
            final int _cursorIndexOfReadOnly = _cursor.getColumnIndexOrThrow("read_only");
            final int _cursorIndexOfRecursive = _cursor.getColumnIndexOrThrow("is_recursive");
            final int _cursorIndexOfMediaIndex = _cursor.getColumnIndexOrThrow("media_index");
            final int _cursorIndexOfSyncDirection = _cursor.getColumnIndexOrThrow("sync_direction");
            final int _cursorIndexOfIsRemoteDelete = _cursor.getColumnIndexOrThrow("dont_sync_remove");
            final int _cursorIndexOfLocalStorageType = _cursor.getColumnIndexOrThrow("local_storage_type");
            final int _cursorIndexOfLocalStoragePath = _cursor.getColumnIndexOrThrow("local_storage_path");
            final int _cursorIndexOfLocalSessionRootPath = _cursor.getColumnIndexOrThrow("local_session_root_path");
            // Pre-sized from the row count; an empty table returns an empty list.
            final List<OldSessionEntity> _result = new ArrayList<OldSessionEntity>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final OldSessionEntity _item;
                _item = new OldSessionEntity();
                final long _tmpId;
                // Read as a long, matching the long sessionId that updateConfigPath takes.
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
                // Flags are stored as integers and any nonzero value counts as true, so 0 gives
                // false while 1 or 2 give true. The same rule applies to is_recursive, media_index
                // and dont_sync_remove below.
                _tmpReadOnly = _tmp != 0;
                _item.setReadOnly(_tmpReadOnly);
                final boolean _tmpRecursive;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfRecursive);
                _tmpRecursive = _tmp_1 != 0;
                _item.setRecursive(_tmpRecursive);
                final boolean _tmpMediaIndex;
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfMediaIndex);
                _tmpMediaIndex = _tmp_2 != 0;
                _item.setMediaIndex(_tmpMediaIndex);
                final String _tmpSyncDirection;
                _tmpSyncDirection = _cursor.getString(_cursorIndexOfSyncDirection);
                _item.setSyncDirection(_tmpSyncDirection);
                final boolean _tmpDontSyncRemove;
                final int _tmp_3;
                _tmp_3 = _cursor.getInt(_cursorIndexOfIsRemoteDelete);
                _tmpDontSyncRemove = _tmp_3 != 0;
                _item.setDontSyncRemove(_tmpDontSyncRemove);
                // A new LocalStorageInfo is built for every row, so each session gets a non-null
                // object even when all three storage columns are NULL.
                final LocalStorageInfo _tmpLocalStorageInfo;
                _tmpLocalStorageInfo = new LocalStorageInfo();
                final String _tmpLocalStorageType;
                _tmpLocalStorageType = _cursor.getString(_cursorIndexOfLocalStorageType);
                _tmpLocalStorageInfo.setLocalStorageType(_tmpLocalStorageType);
                final String _tmpLocalStoragePath;
                _tmpLocalStoragePath = _cursor.getString(_cursorIndexOfLocalStoragePath);
                _tmpLocalStorageInfo.setLocalStoragePath(_tmpLocalStoragePath);
                final String _tmpLocalSessionRootPath;
                _tmpLocalSessionRootPath = _cursor.getString(_cursorIndexOfLocalSessionRootPath);
                _tmpLocalStorageInfo.setLocalSessionRootPath(_tmpLocalSessionRootPath);
                _item.setLocalStorageInfo(_tmpLocalStorageInfo);
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor is closed and the pooled statement released even if mapping throws
            // part-way through.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<OldSessionEntity.ConfigPathInfo> loadAllConfigPath() {
        // Reads only two columns, so it avoids mapping the other eighteen when only config paths
        // are needed.
        final String _sql = "SELECT id, config_path FROM session_table ORDER BY id ASC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfConfig = _cursor.getColumnIndexOrThrow("config_path");
            final List<OldSessionEntity.ConfigPathInfo> _result = new ArrayList<OldSessionEntity.ConfigPathInfo>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final OldSessionEntity.ConfigPathInfo _item;
                // The fields are assigned directly rather than through setters, so ConfigPathInfo
                // must keep id and config reachable from this package.
                _item = new OldSessionEntity.ConfigPathInfo();
                _item.id = _cursor.getLong(_cursorIndexOfId);
                // config_path may be NULL, for instance after updateConfigPath was given null;
                // config is then null.
                _item.config = _cursor.getString(_cursorIndexOfConfig);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
