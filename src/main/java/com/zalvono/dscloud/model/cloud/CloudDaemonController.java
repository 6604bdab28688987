/*
 * Drives one CloudDaemonClient on behalf of the app and adds local state and file handling around
 * its calls. Two pieces of state are shared by the methods: a flag saying whether the daemon is
 * linked, and the set of connection ids linked through this controller. A connection counts as
 * ready only when both hold. Unlink, pause, status, scan and add-file calls do nothing when the
 * daemon is not linked. The expected order is doStart, which writes the config file and starts the
 * daemon, then doLink, then linking connections and adding sessions. The controller also writes
 * session filter files and deletes config, database and per-session event files.
 */
package com.zalvono.dscloud.model.cloud;

import android.content.Context;

import com.zalvono.dscloud.app.AppInfoHelper;
import com.zalvono.dscloud.jni.ConnectConfig;
import com.zalvono.dscloud.jni.ConnectionInfo;
import com.zalvono.dscloud.jni.DaemonLogger;
import com.zalvono.dscloud.jni.NodeView;
import com.zalvono.dscloud.jni.ReportStatus;
import com.zalvono.dscloud.jni.ServerAuthInfo;
import com.zalvono.dscloud.jni.SessionInfo;
import com.zalvono.dscloud.jni.ShareLinkInfo;
import com.zalvono.dscloud.model.data.DaemonFileManager;
import com.zalvono.dscloud.model.data.DataModelManager;
import com.zalvono.dscloud.util.Util;

import java.io.File;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

public class CloudDaemonController {

  private AppInfoHelper mAppInfoHelper;
  private CloudDaemonClient mClient;
  private Context mContext;
  /**
   * Set to true only in doLink, once the client's link call has returned, and set to false only in
   * doUnlink.
   */
  private boolean mIsDaemonLinked = false;
  private DaemonFileManager mDaemonFileManager;
  /**
   * Ids are added in doLinkConnection and removed in doUnlinkConnection. Being a set, repeated
   * links of one id leave a single entry. doUnlink does not clear it, but readiness also needs the
   * linked flag, so stale ids do not count as ready.
   */
  private Collection<Integer> mLinkedConnectionSet;

  public CloudDaemonController(Context context) {
    mContext = context;
    mAppInfoHelper = new AppInfoHelper(context);

    // create file object
    mDaemonFileManager = new DaemonFileManager(context);
    mClient = new CloudDaemonClient();
    mLinkedConnectionSet = new HashSet<Integer>();
  }

  public boolean isDaemonLinked() {
    return mIsDaemonLinked;
  }

  public int doTestConnect(ConnectionInfo connectionInfo,
      ConnectConfig connectionConfig) {
    DaemonLogger.debug(">>>");
    int status = mClient.doTestConnect(connectionInfo, connectionConfig);
    // A protocol-mismatch status is reported to callers as a channel I/O error. The timeout
    // variant below returns the client's status without this remapping.
    if (status == ReportStatus.CloudStationError.ERROR_PROTOCOL_MISMATCH
        .getId()) {
      status = ReportStatus.CloudStationError.ERROR_CHANNEL_IO.getId();
    }
    DaemonLogger.debug("<<<");
    return status;
  }

  public int doTestConnectWithTimeout(ConnectionInfo connectionInfo,
      ConnectConfig connectionConfig, int timeoutSec) {
    DaemonLogger.debug(">>>");
    int status = mClient.doTestConnectWithTimeout(connectionInfo,
        connectionConfig, timeoutSec);
    DaemonLogger.debug("<<<");
    return status;
  }

  public int getServerAuth(ConnectionInfo connectionInfo,
      ConnectConfig connectionConfig, ServerAuthInfo serverAuthinfo) {
    return mClient.doGetServerAuth(connectionInfo, connectionConfig,
        serverAuthinfo);
  }

  public int getServerCertificate(ConnectionInfo connectionInfo,
      ConnectConfig connectionConfig, ServerAuthInfo serverAuthinfo) {
    return mClient.doGetServerCertificate(connectionInfo, connectionConfig,
        serverAuthinfo);
  }

  public int getPackageVersion(ConnectionInfo connectionInfo,
      ConnectConfig connectionConfig) {
    return mClient.doGetPackageVersion(connectionInfo, connectionConfig);
  }

  public int listView(ConnectionInfo connectionInfo,
      ConnectConfig connectionConfig, ArrayList<NodeView> nodeList) {
    return mClient.doListView(connectionInfo, connectionConfig, nodeList);
  }

  public int getSubfolderList(ConnectionInfo connectionInfo,
      ConnectConfig connectionConfig, ArrayList<NodeView> nodeList, int viewId,
      String parentPathWithSlash) {
    return mClient.doGetSubfolderList(connectionInfo, connectionConfig,
        nodeList, viewId, parentPathWithSlash);
  }

  /**
   * Readiness is judged only from local state: the linked flag and the id set. The daemon is not
   * asked.
   */
  public boolean isConnectionReady(ConnectionInfo connectionInfo) {
    return isConnectionReady(connectionInfo.getConnectionId());
  }

  // start, stop, link and unlink daemon
  public void doStart() {
    DaemonLogger.debug(">>>");
    // The daemon file must be created first, because the config file path is then handed to the
    // client's start call.
    mDaemonFileManager.createDaemonFile();
    File daemonFile = mDaemonFileManager.getConfigFile();
    mClient.doStart(daemonFile.getPath());
    DaemonLogger.debug("<<<");
  }

  public void doStop() {
    DaemonLogger.debug(">>>");
    mClient.doStop();
    DaemonLogger.debug("<<<");
  }

  public void doLink() {
    DaemonLogger.debug(">>>");
    mClient.doLink();
    mIsDaemonLinked = true;
    DaemonLogger.debug("<<<");
  }

  public void doUnlink() {
    DaemonLogger.debug(">>>");

    // check if daemon is linked
    if (mIsDaemonLinked) {
      mClient.doUnlink();
    }

    mIsDaemonLinked = false;
    DaemonLogger.debug("<<<");
  }

  public void doPause() {
    DaemonLogger.debug(">>>");
    // When the daemon is not linked, pausing does nothing. The ids are collected on the calling
    // thread into a fresh list that nothing else touches. The pause call then runs on a new
    // thread, so the caller does not wait for the client.
    if (mIsDaemonLinked) {
      List<ConnectionInfo> connectionList = DataModelManager
          .getConnectionManagerInstance().getConnectionList();
      final List<Integer> connectionIds = new ArrayList<Integer>();
      for (ConnectionInfo connectionInfo : connectionList) {
        connectionIds.add(connectionInfo.getConnectionId());
      }
      new Thread(new Runnable() {

        @Override
        public void run() {
          mClient.doPauseConnections(connectionIds);
        }
      }).start();
    }
    DaemonLogger.debug("<<<");
  }

  /**
   * Resuming only writes the two debug markers and makes no client call.
   */
  public void doResume() {
    DaemonLogger.debug(">>>");
    DaemonLogger.debug("<<<");
  }

  // link, unlink, reload connection
  public void doLinkConnection(ConnectionInfo connectionInfo,
      ConnectConfig connectionConfig) {
    DaemonLogger.debug(">>>");
    int connectionId = connectionInfo.getConnectionId();
    boolean isReady = isConnectionReady(connectionInfo);
    // An already-ready connection only produces a warning. The link is still sent to the client
    // and the id stays in the set once.
    if (isReady) {
      DaemonLogger.warn("doLinkConnection(): the connection "
          + connectionInfo.getConnectionId() + "s already ready");
    }
    mClient.doLinkConnection(connectionInfo, connectionConfig);
    mLinkedConnectionSet.add(connectionId);
    DaemonLogger.debug("<<<");
  }

  public void doReloadConnection(ConnectionInfo connectionInfo,
      ConnectConfig connectionConfig) {
    DaemonLogger.debug(">>>");
    mClient.doReloadConnection(connectionInfo, connectionConfig);
    DaemonLogger.debug("<<<");
  }

  public void doUnlinkConnection(ConnectionInfo connectionInfo) {
    int connectionId = connectionInfo.getConnectionId();
    DaemonLogger.debug(">>>");
    if (isConnectionReady(connectionInfo)) {
      // Only connections whose package version is above 4000 are first unlinked on the server,
      // using a freshly generated config. At 4100 both the server and local unlink run; at 4000
      // only the local unlink runs.
      if (connectionInfo.getPackageVer() > 4000) {
        ConnectConfig connectionConfig = ConnectConfig.generateInstance(
            mContext, connectionInfo);
        mClient.doUnlinkConnectionToServer(connectionInfo, connectionConfig);
      }
      mClient.doUnlinkConnection(connectionInfo);
    } else {
      DaemonLogger.warn("doUnlinkConnection(): the connection "
          + connectionInfo.getConnectionId() + " is not ready yet.");
    }
    // The id is removed even when the connection was not ready, so the set never keeps an id after
    // an unlink request.
    mLinkedConnectionSet.remove(connectionId);
    DaemonLogger.debug("<<<");
  }

  public int doAddSession(SessionInfo sessionInfo) {
    DaemonLogger.debug(">>>");
    // The session's filter file is written to disk before the session goes to the client.
    // doReloadSession does the same.
    sessionInfo.writeFilterFile(mContext);
    int status = mClient.doAddSession(sessionInfo);
    DaemonLogger.debug("<<<");
    return status;
  }

  public int doRemoveSession(BigInteger sessionId) {
    DaemonLogger.debug(">>>");
    int status = mClient.doRemoveSession(sessionId);
    DaemonLogger.debug("<<<");
    return status;
  }

  public int doPauseSession(BigInteger sessionId) {
    DaemonLogger.debug(">>>");
    int status = mClient.doPauseSession(sessionId);
    DaemonLogger.debug("<<<");
    return status;
  }

  public int doResumeSession(BigInteger sessionId) {
    DaemonLogger.debug(">>>");
    int status = mClient.doResumeSession(sessionId);
    DaemonLogger.debug("<<<");
    return status;
  }

  public int doReloadSession(SessionInfo sessionInfo) {
    DaemonLogger.debug(">>>");
    sessionInfo.writeFilterFile(mContext);
    int status = mClient.doReloadSession(sessionInfo);
    DaemonLogger.debug("<<<");
    return status;
  }

  public void doGetDownloadLink(ConnectionInfo connectionInfo,
      ConnectConfig connectionConfig, int type, String remotePath,
      ShareLinkInfo shareLinkInfo) {
    mClient.doGetDownloadLink(connectionInfo, connectionConfig, type, remotePath,
        shareLinkInfo);
  }

  public int doQueryBackup(ConnectionInfo connectionInfo,
      ConnectConfig connectionConfig, BigInteger viewId,
      ArrayList<String> backupList) {
    return mClient.doQueryBackup(connectionInfo, connectionConfig, viewId,
        backupList);
  }

  public int doListener() {
    // The listener is given the path of the UI socket file managed by DaemonFileManager.
    File socketFile = mDaemonFileManager.getUiSocketFile();
    return mClient.doListener(socketFile.getPath());
  }

  public String doGetStatus() {
    // Returns null whenever the daemon is not linked, so callers must handle a null status.
    String statusString = null;
    if (mIsDaemonLinked) {
      statusString = mClient.doGetStatus();
    }
    return statusString;
  }

  public void scanFiles(BigInteger sessionId) {
    // Scan and add-file requests are dropped without notice while the daemon is not linked.
    if (mIsDaemonLinked) {
      mClient.doScanFiles(sessionId);
    }
  }

  public void addFile(BigInteger sessionId, String filepath) {
    if (mIsDaemonLinked) {
      mClient.doAddFile(sessionId, filepath);
    }
  }

  public boolean doIsFatFileSystem(String filepath) {
    return mClient.doIsFatFileSystem(filepath);
  }

  public void doUpdateV11(SessionInfo sessionInfo) {
    // Only the V11 update needs the database path. The V15 and V20 updates pass the session alone.
    String path = mDaemonFileManager.getDBpath();
    mClient.doUpdateV11(path, sessionInfo);
  }

  public void doUpdateV15(SessionInfo sessionInfo) {
    mClient.doUpdateV15(sessionInfo);
  }

  public void doUpdateV20(SessionInfo sessionInfo) {
    mClient.doUpdateV20(sessionInfo);
  }

  public void doInsertWhiteListDBDefaultValue(BigInteger sessionId) {
    String path = mDaemonFileManager.getDBpath();
    mClient.doInsertWhiteListDBDefaultValue(path, sessionId);
  }

  /**
   * Private because it is used only by deleteEventDbOfSession, once that method has removed the
   * session's event files.
   */
  private void doCleanUpFilterDBBySession(String path, BigInteger sessionId) {
    mClient.doCleanUpFilterDBBySession(path, sessionId);
  }

  public void deleteAllFileForUnlink() {
    // The application config directory is cleared in folder mode and the database path in file
    // mode. What each mode removes is decided by Util.removeFiles.
    Util.removeFiles(mContext,
        mAppInfoHelper.getApplicationConfigDir().getPath(),
        Util.DELETE_MODE.FOLDER_ONLY);
    Util.removeFiles(mContext, mDaemonFileManager.getDBpath(),
        Util.DELETE_MODE.FILE_ONLY);
  }

  public void deleteEventDbOfSession(SessionInfo sessionInfo) {
    String configPath = sessionInfo.getConfigPath();
    // event db files live in the "db" folder under the session config path
    File dbFile = new File(configPath, "db");
    // File.listFiles returns null when the "db" folder is missing or is not a directory. In that
    // case no files are deleted, but the session's filter-database rows are still cleaned up.
    File[] listFile = dbFile.listFiles();
    if (listFile != null) {
      for (File f : listFile) {
        deleteFolder(f);
      }
    }
    String path = mDaemonFileManager.getDBpath();
    doCleanUpFilterDBBySession(path, sessionInfo.getSessionId());
  }

  public String getLogFilePath() {
    return mDaemonFileManager.getLogFilePath();
  }

  /**
   * Deletes depth-first: a directory's children are removed before the directory itself, because
   * File.delete cannot remove a non-empty directory. A failed delete is not reported to the
   * caller.
   */
  private static void deleteFolder(File folder) {
    if (folder.isDirectory()) {
      File[] listFile = folder.listFiles();
      if (listFile != null) {
        for (File f : listFile) {
          deleteFolder(f);
        }
      }
    }
    folder.delete(); // delete the file or folder itself
  }

  private boolean isConnectionReady(int connectionId) {
    // A connection is ready only if the daemon is linked and the id is in the linked set. After
    // doUnlink every connection reads as not ready.
    boolean isReady = isDaemonLinked() && mLinkedConnectionSet.contains(connectionId);
    return isReady;
  }

}
