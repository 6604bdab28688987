/*
 * Holds the process-wide data-layer managers and runs app launch through a
 * LaunchingStageController. initInstance must run before getInstance or the static accessors,
 * which would otherwise dereference null. The constructor builds the managers that need only a
 * Context, registers one action per launching stage, and then starts the controller. The
 * data-migration stage later moves old files, opens the session database and only then creates the
 * connection, session, status-event and media-store managers, so their getters return null until
 * it has run. Cloud-service broadcasts sent before the ready-check stage are queued under the
 * queue's monitor and sent once that stage has passed.
 */
package com.zalvono.dscloud.model.data;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.zalvono.dscloud.app.AppInfoHelper;
import com.zalvono.dscloud.app.LaunchingStage;
import com.zalvono.dscloud.app.LaunchingStageController;
import com.zalvono.dscloud.cloudservice.CloudOperator;
import com.zalvono.dscloud.jni.ConnectionInfo;
import com.zalvono.dscloud.jni.ReportStatus;
import com.zalvono.dscloud.jni.SessionInfo;
import com.zalvono.dscloud.log.LogHelper;
import com.zalvono.dscloud.model.cloud.CloudDaemonController;
import com.zalvono.dscloud.model.file.FileEventQueue;
import com.zalvono.dscloud.model.file.LocalFileManager;
import com.zalvono.dscloud.util.CloudPreference;
import com.zalvono.dscloud.util.Util;
import com.zalvono.sylib.gdpr.GDPRHelper;
import com.zalvono.sylib.security.KeyStoreHelper;
import com.zalvono.sylib.ui3.util.FileInfoHelper;

import java.math.BigInteger;
import java.util.Collection;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

import permissions.dispatcher.PermissionUtils;

public class DataModelManager {

    /**
     * Set only by initInstance; each call replaces it with a newly built manager.
     */
    private static DataModelManager sInstance;

    private Context mContext;

    /**
     * A one-time flag in the default shared preferences recording that the old application home
     * has already been moved.
     */
    private static final String PREFERENCE_KEY__IS_APPLICATION_HOME_NEW = "is_application_home_new";

    private LogHelper mLogHelper;
    private LaunchingStageController mLaunchingStageController;
    private LocalFileManager mLocalFileManager;
    private CertificateManager mCertificateManager;
    private StorageConsistencyManager mStorageConsistencyManager;
    private CloudDaemonController mCloudDaemonController;
    private SessionDatabaseStore mSessionDatabaseStore;
    private ConnectionManager mConnectionManager;
    private SessionManager mSessionManager;
    private ReconnectionManager mReconnectionManager;
    private StatusEventManager mStatusEventManager;
    private MediaStoreChangeManager mMediaStoreChangeManager;

    /**
     * Holds broadcasts until the service is ready. Its monitor is also the lock that guards
     * isReadyToStartCloudService.
     */
    private Queue<Intent> mCloudServiceBroadcastIntentQueue;
    /**
     * Read and written only while holding the mCloudServiceBroadcastIntentQueue monitor.
     */
    private boolean isReadyToStartCloudService = false;

    /**
     * Both permissions must be held for the stage to become AfterCheckStoragePermissionGranted.
     */
    private static final String[] PERMISSION_FINISHGRANTINGSTORAGEPERMISSION = new String[] { Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE };

    private DataModelManager(final Context context) {
        mContext = context;
        mLogHelper = new LogHelper();
        KeyStoreHelper.initDefaultSingleton(context);
        mLaunchingStageController = new LaunchingStageController();
        // Registers the actions before start, and it also creates the broadcast queue, so the
        // queue exists before any stage action or broadcast uses it.
        appendProperLaunchingStageAction();
        FileEventQueue.initInstance(context);
        mLocalFileManager = new LocalFileManager(context);
        // The initInstance calls must come before the getInstance calls just below, which read the
        // singletons they create.
        CertificateManager.initInstance(context);
        StorageConsistencyManager.initInstance(context);
        mCertificateManager = CertificateManager.getInstance();
        mStorageConsistencyManager = StorageConsistencyManager.getInstance();
        mCloudDaemonController = new CloudDaemonController(context);
        mReconnectionManager = new ReconnectionManager(context);
        mSessionDatabaseStore = new SessionDatabaseStore(context);
        // Started last, so mSessionDatabaseStore and mCloudDaemonController, which the stage
        // actions use, are already assigned.
        mLaunchingStageController.start();
    }

    /**
     * FileInfoHelper is initialised before construction because the constructor's managers are
     * built right after.
     */
    public static void initInstance(final Context context) {
        FileInfoHelper.initInstance(context);
        sInstance = new DataModelManager(context);
    }

    public static DataModelManager getInstance() {
        return sInstance;
    }

    /**
     * These static accessors throw NullPointerException if initInstance has not run. The
     * connection and session ones return null before the migration stage.
     */
    public static CloudDaemonController getCloudDaemonControllerInstance() {
        return DataModelManager.getInstance().getCloudDaemonController();
    }

    public static ConnectionManager getConnectionManagerInstance() {
        return DataModelManager.getInstance().getConnectionManager();
    }

    public static SessionManager getSessionManagerInstance() {
        return DataModelManager.getInstance().getSessionManager();
    }

    public static ReconnectionManager getReconnectionManagerInstance() {
        return DataModelManager.getInstance().getReconnectionManager();
    }

    /**
     * The order matters: files move first so updateSessionConfigPath sees the new home, the old
     * database is migrated before the new one is opened, and the managers that wrap the store are
     * built only once it is open.
     */
    private void makeSureMigration() {
        mLogHelper.logMessage("DataModelManager.makeSureMigration +");
        moveOldApplicationHomeToNewPath();
        mSessionDatabaseStore.migrateOldDatabaseToNewDatabase();
        mSessionDatabaseStore.openNewDatabase();
        setupDatabaseRelatedManager();
        mLogHelper.logMessage("DataModelManager.makeSureMigration -");
    }

    private void moveOldApplicationHomeToNewPath() {
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        final SharedPreferences.Editor editor = preferences.edit();
        // The flag defaults to false, so the move runs on first launch. The flag is set only after
        // both the move and the path update return, so if either throws, the move is tried again
        // next launch. apply writes to disk asynchronously.
        if (!preferences.getBoolean(PREFERENCE_KEY__IS_APPLICATION_HOME_NEW, false)) {
            AppInfoHelper appInfoHelper = new AppInfoHelper(mContext);
            appInfoHelper.moveOldFilesToNewPath();
            mSessionDatabaseStore.updateSessionConfigPath(appInfoHelper);

            editor.putBoolean(PREFERENCE_KEY__IS_APPLICATION_HOME_NEW, true);
            editor.apply();
        }
    }

    /**
     * Each of these takes the store opened just before. MediaStoreChangeManager takes
     * mSessionManager, so it is built after it.
     */
    private void setupDatabaseRelatedManager() {
        mConnectionManager = new ConnectionManager(mSessionDatabaseStore);
        mSessionManager = new SessionManager(mSessionDatabaseStore);
        mStatusEventManager = new StatusEventManager(mContext, this);
        mMediaStoreChangeManager = new MediaStoreChangeManager(mContext, mSessionManager, mCloudDaemonController);
    }

    public LaunchingStageController getLaunchingStageController() {
        return mLaunchingStageController;
    }

    public LocalFileManager getLocalFileManager() {
        return mLocalFileManager;
    }

    public CertificateManager getCertificateManager() {
        return mCertificateManager;
    }

    public StorageConsistencyManager getStorageConsistencyManager() {
        return mStorageConsistencyManager;
    }

    public CloudDaemonController getCloudDaemonController() {
        return mCloudDaemonController;
    }

    public SessionDatabaseStore getSessionDatabaseStore() {
        return mSessionDatabaseStore;
    }

    public ConnectionManager getConnectionManager() {
        return mConnectionManager;
    }

    public SessionManager getSessionManager() {
        return mSessionManager;
    }

    public ReconnectionManager getReconnectionManager() {
        return mReconnectionManager;
    }

    public StatusEventManager getStatusEventManager() {
        return mStatusEventManager;
    }

    public MediaStoreChangeManager getMediaStoreChangeManager() {
        return mMediaStoreChangeManager;
    }

    // DO NOT forget to apply stage action in proper order.
    private void appendProperLaunchingStageAction() {
        final Context context = mContext;
        mCloudServiceBroadcastIntentQueue = new LinkedBlockingQueue<>();
        final DataModelManager manager = this;
        // Each action decides which After stage comes next and reports it to the controller with
        // finishStageTransfer from its own Before stage.
        mLaunchingStageController.applyStageAction(LaunchingStage.BeforeCheckGDPR, () -> {
            LaunchingStage afterCheckGDPRStage = GDPRHelper.isGDPRAgreed(context) ? LaunchingStage.AfterCheckGDPRAgreed : LaunchingStage.AfterCheckGDPRNotAgreed;
            manager.mLaunchingStageController.finishStageTransfer(LaunchingStage.BeforeCheckGDPR, afterCheckGDPRStage);
        });

        mLaunchingStageController.applyStageAction(LaunchingStage.BeforeCheckStoragePermission, () -> {
            LaunchingStage afterCheckStorageStage = PermissionUtils.hasSelfPermissions(context, PERMISSION_FINISHGRANTINGSTORAGEPERMISSION) ? LaunchingStage.AfterCheckStoragePermissionGranted : LaunchingStage.AfterCheckStoragePermissionNotGranted;
            manager.mLaunchingStageController.finishStageTransfer(LaunchingStage.BeforeCheckStoragePermission, afterCheckStorageStage);
        });

        // Migration runs fully inside the action, before the stage moves on to AfterDataMigration.
        mLaunchingStageController.applyStageAction(LaunchingStage.BeforeDataMigration, () -> {
            manager.makeSureMigration();
            manager.mLaunchingStageController.finishStageTransfer(LaunchingStage.BeforeDataMigration, LaunchingStage.AfterDataMigration);
        });

        mLaunchingStageController.applyStageAction(LaunchingStage.BeforeCheckIfReadyToStartCloudService, () -> {
            // The flag is set under the queue lock, so a concurrent
            // sendCloudServiceBroadcastAtProperStage either queues its intent before this point,
            // to be flushed later, or sees true.
            synchronized (manager.mCloudServiceBroadcastIntentQueue) {
                manager.isReadyToStartCloudService = true;
            }
            manager.mLaunchingStageController.finishStageTransfer(LaunchingStage.BeforeCheckIfReadyToStartCloudService, LaunchingStage.AfterCheckIfReadyToStartCloudService);
        });
        // Flushes every intent queued before the ready flag was set. Unlike the others, this
        // action calls no finishStageTransfer.
        mLaunchingStageController.applyStageAction(LaunchingStage.BeforeStartCloudService, () -> {
            manager.triggerToStartCloudService();
        });
    }

    /**
     * Once ready, queued intents go out first, then this one. For example, with A and B queued and
     * C sent after readiness, the order is A, B, C. Before readiness, C is only queued.
     */
    public void sendCloudServiceBroadcastAtProperStage(Intent broadcastIntent) {
        synchronized (mCloudServiceBroadcastIntentQueue) {
            if (isReadyToStartCloudService) {
                triggerToStartCloudService();
                mContext.sendBroadcast(broadcastIntent);
            } else {
                mCloudServiceBroadcastIntentQueue.add(broadcastIntent);
            }
        }
    }

    private void triggerToStartCloudService() {
        // Java monitors are re-entrant, so calling this while already holding the lock does not
        // deadlock. Adds take the same lock, so nothing is added between the loop and clear.
        synchronized (mCloudServiceBroadcastIntentQueue) {
            if (!mCloudServiceBroadcastIntentQueue.isEmpty()) {
                for (Intent broadcastIntent : mCloudServiceBroadcastIntentQueue) {
                    mContext.sendBroadcast(broadcastIntent);
                }
                mCloudServiceBroadcastIntentQueue.clear();
            }
        }
    }

    // Returns true if any session's local path fails the storage path check.
    public boolean hasNonStorageSession() {
        // Every session is checked with no early exit. An empty session list returns false. This
        // needs the migration stage to have created mSessionManager.
        boolean hasNonStorageSession = false;
        Collection<SessionInfo> sessions = mSessionManager.loadAndGetSessionList();
        for (SessionInfo session : sessions) {
            if (!mStorageConsistencyManager.checkStoragePath(session.getLocalPath())) {
                hasNonStorageSession = true;
            }
        }
        return hasNonStorageSession;
    }

    // Query each connectionId of sessions and compare connectionInfo with connectionId
    // If connectionId can't match any session, delete connection (1. from DS-cloud 2. from database)
    public void checkAndCleanConnections() {
        Collection<ConnectionInfo> connectionInfoList = mConnectionManager.getConnectionList();
        for (ConnectionInfo connectionInfo : connectionInfoList) {
            Collection<SessionInfo> sessionInfoList = mSessionManager.querySessionListByConnectionId(connectionInfo.getConnectionId());
            // Only connections that no session uses are removed. The connection is unlinked
            // through CloudOperator before its database row is deleted.
            if (sessionInfoList.isEmpty()) {
                CloudOperator.unlinkConnection(connectionInfo.getConnectionId());
                mConnectionManager.deleteConnection(connectionInfo);
            }
        }
    }

    /**
     * The stored sync status is keyed by the session id's decimal string and set back to idle
     * after the record is deleted.
     */
    public void deleteSession(final BigInteger sessionId) {
        mSessionManager.deleteSession(sessionId);
        CloudPreference.setSyncFolderStatus(
                mContext, sessionId.toString(), ReportStatus.SyncType.STATUS_IDLE);
    }

    /**
     * The daemon drops the session before its database record and stored status are removed.
     */
    private void stopAndDeleteSession(final BigInteger sessionId) {
        mCloudDaemonController.doRemoveSession(sessionId);
        deleteSession(sessionId);
    }

    public void stopAndDeleteSession(final SessionInfo session, boolean isPreserveSession) {
        stopAndDeleteSession(session.getSessionId());
        // The working dir and the config path are always removed. The synced local files are kept
        // when isPreserveSession is true.
        Util.removeWorkingDir(mContext, session.getLocalPath());
        if (!isPreserveSession) {
            Util.removeFiles(mContext, session.getLocalPath(), Util.DELETE_MODE.ALL);
        }
        Util.removeFiles(mContext, session.getConfigPath(), Util.DELETE_MODE.ALL);
    }
}
