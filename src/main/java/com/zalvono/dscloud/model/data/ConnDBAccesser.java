/*
 * Wraps the Room ConnectionDao for ConnectionManager, turning ConnectionInfo objects into entity
 * rows and back, and logging each write. Every method is synchronized on this accessor and blocks
 * the calling thread until the DAO call returns, so database calls from different threads run one
 * at a time. Update methods return the number of changed rows, which is 0 when no row has the
 * given id.
 */
package com.zalvono.dscloud.model.data;

import com.zalvono.dscloud.jni.ConnectionInfo;
import com.zalvono.dscloud.log.LogHelper;
import com.zalvono.dscloud.log.SynoLog;
import com.zalvono.dscloud.model.room.ConnectionDao;
import com.zalvono.dscloud.model.room.ConnectionEntity;
import com.zalvono.dscloud.relay.CloudRelayConnectivity;

import io.reactivex.Flowable;
import io.reactivex.functions.Function;

import java.util.Date;
import java.util.List;

public class ConnDBAccesser {
    private static final String LOG_TAG = ConnDBAccesser.class.getSimpleName();
    private final ConnectionDao mConnectionDao;
    /**
     * Shared mapper from a stored row to ConnectionInfo, used by both the single-row load and the
     * full-list load.
     */
    private final Function<ConnectionEntity, ConnectionInfo> functionConnectionEntityToConnectionInfo = ConnectionInfo::fromConnectionEntity;
    private LogHelper mLogHelper = new LogHelper();

    ConnDBAccesser(final ConnectionDao connectionDao) {
        mConnectionDao = connectionDao;
    }

    synchronized void deleteAll() {
        mConnectionDao.deleteAll();
    }

    synchronized int deleteConnection(final ConnectionInfo connectionInfo) {
        // Deletes by connection id only; no other field of the argument is used. Returns the DAO's
        // row count.
        return mConnectionDao.deleteById(connectionInfo.getConnectionId());
    }

    synchronized ConnectionInfo getConnectionById(final int id) {
        // Waits on the reactive single-row query and maps the row it emits to a ConnectionInfo.
        return mConnectionDao.loadById(id).map(functionConnectionEntityToConnectionInfo).blockingGet();
    }

    synchronized int addConnection(final ConnectionInfo connectionInfo) {
        mLogHelper.logMessage(String.format("ConnectionDao.addConnection %x", System.identityHashCode(mConnectionDao)));
        SynoLog.d(LOG_TAG, "addConnection");
        long insertId = mConnectionDao.insert(connectionInfo.toConnectionEntity());
        SynoLog.d(LOG_TAG, "insert : ");
        connectionInfo.logInfo();
        SynoLog.d(LOG_TAG, "row id : "+insertId);
        // insert returns the row id as a long; it is narrowed to int, and ConnectionManager then
        // uses it as the connection id.
        return (int)insertId;
    }

    synchronized int updateConnectionDsId(final int connId, final String dsId) {
        SynoLog.d(LOG_TAG, "updateConnectionDsId");
        int updateCount = mConnectionDao.updateDsId(connId, dsId);
        SynoLog.d(LOG_TAG, "update row " + updateCount);
        return updateCount;
    }

    synchronized int updateConnectionStatus(final int connId, final ConnectionStatus status) {
        SynoLog.d(LOG_TAG, "updateConnectionStatus");
        // The status is stored by its numeric id; for example, ERR_AUTH is stored as -5.
        int updateCount = mConnectionDao.updateStatus(connId, status.getId());
        SynoLog.d(LOG_TAG, "update row " + updateCount);
        return updateCount;
    }

    synchronized int updateConnectionLatestConnectedDate(final int connId, final Date date) {
        SynoLog.d(LOG_TAG, "updateConnectionLatestConnectedDate");
        int updateCount = mConnectionDao.updateLatestConnectedDate(connId, date);
        SynoLog.d(LOG_TAG, "update row " + updateCount);
        return updateCount;
    }

    synchronized int updateConnectionVersion(final int connId, final ConnectionVersionInfo versionInfo) {
        SynoLog.d(LOG_TAG, "updateConnectionVersion");
        int updateCount = mConnectionDao.updateVersion(connId, versionInfo.getMajor(), versionInfo.getMinor(), versionInfo.getPackageVersion());
        SynoLog.d(LOG_TAG, "update row " + updateCount);
        return updateCount;
    }

    synchronized int updateConnectionAddressInfo(final int connId, final String ip, final int port, final CloudRelayConnectivity type) {
        SynoLog.d(LOG_TAG, "updateConnectionAddressInfo");
        // Connectivity is stored by its enum constant name, not by an ordinal.
        int updateCount = mConnectionDao.updateAddress(connId, ip, port, type.name());
        SynoLog.d(LOG_TAG, "update row " + updateCount);
        return updateCount;
    }

    synchronized ConnectionInfo[] loadConnectionList() {
        // Maps every loaded row in order and collects the results; an empty table gives an empty
        // list and so a zero-length array.
        List<ConnectionInfo> connectionInfoList = Flowable.fromIterable(mConnectionDao.loadAll()).map(functionConnectionEntityToConnectionInfo).toList().blockingGet();

        return connectionInfoList.toArray(new ConnectionInfo[0]);
    }
}
