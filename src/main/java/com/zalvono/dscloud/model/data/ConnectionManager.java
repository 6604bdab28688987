/*
 * Keeps an in-memory list of ConnectionInfo mirrored from the database through ConnDBAccesser, and
 * resolves a connection's user-entered address to a host and port. Each change is written to the
 * database first. The affected row is then read back and swapped into the list, so the list
 * follows the stored rows. The list object itself is the lock for every read and write of it.
 * resolveConnection is static: a QuickConnect ID is resolved through RelayManager, which tests
 * candidate addresses with a cloud daemon test connection, while any other address is parsed
 * directly.
 */
package com.zalvono.dscloud.model.data;

import android.content.Context;
import android.text.TextUtils;

import com.zalvono.dscloud.Common;
import com.zalvono.dscloud.jni.ConnectConfig;
import com.zalvono.dscloud.jni.ConnectionInfo;
import com.zalvono.dscloud.jni.ReportStatus;
import com.zalvono.dscloud.model.cloud.CloudDaemonController;
import com.zalvono.dscloud.relay.CloudRelayCompat;
import com.zalvono.dscloud.relay.CloudRelayConnectivity;
import com.zalvono.dscloud.relay.CloudRelayErrno;
import com.zalvono.sylib.data.SynoURL;
import com.zalvono.sylib.syhttp3.relay.RelayException;
import com.zalvono.sylib.syhttp3.relay.RelayManager;
import com.zalvono.sylib.syhttp3.relay.RelayRecord;
import com.zalvono.sylib.syhttp3.relay.RelayResult;
import com.zalvono.sylib.syhttp3.relay.ping.ServicePing;
import com.zalvono.sylib.syhttp3.relay.ping.ServicePingBuilder;
import com.zalvono.sylib.syhttp3.relay.utils.RelayUtil;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

public class ConnectionManager {
    /**
     * Cache of the stored connections in load order; every access synchronizes on this list.
     */
    private final List<ConnectionInfo> mConnectionList = new ArrayList<>();
    /**
     * Last reported connected state per connection id, used only to detect the change from
     * disconnected to connected.
     */
    private Map<Integer, Boolean> mConnectedStatusMap = new HashMap<>();
    private SessionDatabaseStore mSessionDatabaseStore;
    private ConnDBAccesser mConnDBAccesser;

    // constructor
    // - init member, load the connection list on a background thread
    ConnectionManager(SessionDatabaseStore sessionDatabaseStore) {
        mSessionDatabaseStore = sessionDatabaseStore;
        mConnDBAccesser = mSessionDatabaseStore.getConnDBAccesser();
        // The load runs on its own thread, so right after construction the list can still be
        // empty, and lookups made before the load takes the lock can miss stored connections.
        new Thread(() -> init()).start();
    }

    private void init() {
        loadConnectionList();
    }

    // public method
    // getConnection by connId or dsId
    public ConnectionInfo getConnectionById(final int connId) {
        ConnectionInfo connInfo = null;
        synchronized (mConnectionList) {
            // The loop does not stop at a match, so the last entry with the id wins; null when
            // none matches.
            for (ConnectionInfo info : mConnectionList) {
                if (info.getConnectionId() == connId) {
                    connInfo = info;
                }
            }
        }
        return connInfo;
    }

    public ConnectionInfo getConnectionByDSId(final String dsId) {
        ConnectionInfo connInfo = null;
        synchronized (mConnectionList) {
            for (ConnectionInfo info : mConnectionList) {
                if (info.getDsId().equals(dsId)) {
                    connInfo = info;
                }
            }
        }
        return connInfo;
    }

    private ConnectionInfo loadConnectionById(final int connId) {
        return mConnDBAccesser.getConnectionById(connId);
    }

    // add connection info
    public int addConnection(final ConnectionInfo connInfo) {
        synchronized (mConnectionList) {
            // The insert and the reload both run under the list lock, so no other list change can
            // slip in before the new entry is added.
            int connId = mConnDBAccesser.addConnection(connInfo);
            // Reloading by the returned row id caches the connection as stored, with its assigned
            // id, instead of the caller's object.
            ConnectionInfo newConnInfo = loadConnectionById(connId);
            mConnectionList.add(newConnInfo);
            return connId;
        }
    }

    // update connection dsId
    public void updateConnectionDsId(final int connId, final String dsId) {
        // Database first; updateConnectionList then refreshes the cached entry from the row just
        // written.
        mConnDBAccesser.updateConnectionDsId(connId, dsId);
        updateConnectionList(connId);
    }

    // update connection ip/port
    public void updateConnectionAddressInfo(final int connId, final String ip, final int port, final CloudRelayConnectivity type) {
        mConnDBAccesser.updateConnectionAddressInfo(connId, ip, port, type);
        updateConnectionList(connId);
    }

    // update connection status
    public void updateConnectionStatus(final int connId, final ConnectionStatus status) {
        mConnDBAccesser.updateConnectionStatus(connId, status);
        updateConnectionList(connId);
    }

    // update connection connected status
    public void updateConnectionIsConnected(final int connId, final boolean isConnected) {
        boolean bWasConnected = false;
        // An id seen for the first time counts as previously disconnected.
        if (mConnectedStatusMap.containsKey(connId)) {
            bWasConnected = mConnectedStatusMap.get(connId);
        }
        // check if the connection status is connected from disconnected
        if (!bWasConnected && isConnected) {
            // Example for id 3 with the calls true, true, false, true: the connected date is
            // written on the first and fourth calls only, while the map is updated on every call.
            mConnDBAccesser.updateConnectionLatestConnectedDate(connId, new Date());
            updateConnectionList(connId);
            getConnectionById(connId);
        }
        mConnectedStatusMap.put(connId, isConnected);
    }

    // update connection version
    public void updateConnectionVersion(final int connId, final ConnectionVersionInfo versionInfo) {
        mConnDBAccesser.updateConnectionVersion(connId, versionInfo);
        updateConnectionList(connId);
    }

    // private method
    // update the member mConnectionList
    private void updateConnectionList(final int connId) {
        // The row is read before the list lock is taken, so the database call does not hold up
        // readers of the list.
        ConnectionInfo info = mConnDBAccesser.getConnectionById(connId);
        List<ConnectionInfo> list = new ArrayList<>();
        synchronized (mConnectionList) {
            for (ConnectionInfo connInfo :  mConnectionList) {
                if (connInfo.getConnectionId()== connId) {
                    // Reassigning the loop variable only changes what goes into the new list; the
                    // list is rebuilt in the same order. If the id is not cached, the list comes
                    // out unchanged and nothing is added.
                    connInfo = info;
                }
                list.add(connInfo);
            }
            mConnectionList.clear();
            mConnectionList.addAll(list);
        }
    }

    // delete all connections
    public void deleteAll() {
        // The database is cleared before the cache.
        mConnDBAccesser.deleteAll();
        synchronized (mConnectionList) {
            mConnectionList.clear();
        }
    }

    // delete connection info from database
    public void deleteConnection(final ConnectionInfo connInfo) {
        mConnDBAccesser.deleteConnection(connInfo);
        synchronized (mConnectionList) {
            final int connId = connInfo.getConnectionId();
            ConnectionInfo info = null;
            // Finds the last cached entry with the id and removes that object; the database delete
            // has already run whether or not one is found.
            for (ConnectionInfo connInfoIter :  mConnectionList) {
                if (connInfoIter.getConnectionId() == connId) {
                    info = connInfoIter;
                }
            }
            if(info != null) {
                mConnectionList.remove(info);
            }
        }
    }

    public boolean hasConnection() {
        synchronized (mConnectionList) {
            return mConnectionList.size() > 0;
        }
    }

    // load the connection list from database
    private void loadConnectionList() {
        // The database read, clearing and refilling share one synchronized block, so readers
        // never see a half-filled list.
        synchronized (mConnectionList) {
            ConnectionInfo[] connList = mConnDBAccesser.loadConnectionList();
            mConnectionList.clear();
            for (ConnectionInfo info : connList) {
                mConnectionList.add(info);
            }
        }
    }

    public boolean isWithConnection() {
        synchronized (mConnectionList) {
            // Gives the same answer as hasConnection.
            return !mConnectionList.isEmpty();
        }
    }

    public List<ConnectionInfo> getConnectionList() {
        final List<ConnectionInfo> returnConnectionList = new ArrayList<>();
        synchronized (mConnectionList) {
            // Returns a copy so callers can iterate it without holding the lock; the
            // ConnectionInfo objects themselves are shared.
            returnConnectionList.addAll(mConnectionList);
        }
        return  returnConnectionList;
    }

    public static ResolveResult resolveConnection(final Context context, final ConnectionInfo connectionInfo) {
        String userInputAddress = connectionInfo.getUserInputAddress();
        ResolveResult resolveResult;
        // A QuickConnect ID goes through the relay; anything else is treated as a host with an
        // optional port.
        if (RelayUtil.isQuickConnectId(userInputAddress)) {
            // look up the relay record of the QuickConnect ID
            final RelayRecord qcRecord = RelayUtil.getRelayRecord(userInputAddress);
            RelayRecord resultRecord = qcRecord;
            if (qcRecord == null) {
                resultRecord = RelayUtil.newRelayRecord(userInputAddress, false);
            }

            IOException resolveException = null;
            RelayManager relayManager = RelayManager.getInstance();
            try {
                // On success this replaces the record chosen above with the one fetchRealURL
                // returns; CloudPingBuilder decides which candidate addresses count as reachable.
                resultRecord = relayManager.fetchRealURL(userInputAddress, new CloudPingBuilder(context, connectionInfo));
            } catch (IOException e) {
                resolveException = e;
                e.printStackTrace();
            }

            if (resolveException != null) {
                // fetching the real URL failed
                if (resolveException instanceof RelayException) {
                    RelayException exception = (RelayException) resolveException;
                    // The relay library's errno is converted to CloudRelayErrno; any other
                    // IOException maps to RELAY_ERR_UNKNOWN below.
                    final CloudRelayErrno cloudRelayErr = CloudRelayCompat.convertSyhttpErrnoToCloudRelayErrno(exception.getErrno());
                    resolveResult = ResolveResult.generateFail(cloudRelayErr);
                } else {
                    resolveResult = ResolveResult.generateFail(CloudRelayErrno.RELAY_ERR_UNKNOWN);
                }
            } else {
                URL url = resultRecord.getRealURL();
                if (url != null) {
                    String realIp = url.getHost();
                    // URL.getPort returns -1 when the URL names no port, and that value is passed
                    // on unchanged.
                    int port = url.getPort();
                    // convert Connectivity type
                    final int conType = resultRecord.getConnectivity();
                    final CloudRelayConnectivity cloudRelayConnectivity = CloudRelayCompat.convertSyhttpConnectivityToCloudRelayConnectivity(conType);

                    resolveResult = ResolveResult.generateSuccess(realIp, port, cloudRelayConnectivity);
                } else {
                    // no real URL was resolved
                    resolveResult = ResolveResult.generateFail(CloudRelayErrno.RELAY_ERR_UNKNOWN);
                }
            }
        } else {
            int port = Common.DEFAULT_PORT;
            try {
                // SynoURL is given the http scheme and Common.DEFAULT_PORT; the host and port it
                // reports replace the raw input.
                SynoURL synoURL = new SynoURL("http", userInputAddress, port);
                userInputAddress = synoURL.getHost();
                port = synoURL.getPort();
            } catch (MalformedURLException e) {
                // keep the address as entered and the default port
            }
            // A direct address is always marked FROM_IP_DDNS and this path never reports failure.
            resolveResult = ResolveResult.generateSuccess(userInputAddress, port, CloudRelayConnectivity.FROM_IP_DDNS);
        }

        return resolveResult;
    }

    /**
     * Gives RelayManager one pinger per candidate server; each ping tests the stored connection at
     * the candidate address through the cloud daemon.
     */
    private static class CloudPingBuilder implements ServicePingBuilder {

        private Context mContext;
        private ConnectionInfo mConnectionInfo;

        CloudPingBuilder(final Context context, final ConnectionInfo connectionInfo) {
            mContext = context;
            mConnectionInfo = connectionInfo;
        }

        @Override
        public ServicePing generateServicePinger(String dsId, String serverId, String type) {
            ServicePing servicePing = new ServicePing() {
                @Override
                public Callable<RelayResult> ping(String connectProtocol, String ip, int port, int conectivity) {
                    final CloudRelayConnectivity connectivity = CloudRelayCompat.convertSyhttpConnectivityToCloudRelayConnectivity(conectivity);
                    // Builds a ConnectionInfo from the caller's connection with the candidate
                    // address and connectivity applied.
                    final ConnectionInfo info = new ConnectionInfo.Builder()
                            .applyConnectionInfo(mConnectionInfo)
                            .applyAddress(ip, port)
                            .applyConnectivity(connectivity).build();

                    final CloudDaemonController cloudDaemonController = DataModelManager.getCloudDaemonControllerInstance();
                    // Passed to doTestConnectWithTimeout, which sets its unit.
                    final int timeout = 5;
                    final ConnectConfig config = ConnectConfig.generateInstance(mContext, info);

                    return new Callable<RelayResult>() {
                        @Override
                        public RelayResult call() throws Exception {
                            // call cloudDaemon to test connection
                            // return not null if connection test ok, otherwise return null
                            int ret = cloudDaemonController.doTestConnectWithTimeout(info, config, timeout);
                            // A negative result is a failure unless it is ERR_PROTO,
                            // ERROR_CHANNEL_SSL_CHANGE or ERROR_CHANNEL_SSL_VERIFY. A server id
                            // mismatch rejects the candidate whatever the result. For example,
                            // ERR_PROTO with a matching server id yields a RelayResult, while any
                            // other negative result yields null.
                            if ((ret < 0
                                    && (ret != ReportStatus.CloudStationError.ERR_PROTO.getId()
                                        && ret != ReportStatus.CloudStationError.ERROR_CHANNEL_SSL_CHANGE.getId()
                                        && ret != ReportStatus.CloudStationError.ERROR_CHANNEL_SSL_VERIFY.getId()))
                                    || !isValidServer(serverId, info)) {
                                return null;
                            }

                            URL url  = new URL(connectProtocol, ip, port, "");
                            // The URL has an empty path, and the result carries the relay
                            // library's original connectivity value, not the converted one.
                            return new RelayResult(url, conectivity);
                        }

                        private boolean isValidServer(final String serverId, final ConnectionInfo connectionInfo) {
                            if (connectionInfo != null) {
                                // TextUtils.equals also counts two null ids as equal.
                                return TextUtils.equals(serverId, info.getServerId());
                            } else {
                                return false;
                            }
                        }
                    };
                }
            };
            return servicePing;
        }
    }

    /**
     * Holds either the success fields (ip, port and connectivity) or a failure errno; the fields
     * of the other case stay null or 0.
     */
    public static class ResolveResult {
        private boolean mSuccess;
        private String mIp;
        private int mPort;
        private CloudRelayConnectivity mCloudRelayConnectivity;
        private CloudRelayErrno mCloudRelayErrno;

        public static ResolveResult generateFail(final CloudRelayErrno errno) {
            ResolveResult resolveResult = new ResolveResult();
            resolveResult.mSuccess = false;
            resolveResult.mCloudRelayErrno = errno;
            return resolveResult;
        }

        public static ResolveResult generateSuccess(final String ip, final int port, final CloudRelayConnectivity connectivity) {
            ResolveResult resolveResult = new ResolveResult();
            resolveResult.mSuccess = true;
            resolveResult.mIp = ip;
            resolveResult.mPort = port;
            resolveResult.mCloudRelayConnectivity = connectivity;
            return resolveResult;
        }

        public boolean isSuccess() {
            return mSuccess;
        }

        public String getIp() {
            return mIp;
        }

        public int getPort() {
            return mPort;
        }

        public CloudRelayConnectivity getConnectivity() {
            return mCloudRelayConnectivity;
        }

        public CloudRelayErrno getErrno() {
            return mCloudRelayErrno;
        }
    }
}
