/*
 * Background network task that compares each session's stored share name and read-only flag with
 * the shares the server currently lists. For every ready, active connection it builds a connect
 * config, fetches the share list from the daemon controller, and matches shares to sessions by
 * view id. Any difference is written back through SessionManager. The task yields true when at
 * least one session record was updated.
 */
package com.zalvono.dscloud.task;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.zalvono.dscloud.jni.ConnectConfig;
import com.zalvono.dscloud.jni.ConnectionInfo;
import com.zalvono.dscloud.jni.NodeView;
import com.zalvono.dscloud.jni.SessionInfo;
import com.zalvono.dscloud.log.SynoLog;
import com.zalvono.dscloud.model.cloud.CloudDaemonController;
import com.zalvono.dscloud.model.data.ConnectionManager;
import com.zalvono.dscloud.model.data.ConnectionStatus;
import com.zalvono.dscloud.model.data.SessionManager;
import com.zalvono.lib.net.NetworkTask;

import java.io.IOException;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Check the share name in DS is correct or not.
 * If the share name is incorrect, update it.
 */
public class FetchShareNameTask extends NetworkTask<Void, Void, Boolean> {
    private static final String LOG_TAG = FetchShareNameTask.class.getSimpleName();

    private final Context mContext;
    private CloudDaemonController mCloudDaemonController;
    private ConnectionManager mConnectionManager;
    private SessionManager mSessionManager;

    public FetchShareNameTask(Context context, CloudDaemonController cloudDaemonController,
                              ConnectionManager connectionManager,
                              SessionManager sessionManager) {
        mContext = context;
        mCloudDaemonController = cloudDaemonController;
        mConnectionManager = connectionManager;
        mSessionManager = sessionManager;
    }

    @Override
    protected Boolean doNetworkAction() throws IOException {
        if (!mCloudDaemonController.isDaemonLinked()) {
            return false;
        }

        List<ConnectionInfo> connectionList = mConnectionManager.getConnectionList();
        if (connectionList == null) {
            return false;
        }

        boolean isAnyChanged = false;
        SessionManager sessionManager = mSessionManager;

        for (ConnectionInfo connection : connectionList) {
            if (!mCloudDaemonController.isConnectionReady(connection)) {
                SynoLog.e(LOG_TAG, "The connection " + connection.getConnectionId() + " is not ready.");
                continue;
            }

            ConnectionStatus connectionStatus = connection.getStatus();
            if (connectionStatus.isExactPaused() || connectionStatus.isExactStop()) {
                // Don't get session(s) by connection id if the connection is paused or stop state.
                continue;
            }

            ConnectConfig connectConfig = ConnectConfig.generateInstance(mContext, connection);

            // Sessions are grouped by view id, so each listed share finds its sessions with one
            // map lookup.
            Map<BigInteger, Collection<SessionInfo>> viewIdToSessionsMap = sessionManager.getSessionMapByConnectionId(connection.getConnectionId());
            ArrayList<NodeView> shareList = new ArrayList<>();
            int ret = mCloudDaemonController.listView(connection, connectConfig, shareList);
            // A nonzero return counts as failure. The shares of this connection are left
            // unchecked, and the loop moves to the next connection.
            if (ret != 0) {
                Log.e(LOG_TAG, "Client.listView() failed, ret: " + ret);
                continue;
            }

            for (NodeView shareInfo : shareList) {
                // Shares that no session of this connection refers to are skipped.
                Collection<SessionInfo> sessionList = viewIdToSessionsMap.get(shareInfo.getViewId());
                if (sessionList == null) {
                    continue;
                }

                for (SessionInfo session : sessionList) {
                    BigInteger sessionId = session.getSessionId();
                    String originShareName = session.getShareName();

                    // TextUtils.equals treats two nulls as equal, so a null name on both sides is
                    // not a change.
                    if (!TextUtils.equals(shareInfo.getName(), originShareName)) {
                        String newShareName = shareInfo.getName();
                        // The in-memory session object is updated as well as the stored record, so
                        // later reads from this map see the new name.
                        session.setShareName(newShareName);
                        sessionManager.updateSessionShareName(sessionId, newShareName, session.getVirtualPath());
                        isAnyChanged = true;
                    }

                    // Checked independently of the name, so one session can have both its name and
                    // its flag rewritten in the same pass.
                    boolean newReadOnly = shareInfo.isReadOnly();
                    boolean originReadOnly = session.isReadOnly();
                    if (newReadOnly != originReadOnly) {
                        sessionManager.updateSessionReadOnly(sessionId, newReadOnly);
                        isAnyChanged = true;
                    }
                } // session each loop end
            } // shareInfo loop end
        }

        // True if any name or flag changed on any connection. For example, one renamed share with
        // two sessions gives two updates and a result of true.
        return isAnyChanged;
    }
}
