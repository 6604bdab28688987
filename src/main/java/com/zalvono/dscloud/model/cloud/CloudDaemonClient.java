/*
 * Wraps the inherited Client operations in package-private do* methods, so only classes in this
 * package can reach them. Almost every method forwards its arguments unchanged and returns the
 * status or result the client gives back. The exceptions are linking and reloading a connection.
 * Before calling the client, these turn the connection's connectivity type and the address the
 * user typed into an integer connect mode.
 */
package com.zalvono.dscloud.model.cloud;

import com.zalvono.dscloud.jni.Client;
import com.zalvono.dscloud.jni.ConnectConfig;
import com.zalvono.dscloud.jni.ConnectionInfo;
import com.zalvono.dscloud.jni.NodeView;
import com.zalvono.dscloud.jni.ServerAuthInfo;
import com.zalvono.dscloud.jni.SessionInfo;
import com.zalvono.dscloud.jni.ShareLinkInfo;
import com.zalvono.dscloud.relay.CloudRelayConnectivity;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.validator.routines.InetAddressValidator;

public class CloudDaemonClient extends Client {

  /**
   * The package-private constructor means only code in this package can create a client.
   */
  CloudDaemonClient() {
  }

  // ************** Test Connect ******************
  int doTestConnect(ConnectionInfo info, ConnectConfig config) {
    return super.testConnect(info, config);
  }

  int doTestConnectWithTimeout(ConnectionInfo info, ConnectConfig config,
      int timeoutSec) {
    return super.testConnectWithTimeout(info, config, timeoutSec);
  }

  int doGetServerAuth(ConnectionInfo info, ConnectConfig config,
      ServerAuthInfo serverAuthinfo) {
    return super.getServerAuth(info, config, serverAuthinfo);
  }

  int doGetServerCertificate(ConnectionInfo info, ConnectConfig config,
      ServerAuthInfo serverAuthinfo) {
    return super.getServerCertificate(info, config, serverAuthinfo);
  }

  int doGetPackageVersion(ConnectionInfo info, ConnectConfig config) {
    return super.getPackageVersion(info, config);
  }

  int doListView(ConnectionInfo info, ConnectConfig config,
      ArrayList<NodeView> nodeList) {
    return super.listView(info, config, nodeList);
  }

  int doGetSubfolderList(ConnectionInfo info, ConnectConfig config,
      ArrayList<NodeView> nodeList, int viewId, String parentPathWithSlash) {
    return super.getSubfolderList(info, config, nodeList, viewId,
        parentPathWithSlash);
  }

  // start, stop, link and unlink daemon
  int doStart(String configFilePath) {
    return super.start(configFilePath);
  }

  int doStop() {
    return super.stop();
  }

  int doLink() {
    return super.link();
  }

  int doUnlink() {
    return super.unlink();
  }

  // link, unlink, reload connection
  int doLinkConnection(ConnectionInfo info, ConnectConfig config) {
    // The connect mode comes from the connection's connectivity type and user input, not from the
    // config. reloadConnection below derives it the same way, so a link and a later reload of the
    // same connection pass the same mode.
    int connectMode = convertConnectivityToConnectionMode(
        info.getConnectivityType(), info.getUserInputAddress());
    return super.linkConnection(info, config, connectMode);
  }

  int doUnlinkConnectionToServer(ConnectionInfo info, ConnectConfig config) {
    return super.unlinkConnectionToServer(info, config);
  }

  int doUnlinkConnection(ConnectionInfo info) {
    return super.unlinkConnection(info);
  }

  int doReloadConnection(ConnectionInfo info, ConnectConfig config) {
    int connectMode = convertConnectivityToConnectionMode(
        info.getConnectivityType(), info.getUserInputAddress());
    return super.reloadConnection(info, config, connectMode);
  }

  /**
   * Each id in the list is handed to the client in one call. The controller runs this call on its
   * own thread.
   */
  int doPauseConnections(List<Integer> connectionIdList) {
    return super.pauseConnections(connectionIdList);
  }

  // add, remove, pause, resume and reload session
  int doAddSession(SessionInfo sessionInfo) {
    return super.addSession(sessionInfo);
  }

  int doRemoveSession(BigInteger sessionId) {
    return super.removeSession(sessionId);
  }

  int doPauseSession(BigInteger sessionId) {
    return super.pauseSession(sessionId);
  }

  int doResumeSession(BigInteger sessionId) {
    return super.resumeSession(sessionId);
  }

  int doReloadSession(SessionInfo sessionInfo) {
    return super.reloadSession(sessionInfo);
  }

  // scan file and add one file
  void doScanFiles(BigInteger sessionId) {
    super.scanFiles(sessionId);
  }

  void doAddFile(BigInteger sessionId, String filepath) {
    super.addFile(sessionId, filepath);
  }

  // Get download link
  void doGetDownloadLink(ConnectionInfo connectionInfo,
      ConnectConfig connectConfig, int type, String remotePath,
      ShareLinkInfo shareLinkInfo) {
    super.getDownloadLink(connectionInfo, connectConfig, type, remotePath,
        shareLinkInfo);
  }

  int doQueryBackup(ConnectionInfo connectionInfo,
      ConnectConfig connectConfig, BigInteger viewId,
      ArrayList<String> backupList) {
    return super.queryBackup(connectionInfo, connectConfig, viewId,
        backupList);
  }

  int doListener(String path) {
    return super.listener(path);
  }

  String doGetStatus() {
    return super.getStatus();
  }

  boolean doIsFatFileSystem(String path) {
    return super.isFatFileSystem(path);
  }

  /**
   * The database path is passed only to the V11 update and the two filter-database calls. The V15
   * and V20 updates take just the session.
   */
  void doUpdateV11(String dbPath, SessionInfo sessionInfo) {
    super.updateV11(dbPath, sessionInfo);
  }

  void doUpdateV15(SessionInfo sessionInfo) {
    super.updateV15(sessionInfo);
  }

  void doUpdateV20(SessionInfo sessionInfo) {
    super.updateV20(sessionInfo);
  }

  void doInsertWhiteListDBDefaultValue(String dbPath, BigInteger sessionId) {
    super.insertWhiteListDBDefaultValue(dbPath, sessionId);
  }

  void doCleanUpFilterDBBySession(String dbPath, BigInteger sessionId) {
    super.cleanUpFilterDBBySession(dbPath, sessionId);
  }

  /* Private stuff */
  private int convertConnectivityToConnectionMode(CloudRelayConnectivity type,
      String userInputString) {
    // Each connectivity type maps to one fixed mode, and several types can share a mode. Switching
    // on a null type throws NullPointerException before any case is tried.
    switch (type) {
      case FROM_IP_DDNS: {
        InetAddressValidator validator = InetAddressValidator.getInstance();
        boolean isIP = validator.isValid(userInputString);
        return isIP ? 1 : 3;
      }
      case FROM_QC_INTERNAL :
        return 257;

      case FROM_QC_EXTERNAL :
        return 258;

      // The DDNS and FQDN types fall through to the same mode.
      case FROM_QC_DDNS :
      case FROM_QC_FQDN :
        return 259;

      case FROM_QC_TUNNEL :
        return 261;

      case FROM_QC_EXTERNAL_PUNCH :
        return 260;

      // Any connectivity type without its own case, including ones added to the enum later, maps
      // to 0.
      default:
        return 0;
    }
  }

}
