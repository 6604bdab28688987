/*
 * Implements OldConnectionDao.loadAll against a RoomDatabase. It runs a fixed SELECT over
 * connection_table, looks up each column index once, then walks the cursor and builds one
 * OldConnectionEntity per row through its setters. The cursor and the pooled query statement are
 * both freed in a finally block, whether mapping succeeds or throws.
 */
package com.zalvono.dscloud.model.room;

import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public class OldConnectionDao_Impl implements OldConnectionDao {
    /**
     * Supplied by the constructor and used for every query; this class never opens or closes the
     * database itself.
     */
    private final RoomDatabase __db;

    public OldConnectionDao_Impl(RoomDatabase __db) {
        this.__db = __db;
    }

    @Override
    public List<OldConnectionEntity> loadAll() {
        // SQLite's default BINARY collation sorts by byte value, so an address starting with 'Z'
        // comes before one starting with 'a'.
        final String _sql = "SELECT * FROM connection_table ORDER BY user_input_address ASC";
        // Zero bind arguments, since the SQL has no placeholders. acquire takes a statement object
        // from Room's pool, and it must be handed back with release.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = __db.query(_statement);
        try {
            // Indices are resolved by name once, before the loop. getColumnIndexOrThrow throws
            // IllegalArgumentException if connection_table lacks any of these fourteen columns, so
            // the table must keep every one of them.
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfSessId = _cursor.getColumnIndexOrThrow("sess_id");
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
            final int _cursorIndexOfConnectionType = _cursor.getColumnIndexOrThrow("conn_type");
            // Sized from the row count so the list does not grow while filling. An empty table
            // yields an empty list, never null.
            final List<OldConnectionEntity> _result = new ArrayList<OldConnectionEntity>(_cursor.getCount());
            // The cursor starts before the first row, so moveToNext both advances and reports
            // whether a row exists.
            while(_cursor.moveToNext()) {
                final OldConnectionEntity _item;
                _item = new OldConnectionEntity();
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _item.setId(_tmpId);
                final String _tmpSessId;
                _tmpSessId = _cursor.getString(_cursorIndexOfSessId);
                _item.setSessId(_tmpSessId);
                final String _tmpUerInputAddress;
                _tmpUerInputAddress = _cursor.getString(_cursorIndexOfUerInputAddress);
                _item.setUerInputAddress(_tmpUerInputAddress);
                final String _tmpServerIp;
                _tmpServerIp = _cursor.getString(_cursorIndexOfServerIp);
                _item.setServerIp(_tmpServerIp);
                final int _tmpServerPort;
                _tmpServerPort = _cursor.getInt(_cursorIndexOfServerPort);
                _item.setServerPort(_tmpServerPort);
                final String _tmpAccount;
                _tmpAccount = _cursor.getString(_cursorIndexOfAccount);
                _item.setAccount(_tmpAccount);
                final String _tmpClientName;
                _tmpClientName = _cursor.getString(_cursorIndexOfClientName);
                _item.setClientName(_tmpClientName);
                final String _tmpDsId;
                // ds_id is the one string column not marked @NonNull on the entity, so a null read
                // here is expected.
                _tmpDsId = _cursor.getString(_cursorIndexOfDsId);
                _item.setDsId(_tmpDsId);
                final int _tmpProtocolVersion;
                _tmpProtocolVersion = _cursor.getInt(_cursorIndexOfProtocolVersion);
                _item.setProtocolVersion(_tmpProtocolVersion);
                final int _tmpPackageVersion;
                _tmpPackageVersion = _cursor.getInt(_cursorIndexOfPackageVersion);
                _item.setPackageVersion(_tmpPackageVersion);
                final int _tmpPackageMajor;
                _tmpPackageMajor = _cursor.getInt(_cursorIndexOfPackageMajor);
                _item.setPackageMajor(_tmpPackageMajor);
                final int _tmpPackageMinor;
                _tmpPackageMinor = _cursor.getInt(_cursorIndexOfPackageMinor);
                _item.setPackageMinor(_tmpPackageMinor);
                final int _tmpStatus;
                _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
                _item.setStatus(_tmpStatus);
                final String _tmpConnectionType;
                _tmpConnectionType = _cursor.getString(_cursorIndexOfConnectionType);
                _item.setConnectionType(_tmpConnectionType);
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor is closed before the statement is released, and both run even when a
            // column lookup throws.
            _cursor.close();
            _statement.release();
        }
    }
}
