/*
 * Keeps connection records in one SQLite table through a single shared instance. getInstance
 * records each caller's context in a static list and, on first use, opens a writable database.
 * close removes one caller, and when the list is empty it closes the database and drops the
 * instance, so the next getInstance reopens it. Reads query the table, map the first or every row
 * with ConnectionInfo.fromQueryCursor and then close the cursor. Writes take their columns from
 * ConnectionInfo.getContentValues and match rows on the id column. The inner helper creates the
 * table on first open and migrates older schemas one step at a time.
 */
package com.zalvono.dscloud.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zalvono.SynoLog;
import com.zalvono.dscloud.jni.ConnectionInfo;
import com.zalvono.lib.relay.RelayManager;

import java.util.ArrayList;

public class ConnDBAccesser {
    private static final String LOG_TAG = ConnDBAccesser.class.getSimpleName();

	// Database setting
	private static final String DATABASE_NAME = "DScloudConnDB";
	private static final int DATABASE_VERSION = 3;

	private static ConnDBAccesser instance = null;
	/**
	 * A context passed to getInstance twice is listed twice, so it must be closed twice before the
	 * database closes.
	 */
	private static ArrayList<Context> mContext = new ArrayList<Context>();

	// Connection Database Table
	private static final String CONNECTION_TABLE_NAME = "connection_table";

	// Connection table
	public static final String ATT_ID = "id";
	public static final String ATT_SESS_ID = "sess_id";
	public static final String ATT_USER_INPUT_ADDRESS = "user_input_address";
	public static final String ATT_SERVER_IP = "server_ip";
	public static final String ATT_SERVER_PORT = "server_port";
	public static final String ATT_ACCOUNT = "account";
	public static final String ATT_CLIENT_NAME = "client_name";

	public static final String ATT_USE_PROXY = "use_proxy";
	public static final String ATT_PROXY_IP = "proxy_ip";
	public static final String ATT_PROXY_PORT = "proxy_port";
	public static final String ATT_PROXY_HOST = "proxy_host";
	public static final String ATT_PROXY_DOMAIN = "proxy_domain";
	public static final String ATT_PROXY_USERNAME = "proxy_username";
	public static final String ATT_PROXY_PASSWD = "proxy_password";

	public static final String ATT_USE_TUNNEL = "use_tunnel";
	public static final String ATT_TUNNEL_IP = "tunnel_ip";
	public static final String ATT_TUNNEL_PORT = "tunnel_port";

	public static final String ATT_DS_ID = "ds_id";
	public static final String ATT_PROTO_VER = "proto_version";
	public static final String ATT_PKG_VER = "package_version";
    public static final String ATT_PKG_MAJOR = "package_major";
    public static final String ATT_PKG_MINOR = "package_minor";
	public static final String ATT_STATUS = "status";	

	public static final String ATT_CONNECTION_TYPE = "conn_type";	

	private final SQLiteDatabase mDB;

	/**
	 * Static synchronization locks the class, the same lock close takes, so registering a caller
	 * and tearing down cannot interleave. The database is opened with the application context, not
	 * the caller's.
	 */
	public synchronized static ConnDBAccesser getInstance(Context context) {
		mContext.add(context);
		if(instance == null)
			instance = new ConnDBAccesser(context.getApplicationContext());
		return instance;
	}

	private ConnDBAccesser(Context context) {
		DatabaseHelper dbHeloper = new DatabaseHelper(context);
		mDB = dbHeloper.getWritableDatabase();
	}

	/**
	 * Closing a context that was never registered still closes the database if no callers remain.
	 */
	public synchronized void close(Context context) {
		synchronized (ConnDBAccesser.class) {
			if (mContext.contains(context)) {
				mContext.remove(context);
			}
			if(mContext.size() == 0) {
				mDB.close();
				instance = null;
			}
		}
	}
	
	public synchronized void deleteAll() {
		mDB.delete(CONNECTION_TABLE_NAME, null, null);
	}
	
	public synchronized int deleteConnection(ConnectionInfo info) {
		// id is the primary key, so this returns 1 when the row existed and 0 otherwise.
		int row = mDB.delete(CONNECTION_TABLE_NAME,"id= ?", new String[] {String.valueOf(info.getConnectionId())});
		SynoLog.d(LOG_TAG, "deleteSession row = " + row);
		return row;
	}

	/**
	 * Returns null when no row has this id.
	 */
	public synchronized ConnectionInfo getConnectionById(int id) {
		Cursor cur = null;
		ConnectionInfo conninfo = null;
		
		synchronized (mDB) {
			cur = mDB.query(CONNECTION_TABLE_NAME, null, "id = ?", new String[]{ String.valueOf(id) }, null, null, null);
			if (cur.moveToFirst()) {
				conninfo = ConnectionInfo.fromQueryCursor(cur);
			}
		} 

		if( cur!=null && !cur.isClosed() ) {
			cur.close(); 
		}
		
		return conninfo;	
	}
	
	/**
	 * ds_id has no unique constraint, so only the first matching row is returned.
	 */
	public synchronized ConnectionInfo getConnectionByDSId(String id) {
		Cursor cur = null;
		ConnectionInfo conninfo = null;
		
		synchronized (mDB) {
			cur = mDB.query(CONNECTION_TABLE_NAME, null, "ds_id = ?", new String[]{ id }, null, null, null);
			if (cur.moveToFirst()) {
				conninfo = ConnectionInfo.fromQueryCursor(cur);
			}
		} 

		if( cur!=null && !cur.isClosed() ) {
			cur.close(); 
		}
		
		return conninfo;	
	}
	
	public synchronized int addConnection(ConnectionInfo info) {
		SynoLog.d(LOG_TAG, "addConnection");

		// SQLiteDatabase.insert returns the new row id, or -1 on failure. The id is narrowed to
		// int.
		long conn_id = mDB.insert(CONNECTION_TABLE_NAME, null, info.getContentValues());
		SynoLog.d(LOG_TAG, "insert : ");
		info.logInfo();
		SynoLog.d(LOG_TAG, "row id : " + conn_id);
		return (int)conn_id;
	}

	public synchronized int updateConnection(ConnectionInfo info) {
		SynoLog.d(LOG_TAG, "updateConnection");
		info.logInfo();
		// Returns the number of rows changed, not a row id: 0 when no row has the connection's id.
		int row_id = mDB.update(CONNECTION_TABLE_NAME, info.getContentValues(), "id = ?", new String[] { Integer.toString(info.getConnectionId()) });
		SynoLog.d(LOG_TAG, "update row " + row_id);
		return row_id;
	}

	public synchronized ConnectionInfo[] loadConnectionList() {
		Cursor cur = null;
		
		synchronized (mDB) {
			cur = mDB.query(CONNECTION_TABLE_NAME, null, null, null, null, null, ATT_USER_INPUT_ADDRESS+" ASC");			
		}
		
		// Sized from the row count, so an empty table yields a zero-length array. Rows come sorted
		// by user_input_address.
		ConnectionInfo[] list = new ConnectionInfo[cur.getCount()];		
		int i=0;
		if (cur.moveToFirst()) {
			do {
				ConnectionInfo info = ConnectionInfo.fromQueryCursor(cur);
				list[i++] = info;
			} while (cur.moveToNext());
		}

		if( cur!=null && !cur.isClosed() ) {
			cur.close(); 
		}

		return list;
	}

	/**
	 * Non-static, so onCreate can use the outer getSQLCreateTableCols.
	 */
	private class DatabaseHelper extends SQLiteOpenHelper {

		public DatabaseHelper(Context context) {
			super(context, DATABASE_NAME , null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			SynoLog.d(LOG_TAG, "DatabaseHelper onCreate");
			db.execSQL("CREATE TABLE IF NOT EXISTS "
					+ CONNECTION_TABLE_NAME + " ("
					+ getSQLCreateTableCols() + ");");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			SynoLog.d(LOG_TAG, "DatabaseHelper onUpgrade, oldVersion = " + oldVersion + ", newVersion = " + newVersion);

            int db_version = oldVersion;
			// Each step runs only when the schema is older than that step, then advances
			// db_version. From version 1, conn_type is added, db_version becomes 2, and the next
			// step adds the package columns. From version 2, only the package columns are added.
			// The default fills existing rows, which the not-null rule requires.
			if(2 > db_version) {
                db.execSQL("ALTER TABLE " + CONNECTION_TABLE_NAME + " ADD " + ATT_CONNECTION_TYPE + " text not null DEFAULT "
                        + RelayManager.Connectivity.FROM_IP_DDNS.name());
                db_version = 2;
			}

            if(3 > db_version) {
                // Existing rows get 0 for both package fields.
                db.execSQL("ALTER TABLE "+ CONNECTION_TABLE_NAME +" ADD COLUMN "+ ATT_PKG_MAJOR +" interger not null DEFAULT 0");
                db.execSQL("ALTER TABLE "+ CONNECTION_TABLE_NAME +" ADD COLUMN "+ ATT_PKG_MINOR +" interger not null DEFAULT 0");
            }
		}
	}	

	/**
	 * Column list for new tables. It must include every column the upgrade steps add, so fresh and
	 * migrated tables match.
	 */
	private String getSQLCreateTableCols()
	{
		String sql = "";
		// Autoincrement id is the key that delete, update and getConnectionById match on.
		sql += ATT_ID +" integer primary key autoincrement, ";		
		sql += ATT_SESS_ID +" text not null, ";
		sql += ATT_USER_INPUT_ADDRESS +" text not null, ";
		sql += ATT_SERVER_IP +" text not null, ";
		sql += ATT_SERVER_PORT +" integer not null, ";
		sql += ATT_ACCOUNT +" text not null, ";
		sql += ATT_CLIENT_NAME +" text not null, ";
		
		sql += ATT_DS_ID +" text, ";
		sql += ATT_PROTO_VER +" integer, ";
		sql += ATT_PKG_VER +" integer, ";
        sql += ATT_PKG_MAJOR +" integer, ";
        sql += ATT_PKG_MINOR +" integer, ";
		sql += ATT_STATUS +" integer, ";

		// The only not-null column after client_name, matching the not-null column that the
		// version-2 upgrade adds.
		sql += ATT_CONNECTION_TYPE +" text not null, ";
		
		sql += ATT_USE_PROXY +" integer, ";
		sql += ATT_PROXY_IP +" text, ";
		sql += ATT_PROXY_PORT +" integer, ";
		sql += ATT_PROXY_HOST +" text, ";
		sql += ATT_PROXY_DOMAIN +" text, ";
		sql += ATT_PROXY_USERNAME +" text, ";
		sql += ATT_PROXY_PASSWD +" text, ";
		
		sql += ATT_USE_TUNNEL  +" integer, "; 
		sql += ATT_TUNNEL_IP  +" text, "; 
		sql += ATT_TUNNEL_PORT  +" integer"; 
		
		return sql;
	}
}
