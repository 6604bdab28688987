/*
 * Owns the Room database that holds connection and session rows and hands out accessors wrapping
 * its DAOs. The constructor opens an in-memory placeholder so the accessors exist at once.
 * openNewDatabase swaps in the file-backed database, and close() goes back to a fresh placeholder.
 * Each swap replaces the accessor objects, so callers must fetch them again through the getters.
 * migrateOldDatabaseToNewDatabase copies rows from the separate legacy connection and session
 * files into the combined file, remapping session connection ids. Because it deletes that file
 * first, it must run before openNewDatabase. updateSessionConfigPath works on the legacy session
 * file, so it must run before migration deletes that file. The two Migration objects rebuild
 * legacy tables into Room-compatible form.
 */
package com.zalvono.dscloud.model.data;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.room.Room;
import android.arch.persistence.room.migration.Migration;
import android.content.Context;
import android.util.Log;

import com.zalvono.dscloud.app.AppInfoHelper;
import com.zalvono.dscloud.jni.ConnectionInfo;
import com.zalvono.dscloud.jni.SessionInfo;
import com.zalvono.dscloud.log.LogHelper;
import com.zalvono.dscloud.model.room.CloudDatabase;
import com.zalvono.dscloud.model.room.ConnectionDao;
import com.zalvono.dscloud.model.room.ConnectionDatabase;
import com.zalvono.dscloud.model.room.OldConnectionDao;
import com.zalvono.dscloud.model.room.OldConnectionEntity;
import com.zalvono.dscloud.model.room.OldSessionDao;
import com.zalvono.dscloud.model.room.OldSessionEntity;
import com.zalvono.dscloud.model.room.SessionDatabase;
import com.zalvono.dscloud.model.room.SyncingTaskDao;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class SessionDatabaseStore {

    private final Context mContext;
    private LogHelper mLogHelper;
    private static final String LOG_TAG = SessionDatabaseStore.class.getSimpleName();

    /**
     * Last session database version opened with SQLiteOpenHelper, and the first one opened with {@link Room}.
     */
    private static final int SESSION_DB__DATABASE_VERSION__SQLITE_OPEN_HELPER__LAST = 11;
    /**
     * Together with the value above, these define the legacy session upgrade from version 11 to
     * 12.
     */
    private static final int SESSION_DB__DATABASE_VERSION__ROOM_FIRST = 12;
    /**
     * Last connection database version opened with SQLiteOpenHelper, and the first one opened with {@link Room}.
     */
    private static final int CONNECTION_DB__DATABASE_VERSION__SQLITE_OPEN_HELPER__LAST = 3;
    /**
     * Together with the value above, these define the legacy connection upgrade from version 3 to
     * 4.
     */
    private static final int CONNECTION_DB__DATABASE_VERSION__ROOM_FIRST = 4;

    /**
     * Replaced by every open call. It is either the in-memory placeholder or the file-backed
     * database.
     */
    private CloudDatabase mCloudDatabase;

    private ConnDBAccesser mConnDBAccesser;

    private DatabaseAccesser mDatabaseAccesser;

    SessionDatabaseStore(final Context context){
        mContext = context;
        mLogHelper = new LogHelper();
        openDummyDatabase();
    }

    public void openDummyDatabase() {
        mLogHelper.logMessage("SessionDatabaseStore.openDummyDatabase +");
        Log.i(LOG_TAG, "openDummyDatabase start");
        // in-memory placeholder so the accessors are available before the real database is opened
        mCloudDatabase = Room.inMemoryDatabaseBuilder(mContext, CloudDatabase.class).allowMainThreadQueries().build();
        mConnDBAccesser = new ConnDBAccesser(mCloudDatabase.connectionDao());
        mDatabaseAccesser = new DatabaseAccesser(mCloudDatabase.sessionDao());

        // Identity hashes in the log show which database and accessor instances are current after
        // each swap.
        mLogHelper.logMessage(String.format("db[%x] connAccesser[%x] sessionAccesser[%x]",
                System.identityHashCode(mCloudDatabase),
                System.identityHashCode(mConnDBAccesser),
                System.identityHashCode(mDatabaseAccesser)
        ));

        Log.i(LOG_TAG, "openDummyDatabase end");
        mLogHelper.logMessage("SessionDatabaseStore.openDummyDatabase -");
    }

    public void migrateOldDatabaseToNewDatabase() {
        mLogHelper.logMessage("SessionDatabaseStore.migrateOldDatabaseToNewDatabase +");
        Log.i(LOG_TAG, "migrateOldDatabaseToNewDatabase start");

        final Context context = mContext;
        final AppInfoHelper appInfoHelper = new AppInfoHelper(context);

        final String oldConnDbName = appInfoHelper.getConnectionDbFileName();
        final String oldSessionDbName = appInfoHelper.getSessionDbFileName();
        final String newDbName = appInfoHelper.getCloudDbFileName();

        final File oldConnDB = context.getDatabasePath(oldConnDbName);
        final File oldSessionDB = context.getDatabasePath(oldSessionDbName);
        final File newDB = context.getDatabasePath(newDbName);

        if (oldConnDB.exists() && oldSessionDB.exists()) {
            Log.i(LOG_TAG, "old connection & session dbs exists. do migration");
            // No matter what status of new database is ,delete it first.
            context.deleteDatabase(newDbName);

            // open the old databases with Room
            final ConnectionDatabase cloudOldConnDb = Room
                    .databaseBuilder(context, ConnectionDatabase.class, appInfoHelper.getConnectionDbFileName())
                    .addMigrations(CONNECTION_DB__MIGRATION_SQLiteOpenHelper_Room)
                    .allowMainThreadQueries().build();

            final SessionDatabase cloudOldSessionDb = Room
                    .databaseBuilder(context, SessionDatabase.class, appInfoHelper.getSessionDbFileName())
                    .addMigrations(SESSION_DB__MIGRATION_SQLiteOpenHelper_Room)
                    .allowMainThreadQueries().build();

            final CloudDatabase cloudNewDb = Room
                    .databaseBuilder(context, CloudDatabase.class, appInfoHelper.getCloudDbFileName())
                    .allowMainThreadQueries().build();

            try {
                final OldConnectionDao oldConnDbDao = cloudOldConnDb.connectionDao();
                final OldSessionDao oldSessionDbDao = cloudOldSessionDb.sessionDao();
                final ConnectionDao newConnDbDao = cloudNewDb.connectionDao();
                final SyncingTaskDao newSessionDbDao = cloudNewDb.sessionDao();

                // Maps each old connection id to the id the same connection received in the
                // combined database.
                final Map<Integer, Integer> oldConnIdInNewConnId = new HashMap<>();
                // copy old DAO to the new one
                for (OldConnectionEntity oldConnectionEntity : oldConnDbDao.loadAll()) {
                    final ConnectionInfo connectionInfo = ConnectionInfo.fromOldConnectionEntity(oldConnectionEntity);
                    newConnDbDao.insert(connectionInfo.toConnectionEntity());
                    int oldConnId = connectionInfo.getConnectionId();
                    // The new id is read back by user input address after the insert. A missing
                    // row yields -1, and only positive ids enter the map.
                    int newConnId = newConnDbDao
                            .queryConnectionIdByUserAddress(connectionInfo.getUserInputAddress())
                            .blockingGet(-1);
                    if (newConnId > 0) {
                        oldConnIdInNewConnId.put(oldConnId, newConnId);
                    }
                }
                for (OldSessionEntity oldSessionEntity : oldSessionDbDao.loadAll()) {
                    SessionInfo sessionInfo = SessionInfo.fromOldSessionEntity(oldSessionEntity);
                    int oldConnectionId = sessionInfo.getConnectionId();
                    // Sessions whose old connection id was not remapped keep that old id.
                    if (oldConnIdInNewConnId.containsKey(oldConnectionId)) {
                        sessionInfo.setConnectionId(oldConnIdInNewConnId.get(oldConnectionId));
                    }
                    newSessionDbDao.insert(sessionInfo.toSessionEntity());
                }
            } finally {
                // All three handles are closed even if copying throws. The exception then
                // propagates, so the legacy files are not deleted.
                cloudNewDb.close();
                cloudOldConnDb.close();
                cloudOldSessionDb.close();
            }
        }
        // Runs whether or not copying happened in this call. Once the combined file exists the
        // legacy files are removed, so later calls skip copying.
        if (newDB.exists()) {
            context.deleteDatabase(oldConnDbName);
            context.deleteDatabase(oldSessionDbName);
        }

        Log.i(LOG_TAG, "migrateOldDatabaseToNewDatabase end");
        mLogHelper.logMessage("SessionDatabaseStore.migrateOldDatabaseToNewDatabase -");
    }

    public void openNewDatabase() {
        mLogHelper.logMessage("SessionDatabaseStore.openNewDatabase +");
        Log.i(LOG_TAG, "openNewDatabase start");
        final Context context = mContext;
        final AppInfoHelper appInfoHelper = new AppInfoHelper(context);

        mLogHelper.logMessage("database path: " + appInfoHelper.getCloudDbFileName());
        // File-backed database, built with the application context so it does not hold a
        // shorter-lived context.
        mCloudDatabase = Room
                .databaseBuilder(context.getApplicationContext(), CloudDatabase.class, appInfoHelper.getCloudDbFileName())
                .allowMainThreadQueries()
                .build();
        mConnDBAccesser = new ConnDBAccesser(mCloudDatabase.connectionDao());
        mDatabaseAccesser = new DatabaseAccesser(mCloudDatabase.sessionDao());

        mLogHelper.logMessage(String.format("db[%x] connAccesser[%x] sessionAccesser[%x]",
                System.identityHashCode(mCloudDatabase),
                System.identityHashCode(mConnDBAccesser),
                System.identityHashCode(mDatabaseAccesser)
        ));

        Log.i(LOG_TAG, "openNewDatabase end");
        mLogHelper.logMessage("SessionDatabaseStore.openNewDatabase -");
    }

    public ConnDBAccesser getConnDBAccesser() {
        return mConnDBAccesser;
    }

    public DatabaseAccesser getDatabaseAccesser() {
        return mDatabaseAccesser;
    }

    /**
     * Points every session config path to the directory given by {@link AppInfoHelper#getSessionConfigDir}
     * and deletes the old configuration files.
     */
    public void updateSessionConfigPath(AppInfoHelper appInfoHelper) {
        // 1. prepare objects
        final SessionDatabase sessionDatabase = Room
                .databaseBuilder(mContext, SessionDatabase.class, appInfoHelper.getSessionDbFileName())
                .addMigrations(SESSION_DB__MIGRATION_SQLiteOpenHelper_Room)
                .allowMainThreadQueries()
                .build();

        // Opening the legacy file with Room applies the session Migration if it is still at
        // version 11.
        final OldSessionDao sessionDao = sessionDatabase.sessionDao();

        // 2. go through all session config paths
        for (final OldSessionEntity.ConfigPathInfo info : sessionDao.loadAllConfigPath()) {
            final String oldConfigPath = info.config;
            // The pattern keeps the text after the last "/.config/". For example,
            // "/data/files/.config/42" becomes "42", which getSessionConfigDir turns into the new
            // path. A path that does not match is passed on whole, because replaceFirst returns it
            // unchanged.
            final String newConfigPath = appInfoHelper.getSessionConfigDir(oldConfigPath.replaceFirst(PATTERN_CONFIG_PATH, REPLACEMENT_SESSION_CONFIG_ID)).getPath();
            // 3. update session database
            sessionDao.updateConfigPath(info.id, newConfigPath);
            // 4. remove session configuration file
            new File(oldConfigPath).delete();
        }

        // 5. close database
        sessionDatabase.close();
    }

    final static private String PATTERN_CONFIG_PATH = ".*/.config/(.*)";
    final static private String REPLACEMENT_SESSION_CONFIG_ID = "$1";

    /**
     * Close the database and fall back to the in-memory one
     */
    public void close() {
        // Reopening the placeholder keeps the getters from ever returning accessors of a closed
        // database.
        mCloudDatabase.close();
        openDummyDatabase();
    }

    /**
     * Rebuilds the connection table with a Room-compatible schema.
     */
    static final Migration CONNECTION_DB__MIGRATION_SQLiteOpenHelper_Room = new Migration(CONNECTION_DB__DATABASE_VERSION__SQLITE_OPEN_HELPER__LAST, CONNECTION_DB__DATABASE_VERSION__ROOM_FIRST) {

        static private final String TEMP__CONNECTION_TABLE_NAME = "temp_connection_table";

        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // Dropping a leftover temp table from an interrupted run keeps the CREATE below from
            // failing.
            database.execSQL("DROP TABLE If EXISTS " + TEMP__CONNECTION_TABLE_NAME);
            // SQLite cannot change column constraints in place, so the table is rebuilt with the
            // exact not-null and key definitions Room checks.
            database.execSQL("CREATE TABLE " + TEMP__CONNECTION_TABLE_NAME + "(" + getRoomCompatableTableScheme() + ")");
            // The explicit column list fills the 14 new columns by name, so the old table's column
            // order does not matter and any extra old columns are dropped.
            database.execSQL("INSERT INTO " + TEMP__CONNECTION_TABLE_NAME + " SELECT " + getNewColmuns() + " FROM connection_table");
            database.execSQL("DROP TABLE connection_table");
            database.execSQL("ALTER TABLE " + TEMP__CONNECTION_TABLE_NAME + " RENAME TO connection_table");
        }

        private String getRoomCompatableTableScheme() {
            String statement = "";
            // ds_id is the only nullable column here. Any change must match the Room entity, or
            // schema validation fails when the database opens.
            statement += "id integer not null primary key autoincrement, ";
            statement += "sess_id text not null, ";
            statement += "user_input_address text not null, ";
            statement += "server_ip text not null, ";
            statement += "server_port integer not null, ";
            statement += "account text not null, ";
            statement += "client_name text not null, ";
            statement += "ds_id text, ";
            statement += "proto_version integer not null, ";
            statement += "package_version integer not null, ";
            statement += "package_major integer not null, ";
            statement += "package_minor integer not null, ";
            statement += "status integer not null, ";
            statement += "conn_type text not null";

            return statement;
        }

        private String getNewColmuns() {
            String statement = "";
            statement += "id, ";
            statement += "sess_id, ";
            statement += "user_input_address, ";
            statement += "server_ip, ";
            statement += "server_port, ";
            statement += "account, ";
            statement += "client_name, ";
            statement += "ds_id, ";
            statement += "proto_version, ";
            statement += "package_version, ";
            statement += "package_major, ";
            statement += "package_minor, ";
            statement += "status, ";
            statement += "conn_type";

            return statement;
        }
    };

    /**
     * Rebuilds the session table with a Room-compatible schema.
     */
    static final Migration SESSION_DB__MIGRATION_SQLiteOpenHelper_Room = new Migration(SESSION_DB__DATABASE_VERSION__SQLITE_OPEN_HELPER__LAST, SESSION_DB__DATABASE_VERSION__ROOM_FIRST) {

        final static private String TEMP__SESSION_TABLE_NAME = "temp_session_table";

        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("DROP TABLE If EXISTS " + TEMP__SESSION_TABLE_NAME);
            database.execSQL("CREATE TABLE " + TEMP__SESSION_TABLE_NAME + "(" + getRoomCompatableTableScheme() + ")");
            // SELECT * copies by position, so the old session_table must have exactly the 20
            // columns below in this order.
            database.execSQL("INSERT INTO " + TEMP__SESSION_TABLE_NAME + " SELECT * FROM session_table");
            database.execSQL("DROP TABLE session_table");
            database.execSQL("ALTER TABLE " + TEMP__SESSION_TABLE_NAME + " RENAME TO session_table");
        }

        private String getRoomCompatableTableScheme() {
            String statement = "";
            statement += "id integer not null primary key autoincrement, ";
            statement += "local_path text not null, ";
            statement += "local_storage_type text not null, ";
            statement += "local_storage_path text not null, ";
            statement += "local_session_root_path text not null, ";
            statement += "virtual_path text not null, ";
            statement += "remote_path text not null, ";
            statement += "config_path text not null, ";
            statement += "connection_id text not null, ";
            statement += "node_id text not null, ";
            statement += "view_id text not null, ";
            statement += "share_name text not null, ";
            statement += "sync_type integer not null, ";
            statement += "file_size integer not null, ";
            statement += "file_format integer not null, ";
            statement += "read_only integer not null, ";
            statement += "is_recursive integer not null, ";
            statement += "media_index integer not null, ";
            // The two trailing defaults fill these columns when a row is inserted without them.
            statement += "sync_direction text not null default both, ";
            statement += "dont_sync_remove integer not null default 1 ";

            return statement;
        }
    };
}
