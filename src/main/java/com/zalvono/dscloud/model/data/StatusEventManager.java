/*
 * Reacts to sync events from the native service in two stages. onReceiveSyncEvent drops repeats of
 * the status already stored in CloudPreference, stores selected statuses and rebroadcasts the
 * event; handleSyncEvent reads the stored status for the session and applies the matching action,
 * such as pausing a connection or sessions, recording a status through SessionManager or
 * ConnectionManager, or deleting the session. The collaborating managers are fetched once from
 * DataModelManager in the constructor, so they must already exist at that point.
 */
package com.zalvono.dscloud.model.data;

import android.content.Context;
import android.content.Intent;

import com.zalvono.dscloud.cloudservice.CloudOperator;
import com.zalvono.dscloud.jni.ConnectConfig;
import com.zalvono.dscloud.jni.ConnectionInfo;
import com.zalvono.dscloud.jni.ReportStatus;
import com.zalvono.dscloud.jni.ServerAuthInfo;
import com.zalvono.dscloud.jni.SessionInfo;
import com.zalvono.dscloud.jni.SyncEvent;
import com.zalvono.dscloud.util.CloudPreference;

import java.math.BigInteger;

import org.apache.http.concurrent.FutureCallback;

/**
 * Handle sync event received from native service
 */
public class StatusEventManager {

    private Context mContext;

    private DataModelManager mDataModelManager;

    private ConnectionManager mConnectionManager;
    private ReconnectionManager mReconnectionManager;
    private SessionManager mSessionManager;
    private CertificateManager mCertificateManager;

    public StatusEventManager(Context context, DataModelManager dataModelManager) {
        mContext = context;
        mDataModelManager = dataModelManager;
        mConnectionManager = mDataModelManager.getConnectionManager();
        mReconnectionManager = mDataModelManager.getReconnectionManager();
        mSessionManager = mDataModelManager.getSessionManager();
        mCertificateManager = mDataModelManager.getCertificateManager();
    }

    public void onReceiveSyncEvent(SyncEvent event) {
        event.LogEvent();
        Context context = mContext;
        ReportStatus.SyncType syncStatus = event.getStatus();
        // An event whose status equals the one stored for its session is dropped without a
        // broadcast, which suppresses repeated reports of the same state.
        if (syncStatus.equals(CloudPreference
                .getSyncFolderStatus(context, event.getSessionId().toString()))) return;

        // Only statuses flagged by isNeedToSavePreferenceForReport are stored, so other statuses
        // do not change the value used by the duplicate check above or by handleSyncEvent.
        if (syncStatus.isNeedToSavePreferenceForReport()) {
            CloudPreference.setSyncFolderStatus(context, event.getSessionId().toString(), syncStatus);
        }

        Intent intent = new Intent("com.zalvono.dscloud.UPDATE_SYNC_STATUS");
        intent.putExtra("sync_event", event.toBundle());
        // Listeners receive the whole event serialized as a bundle under "sync_event".
        context.sendBroadcast(intent);
    }

    public void handleSyncEvent(SyncEvent event, FutureCallback futureCallback) {
        Context context = mContext;
        int connectionId = event.getConnectionId();
        BigInteger sessionId = event.getSessionId();
        // The action is chosen from the stored preference status, not from the event's own status.
        ReportStatus.SyncType syncStatus =
                CloudPreference.getSyncFolderStatus(context, sessionId.toString());

        SessionInfo session = mSessionManager.getSessionById(sessionId);
        // Returns without completing the callback when the session or its connection is unknown;
        // only paths that reach the end call completed.
        if (session == null) return;

        // A connection id of 0 in the event falls back to the session's own connection.
        if (connectionId == 0) connectionId = session.getConnectionId();
        ConnectionInfo connection = mConnectionManager.getConnectionById(connectionId);
        if (connection == null) return;

        if (syncStatus.equals(ReportStatus.SyncType.ERR_AUTH)) {
            pauseConnection(connectionId);
            mConnectionManager.updateConnectionStatus(
                    connectionId, ConnectionStatus.ERR_AUTH);
        } else if (syncStatus.equals(ReportStatus.SyncType.ERR_DS_ID_CHANGE)) {
            pauseConnection(connectionId);
            mConnectionManager.updateConnectionStatus(
                    connectionId, ConnectionStatus.ERR_DS_ID_CHANGE);
        } else if (syncStatus.equals(ReportStatus.SyncType.ERR_SSL_VERIFY_FAIL)) {
            pauseConnection(connectionId);
            mConnectionManager.updateConnectionStatus(
                    connectionId, ConnectionStatus.ERR_SSL_INVALID);
        } else if (syncStatus.equals(ReportStatus.SyncType.ERR_SSL_CHANGE)) {
            // get new SSL certificate
            String serverName = connection.getServerName();
            // Fetches the server's current certificate; on a non-negative result its signature is
            // recorded as the runtime certificate for the host, and the connection is paused
            // either way.
            ConnectConfig config = ConnectConfig.generateInstanceForAuth(context, connection);
            ServerAuthInfo info = new ServerAuthInfo();
            int rst = mDataModelManager.getCloudDaemonController()
                    .getServerCertificate(connection, config, info);
            if (rst >= 0) {
                String hash = info.getCertificateSignature();
                mCertificateManager.setRuntimeHostCertificate(serverName, hash);
            }
            // pause and notify
            pauseConnection(connectionId);
            mConnectionManager.updateConnectionStatus(
                    connectionId, ConnectionStatus.ERR_SSL_CHANGED);
        } else if (syncStatus.equals(ReportStatus.SyncType.ERR_BUILD_NUM_CHANGED)) {
            // Runs on a separate thread so the update does not block this handler, and the
            // callback may complete before it finishes.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    updateConnectionForBuildNumChanged(connection.getConnectionId());
                }
            }).start();
        } else if (syncStatus.equals(ReportStatus.SyncType.ERR_SYNCFOLDER_MISS)) {
            mDataModelManager.stopAndDeleteSession(session, false);
        } else if (syncStatus.equals(ReportStatus.SyncType.ERR_LOCAL_DISKFULL)) {
            // A full local disk affects every session on all connections, after a fresh reload
            // from the database: each is marked with the error and paused.
            for (SessionInfo mySession : mSessionManager.loadAndGetSessionList()) {
                mSessionManager.updateSessionStatus(mySession.getSessionId(), syncStatus);
                pauseSession(mySession.getSessionId());
            }
        } else if (syncStatus.equals(ReportStatus.SyncType.ERR_IO)) {
            // Resets the stored status to idle before reconnecting, so the next ERR_IO event is
            // not dropped as a duplicate by onReceiveSyncEvent.
            CloudPreference.setSyncFolderStatus(
                    mContext, sessionId.toString(), ReportStatus.SyncType.STATUS_IDLE);
            // Only a started connection is paused and handed to the reconnection manager.
            if (connection.getStatus().isStarted()) {
                pauseConnection(connectionId);
                mReconnectionManager.startReconnect(connection);
            }
        } else if (syncStatus.equals(ReportStatus.SyncType.ERR_VIEW_PATH)) {
            // Acts only when the session's current status id is non-negative; the two branches
            // below use the same guard.
            if (session.getStatus().getId() >= 0) {
                mSessionManager.updateSessionStatus(session.getSessionId(), ReportStatus.SyncType.ERR_VIEW_PATH);
                pauseSession(session.getSessionId());
            }
        } else if (syncStatus.isNeedPausedTypeForShareFolder()) {
            // A share-folder error applies to every session on the same connection and view, so
            // two sessions under one shared folder are both marked and paused.
            if (session.getStatus().getId() >= 0) {
                BigInteger viewId = session.getViewId();
                for (SessionInfo sessionForView : mSessionManager
                        .querySessionListByViewId(connectionId, viewId)) {
                    mSessionManager.updateSessionStatus(sessionForView.getSessionId(), syncStatus);
                    pauseSession(sessionForView.getSessionId());
                }
            }
        } else if (syncStatus.isNeedPausedTypeForSession()) {
            if (session.getStatus().getId() >= 0) {
                mSessionManager.updateSessionStatus(session.getSessionId(), syncStatus);
                pauseSession(session.getSessionId());
            }
        }
        if (futureCallback != null) {
            futureCallback.completed(null);
        }
    }

    private void pauseConnection(int connectionId) {
        CloudOperator.pauseConnection(connectionId);
    }

    private void pauseSession(BigInteger sessionId) {
        CloudOperator.pauseSession(sessionId.toString());
    }

    private void updateConnectionForBuildNumChanged(int connectionId) {
        CloudOperator.updateConnectionForBuildNumChanged(connectionId);
    }
}
