/*
 * Stores sync sessions as rows of one SQLite table and converts them to and from SessionInfo
 * objects. Callers get the shared instance through getInstance, which records each calling
 * Context. They release it through close, which shuts the database only once every recorded
 * Context has been removed. Most lookups and updates find rows by local_path. The inner helper
 * creates the table, or, when upgrading from a version below 6, adds the newer columns, fills
 * virtual_path, moves nested session folders and updates the sync client's session records.
 */
package com.zalvono.dscloud.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zalvono.SynoLog;
import com.zalvono.dscloud.Common;
import com.zalvono.dscloud.cloudservice.CloudConfig;
import com.zalvono.dscloud.jni.Client;
import com.zalvono.dscloud.jni.SessionInfo;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

public class DatabaseAccesser {
	private static final String LOG_TAG = "DatabaseAccesser";
	/**
	 * Column names of the session table, used as ContentValues keys and in where clauses; they
	 * must match the names built in getSQLCreateTableCols.
	 */
	public static final String ATT_LOCAL = "local_path";
	public static final String ATT_VIRTUAL = "virtual_path";
	public static final String ATT_REMOTE = "remote_path";
	public static final String ATT_CONFIG = "config_path";
	public static final String ATT_NODE_ID = "node_id";
	public static final String ATT_VIEW_ID = "view_id";
	public static final String ATT_SESS_ID = "sess_id";
	public static final String ATT_TYPE_ID = "sync_type";
	public static final String ATT_FILE_SIZE = "file_size";
	public static final String ATT_FILE_FORMAT = "file_format";
	public static final String ATT_RECURSIVE = "recursive";

    private static final String DATABASE_NAME = "DScloudDB";
	private static final String SESSION_TABLE_NAME = "session_table";

    private static final int DATABASE_VERSION = 6;

	private final SQLiteDatabase mDB;
	/**
	 * Holds every Context passed to getInstance, duplicates included; the upgrade code reads the
	 * first entry, and close shuts the database only when this list is empty.
	 */
	private static ArrayList<Context> mContext = new ArrayList<Context>();
	private static DatabaseAccesser instance = null;

	/**
	 * Returns the single shared accessor, building it from the application context on first use;
	 * each call adds c to the list, so each call needs a matching close(c) before the database can
	 * close.
	 */
	public static DatabaseAccesser getInstance(Context c) {
		mContext.add(c);
		if(instance == null)
			instance = new DatabaseAccesser(c.getApplicationContext());
		return instance;
	}

	/**
	 * Column list for CREATE TABLE; every column except id is not null, so an insert must supply
	 * all of them.
	 */
	private static String getSQLCreateTableCols() {
		String sql = "";
		sql += "id integer primary key autoincrement, ";
		sql += "local_path text not null, ";
		sql += "virtual_path text not null, ";
		sql += "remote_path text not null, ";
		sql += "config_path text not null, ";
		sql += "sess_id text not null, ";
		sql += "node_id text not null, ";
		sql += "view_id text not null, ";
		sql += "sync_type integer not null, ";
		sql += "file_size integer not null, ";
		sql += "file_format integer not null, ";
		sql += "recursive integer not null ";
		return sql;
	}

	private class DatabaseHelper extends SQLiteOpenHelper {
		public DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			SynoLog.d(LOG_TAG, "DatabaseHelper onCreate");
			db.execSQL("CREATE TABLE IF NOT EXISTS " + SESSION_TABLE_NAME + " ("
					+ getSQLCreateTableCols()
					+ ");");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			SynoLog.d(LOG_TAG, "DatabaseHelper onUpgrade, oldVersion = " + oldVersion + ", newVersion = " + newVersion);

			// Versions below 6 lack virtual_path and recursive; adding them with defaults lets
			// existing rows meet the not null constraint before they are rewritten below.
			if(oldVersion < 6) {
				db.execSQL("ALTER TABLE " + SESSION_TABLE_NAME + " ADD virtual_path text not null DEFAULT '/'");
				db.execSQL("ALTER TABLE " + SESSION_TABLE_NAME + " ADD recursive integer not null DEFAULT 0");

				// Sort by local path level
				SessionInfo[] sessions = null;
				{
					int i = 0;
					Cursor cursor = db.query(SESSION_TABLE_NAME, null, null, null, null, null, "id asc");
					sessions = new SessionInfo[cursor.getCount()];

					if (cursor.moveToFirst()) {
						do {
							sessions[i++] = SessionInfo.fromQueryCursor(cursor);
						} while (cursor.moveToNext());
					}
					if (cursor != null && !cursor.isClosed())
						cursor.close();
				}
				// Orders sessions by the number of slashes in local_path, deepest first, so nested
				// folders are handled before their parents; for example /h/a/b (3 slashes) sorts
				// before /h/a (2).
				Arrays.sort(sessions, new Comparator<SessionInfo>() {
					public int compare(SessionInfo l_ses, SessionInfo r_ses) {
						int l_level = l_ses.getLocalPath().length() - l_ses.getLocalPath().replace("/", "").length();
						int r_level =  r_ses.getLocalPath().length() - r_ses.getLocalPath().replace("/", "").length();
						return r_level - l_level;
					}
				});

				for(SessionInfo sess: sessions) {
					sess.LogInfo();

					ContentValues args = new ContentValues();
					// Strips the home path and the slash after it: with home /h, the local path
					// /h/a/b gives a/b. Every local path must therefore begin with the home path
					// plus a slash.
					String virtual_path = sess.getLocalPath().substring(Common.getSDCardHomePath(mContext.get(0)).length() + 1);

					// update virtual_path
					args.put("virtual_path", virtual_path);
					db.update(SESSION_TABLE_NAME, args, DatabaseAccesser.ATT_CONFIG + "= ?", new String[] {sess.getConfigPath()});

					// try rename local
					// the upgrade stops if a folder fails to move
					if(virtual_path.contains("/")) {
						// For virtual path a/b the candidate target is the home path followed by
						// /b, which is passed through Util.getProperFolderName before use.
						String new_local = Util.getProperFolderName(Common.getSDCardHomePath(mContext.get(0)) + virtual_path.substring(virtual_path.lastIndexOf("/")));
						String old_local = sess.getLocalPath();

						java.io.File from = new java.io.File(old_local);
						java.io.File to = new java.io.File(new_local);

						boolean success = from.renameTo(to);
						if(!success) {
							SynoLog.e(LOG_TAG, "fail to rename " + old_local + " to " + new_local);
							// Returning here leaves the remaining sessions with their old local
							// paths, while rows already updated in this loop keep their new
							// values.
							return;
						}
						else {
							// update local path
							args = new ContentValues();
							args.put("local_path", new_local);
							db.update(SESSION_TABLE_NAME, args, DatabaseAccesser.ATT_CONFIG + "= ?", new String[] {sess.getConfigPath()});

							{
								// update sessionDB
								Client mClient = new Client();
								sess.setLocalPath(new_local);
								// Hands the session, now carrying its new local path, to the
								// native client so that the session database at
								// CloudConfig.getDBpath matches the moved folder.
								mClient.updateSessionDB(sess, CloudConfig.getDBpath(mContext.get(0)));
							}
						}
					}

					// Overwrites the private file event.file with a serialized null; this runs
					// once per session, replacing the whole file each time, and I/O errors are
					// only printed.
					try {
						// Clean event file
						FileOutputStream fos = mContext.get(0).openFileOutput("event.file", Context.MODE_PRIVATE);
						ObjectOutputStream os = new ObjectOutputStream(fos);
						os.reset();
						os.writeObject(null);
						os.close();
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * Constructor - takes the context to allow the database to be opened/created
	 *
	 * @param context                        the Context within which to work
	 */
	public DatabaseAccesser(Context context) {
		// getWritableDatabase runs onCreate or onUpgrade when needed, so the upgrade happens
		// inside this constructor, after getInstance has already recorded a Context for it to use.
		DatabaseHelper mDBHelper = new DatabaseHelper(context);
		this.mDB = mDBHelper.getWritableDatabase();
	}

	/**
	 * Skips the insert when a row with the same local path already exists, so local_path behaves
	 * as a unique key; the SQL after the table name comes from session.getSQLInfo.
	 */
	public void addSession(SessionInfo session) {
		if (querySessionByPath(session.getLocalPath()) == null)
			mDB.execSQL("INSERT INTO " + SESSION_TABLE_NAME + session.getSQLInfo() + ";");
	}

	public void addSessions(SessionInfo[] sessions) {
		for(SessionInfo sess: sessions)
			addSession(sess);
	}

	/**
	 * Returns the first matching row as a SessionInfo, or null when no row has this local path.
	 */
	public SessionInfo querySessionByPath(String local_path) {
		Cursor cursor = mDB.query(SESSION_TABLE_NAME, null, ATT_LOCAL + "= ?", new String[] {local_path}, null, null, null);
		SessionInfo result = null;
		if (cursor.moveToFirst())
			result = SessionInfo.fromQueryCursor(cursor);
		if (cursor != null && !cursor.isClosed()) cursor.close();
		return result;
	}

	public SessionInfo[] querySessionByViewId(String view_id) {
		return querySessionByString(ATT_VIEW_ID, view_id);
	}

	public SessionInfo[] querySessionBySessionId(String sess_id) {
		return querySessionByString(ATT_SESS_ID, sess_id);
	}

	/**
	 * Returns every row whose column att equals id, in cursor order; the result is an empty array
	 * rather than null when nothing matches.
	 */
	private SessionInfo[] querySessionByString(String att, String id) {
		int i = 0;
		Cursor cursor = mDB.query(SESSION_TABLE_NAME, null, att + "= ?", new String[] {id}, null, null, null);
		SessionInfo[] res = new SessionInfo[cursor.getCount()];
		if (cursor.moveToFirst()) {
			do {
				res[i++] = SessionInfo.fromQueryCursor(cursor);
			} while (cursor.moveToNext());
		}
		if (cursor != null && !cursor.isClosed()) cursor.close();
		return res;
	}

	/**
	 * Stores recursive as 1 or 0 to fit the integer column.
	 */
	public SessionInfo updateSessionOption(String local_path, int file_size, int file_format, boolean recursive) {
		ContentValues args = new ContentValues();
		args.put(ATT_FILE_SIZE, file_size);
		args.put(ATT_FILE_FORMAT, file_format);
		args.put(ATT_RECURSIVE, recursive ? 1 : 0);
		return updateSession(local_path, args);
	}

	public SessionInfo updateSessionId(String local_path, String sess_id) {
		ContentValues args = new ContentValues();
		args.put(ATT_SESS_ID, sess_id);
		return updateSession(local_path, args);
	}

	public SessionInfo updateSessionStatus(String local_path, int sync_type) {
		ContentValues args = new ContentValues();
		args.put(ATT_TYPE_ID, sync_type);
		return updateSession(local_path, args);
	}

	/**
	 * Returns the row as read back after the update, or null when no row has this local path.
	 */
	private SessionInfo updateSession(String local_path, ContentValues args) {
		SessionInfo sess = null;
		if (mDB.update(SESSION_TABLE_NAME, args, ATT_LOCAL + "= ?", new String[] {local_path}) > 0)
			sess = querySessionByPath(local_path);
		return sess;
	}

	public int deleteSession(String local_path) {
		int row = mDB.delete(SESSION_TABLE_NAME, ATT_LOCAL + "= ?", new String[] {local_path});
		SynoLog.d(LOG_TAG, "deleteSession row = " + row);
		return row;
	}

	/**
	 * Loads every row and sorts the result by the name Util.getNameFromPath gives for each virtual
	 * path, compared case-sensitively with String.compareTo. Arrays.sort on objects is stable, so
	 * rows with equal names keep their ascending id order.
	 */
	public SessionInfo[] loadSessions() {
		int i = 0;
		Cursor cursor = mDB.query(SESSION_TABLE_NAME, null, null, null, null, null, "id asc");
		SessionInfo[] result = new SessionInfo[cursor.getCount()];
		if (cursor.moveToFirst()) {
			do {
				result[i++] = SessionInfo.fromQueryCursor(cursor);
			} while (cursor.moveToNext());
		}
		if (cursor != null && !cursor.isClosed()) cursor.close();

		// sort results by virtual path name
        Arrays.sort(result, new Comparator<SessionInfo>(){
            public int compare(SessionInfo lhs, SessionInfo rhs) {
            	String ll = Util.getNameFromPath(lhs.getVirtualPath());
            	String rr = Util.getNameFromPath(rhs.getVirtualPath());
            	return ll.compareTo(rr);
            }
        });
		return result;
	}

	/**
	 * Removes one occurrence of c; only when no Context is left does it close the database and
	 * clear the instance, so the next getInstance opens a new one.
	 */
	public void close(Context c) {
		if(mContext.contains(c)) mContext.remove(c);
		if(mContext.size() == 0) {
			mDB.close();
			instance = null;
		}
	}

	/**
	 * Removes every session row but keeps the table.
	 */
	public void deleteAll() {
		mDB.delete(SESSION_TABLE_NAME, null, null);
	}
}
