/*
 * Stand-in for the native sync engine library synosyncfolder: stubs/native/synosyncfolder.c forwards
 * every native method of jni/Client (with the calling Client first), FileStatusNative and DaemonLogger
 * (to log) to the static methods of this class. Servers are folders (ServerFolder). A resumed session
 * of a linked connection is synced (FolderSync) on linkConnection, resumeSession, reloadSession,
 * addFile, scanFiles and on each getStatus, on the calling thread; events go back to the app through
 * ReportStatus as the engine's callbacks would.
 */
package com.zalvono.stub.engine;

import android.os.Bundle;

import com.zalvono.dscloud.jni.ConnectConfig;
import com.zalvono.dscloud.jni.ConnectionInfo;
import com.zalvono.dscloud.jni.FileEvent;
import com.zalvono.dscloud.jni.NodeView;
import com.zalvono.dscloud.jni.PermissionEvent;
import com.zalvono.dscloud.jni.ReportStatus;
import com.zalvono.dscloud.jni.ReportStatus.SyncType;
import com.zalvono.dscloud.jni.ServerAuthInfo;
import com.zalvono.dscloud.jni.SessionInfo;
import com.zalvono.dscloud.jni.ShareLinkInfo;
import com.zalvono.dscloud.jni.StatusInfo;
import com.zalvono.dscloud.jni.SyncEvent;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Writer;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.WeakHashMap;

/**
 * Keeps the engine's whole state in static fields and answers each call made on behalf of a client
 * object, but only the client most recently seen in `sClients` is served; calls from older ones
 * get -1 or null. Engine state (linked flag, connections with their configs, and sessions held as
 * `FolderSync` by session id) is guarded by `LOCK`, and is cleared by `start`, `unlink` or a
 * change of the `dscloud.server.root` property. Blocking `listener` calls wait on the separate
 * `LISTENER` monitor until `stop` raises the stop count. A session syncs only after `link`,
 * `linkConnection` for its connection id, and resume; each pass raises a `SyncEvent` only when the
 * session's error changes to a non-null one, and reports file and permission changes through
 * `ReportStatus`.
 */
public final class SyncEngine {

    private static final int OK = 0;
    private static final int ERR_INVALID_ARGUMENT = -100;
    private static final int ERR_OTHER_CLIENT = -1;
    private static final String[] LEVELS = {"EMERG", "ALERT", "CRIT", "ERR", "WARN", "NOTICE", "INFO", "DEBUG"};

    private static final Object LOCK = new Object();
    private static final Object LISTENER = new Object();
    private static long sStops;
    private static boolean sLinked;
    private static String sRoot;
    private static final Map<Object, Boolean> sClients = new WeakHashMap<>();
    private static Object sNewest;
    private static volatile Map<String, String> sConfig = new HashMap<>();
    private static final Map<Integer, ConnectionInfo> sConnections = new LinkedHashMap<>();
    private static final Map<Integer, ConnectConfig> sConfigs = new HashMap<>();
    private static final Map<BigInteger, FolderSync> sSessions = new LinkedHashMap<>();

    private SyncEngine() {
    }

    // ---- daemon ----

    /** Reads the key="value" config that DaemonFileManager writes and starts with no connection or session. */
    public static int start(Object client, String configPath) {
        synchronized (LOCK) {
            if (!serves(client)) {
                return ERR_OTHER_CLIENT;
            }
            List<String> lines;
            try {
                lines = Files.readAllLines(new File(configPath).toPath(), StandardCharsets.UTF_8);
            } catch (IOException | RuntimeException e) {
                return ERR_INVALID_ARGUMENT;
            }
            Map<String, String> config = new HashMap<>();
            for (String line : lines) {
                int eq = line.indexOf('=');
                if (eq > 0) {
                    config.put(line.substring(0, eq).trim(), line.substring(eq + 1).trim().replaceAll("^\"|\"$", ""));
                }
            }
            sConfig = config;
            sRoot = System.getProperty(ServerFolder.ROOT_PROPERTY);
            sConnections.clear();
            sConfigs.clear();
            sSessions.clear();
            sLinked = false;
            return OK;
        }
    }

    /** The engine serves the newest client (an older one is an app of an earlier test in this JVM). */
    private static boolean serves(Object client) {
        checkRoot();
        if (sClients.put(client, Boolean.TRUE) == null) {
            sNewest = client;
        }
        return sNewest == client;
    }

    private static void seen(Object client) {
        synchronized (LOCK) {
            serves(client);
        }
    }

    /** Connections and sessions belong to the server root they were made on: another root (a new run) has none. */
    private static void checkRoot() {
        String root = System.getProperty(ServerFolder.ROOT_PROPERTY);
        if (root != null && !root.equals(sRoot)) {
            sRoot = root;
            sConnections.clear();
            sConfigs.clear();
            sSessions.clear();
        }
    }

    public static int link(Object client) {
        synchronized (LOCK) {
            if (!serves(client)) {
                return ERR_OTHER_CLIENT;
            }
            sLinked = true;
            return OK;
        }
    }

    public static int unlink(Object client) {
        synchronized (LOCK) {
            if (!serves(client)) {
                return ERR_OTHER_CLIENT;
            }
            sLinked = false;
            sConnections.clear();
            sConfigs.clear();
            sSessions.clear();
            return OK;
        }
    }

    /** Releases every listener; may run before start and more than once. */
    public static int stop(Object client) {
        synchronized (LISTENER) {
            sStops++;
            LISTENER.notifyAll();
        }
        synchronized (LOCK) {
            if (serves(client)) {
                sLinked = false;
            }
        }
        return OK;
    }

    /** Blocks until the next stop. */
    public static int listener(Object client, String socketPath) {
        seen(client);
        synchronized (LISTENER) {
            long stops = sStops;
            try {
                while (stops == sStops) {
                    LISTENER.wait();
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return -1;
            }
        }
        return OK;
    }

    // ---- server ----

    public static int testConnect(Object client, ConnectionInfo ci, ConnectConfig cc) {
        seen(client);
        ServerFolder server = ServerFolder.reachable(ci);
        return server == null ? ServerFolder.ERR_IO : server.testConnect(ci, cc);
    }

    public static int testConnectWithTimeout(Object client, ConnectionInfo ci, ConnectConfig cc, int seconds) {
        return testConnect(client, ci, cc);
    }

    public static int getServerAuth(Object client, ConnectionInfo ci, ConnectConfig cc, ServerAuthInfo auth) {
        seen(client);
        ServerFolder server = ServerFolder.reachable(ci);
        if (server == null) {
            return ServerFolder.ERR_IO;
        }
        String[] token = new String[1];
        int ret = server.login(ci, token);
        if (ret == OK) {
            auth.setSession(token[0]);
            auth.setCertificateSignature(server.certificate());
        }
        return ret;
    }

    public static int getServerCertificate(Object client, ConnectionInfo ci, ConnectConfig cc, ServerAuthInfo auth) {
        seen(client);
        ServerFolder server = ServerFolder.reachable(ci);
        if (server == null) {
            return ServerFolder.ERR_IO;
        }
        auth.setCertificateSignature(server.certificate());
        return OK;
    }

    public static int getPackageVersion(Object client, ConnectionInfo ci, ConnectConfig cc) {
        seen(client);
        ServerFolder server = ServerFolder.reachable(ci);
        if (server == null) {
            return ServerFolder.ERR_IO;
        }
        ci.setPackageVer(server.number("package_version", 4600));
        ci.setPackageMajor(server.number("package_major", 2));
        ci.setPackageMinor(server.number("package_minor", 4));
        return OK;
    }

    /** The server for a call that needs a login, or the error in ret[0]. */
    private static ServerFolder loggedIn(ConnectionInfo ci, int[] ret) {
        ServerFolder server = ServerFolder.reachable(ci);
        ret[0] = server == null ? ServerFolder.ERR_IO : server.isTokenValid(ci) ? OK : ServerFolder.ERR_SESSION_INVALID;
        return ret[0] == OK ? server : null;
    }

    public static int listView(Object client, ConnectionInfo ci, ConnectConfig cc, ArrayList<NodeView> nodes) {
        seen(client);
        int[] ret = new int[1];
        ServerFolder server = loggedIn(ci, ret);
        if (server != null) {
            for (String share : server.shares()) {
                nodes.add(node(share, "/", BigInteger.valueOf(ServerFolder.viewId(share)), server.isReadOnly(share)));
            }
        }
        return ret[0];
    }

    public static int getSubfolderList(Object client, ConnectionInfo ci, ConnectConfig cc, ArrayList<NodeView> nodes, int viewId, String path) {
        seen(client);
        int[] ret = new int[1];
        ServerFolder server = loggedIn(ci, ret);
        if (server == null) {
            return ret[0];
        }
        String share = server.shareByViewId(viewId);
        if (share == null) {
            return ServerFolder.ERR_VIEW_INVALID;
        }
        File[] dirs = new File(new File(server.dir, share), path).listFiles(File::isDirectory);
        if (dirs == null) {
            return ServerFolder.ERR_VIEW_INVALID_PATH;
        }
        for (File dir : dirs) {
            nodes.add(node(dir.getName(), path + dir.getName(), BigInteger.valueOf(viewId), server.isReadOnly(share)));
        }
        return OK;
    }

    private static NodeView node(String name, String path, BigInteger viewId, boolean readOnly) {
        NodeView node = new NodeView();
        node.setName(name);
        node.setViewId(viewId);
        node.setNodeId(ServerFolder.nodeId(viewId.toString(), path));
        node.setDir(true);
        node.setReadOnly(readOnly);
        return node;
    }

    public static int queryBackup(Object client, ConnectionInfo ci, ConnectConfig cc, BigInteger viewId, ArrayList<String> paths) {
        seen(client);
        int[] ret = new int[1];
        ServerFolder server = loggedIn(ci, ret);
        String share = server == null ? null : server.shareByViewId(viewId.longValue());
        if (server != null && share == null) {
            return ServerFolder.ERR_VIEW_INVALID;
        }
        if (share != null) {
            paths.addAll(server.list("backup." + share));
        }
        return ret[0];
    }

    /** A file sharing link to "/share/path" on the server; the status stays false when the file is missing. */
    public static void getDownloadLink(Object client, ConnectionInfo ci, ConnectConfig cc, int type, String path, ShareLinkInfo link) {
        seen(client);
        int[] ret = new int[1];
        ServerFolder server = loggedIn(ci, ret);
        if (server == null || !new File(server.dir, path).exists()) {
            link.setStatus(false);
            return;
        }
        boolean https = cc == null || cc.isToUseSSL();
        link.setUseHttps(https);
        link.setHostIp(ci.getServerName());
        link.setPort(server.number(https ? "https_port" : "http_port", https ? 5001 : 5000));
        link.setLinkId(ServerFolder.hash(server.serverId() + type + path).substring(0, 12));
        link.setStatus(true);
    }

    // ---- connections and sessions ----

    public static int linkConnection(Object client, ConnectionInfo ci, ConnectConfig cc, int mode) {
        synchronized (LOCK) {
            if (!serves(client)) {
                return ERR_OTHER_CLIENT;
            }
            sConnections.put(ci.getConnectionId(), ci);
            sConfigs.put(ci.getConnectionId(), cc);
            syncAll();
            return OK;
        }
    }

    public static int reloadConnection(Object client, ConnectionInfo ci, ConnectConfig cc, int mode) {
        return linkConnection(client, ci, cc, mode);
    }

    public static int unlinkConnection(Object client, ConnectionInfo ci) {
        synchronized (LOCK) {
            if (!serves(client)) {
                return ERR_OTHER_CLIENT;
            }
            sConfigs.remove(ci.getConnectionId());
            return sConnections.remove(ci.getConnectionId()) == null ? ServerFolder.ERR_SESSION_INVALID : OK;
        }
    }

    public static int unlinkConnectionToServer(Object client, ConnectionInfo ci, ConnectConfig cc) {
        return ServerFolder.reachable(ci) == null ? ServerFolder.ERR_IO : OK;
    }

    public static int pauseConnections(Object client, List<Integer> ids) {
        synchronized (LOCK) {
            if (!serves(client)) {
                return ERR_OTHER_CLIENT;
            }
            for (FolderSync session : sSessions.values()) {
                if (ids.contains(session.info.getConnectionId())) {
                    session.paused = true;
                }
            }
            return OK;
        }
    }

    /** A new session starts paused. */
    public static int addSession(Object client, SessionInfo info) {
        synchronized (LOCK) {
            if (!serves(client)) {
                return ERR_OTHER_CLIENT;
            }
            FolderSync session = sSessions.get(info.getSessionId());
            if (session == null) {
                sSessions.put(info.getSessionId(), new FolderSync(info));
            } else {
                session.info = info;
            }
            return OK;
        }
    }

    public static int reloadSession(Object client, SessionInfo info) {
        synchronized (LOCK) {
            if (!serves(client)) {
                return ERR_OTHER_CLIENT;
            }
            FolderSync session = sSessions.get(info.getSessionId());
            if (session == null) {
                return ServerFolder.ERR_SESSION_INVALID;
            }
            session.info = info;
            sync(session, null);
            return OK;
        }
    }

    public static int removeSession(Object client, BigInteger id) {
        synchronized (LOCK) {
            if (!serves(client)) {
                return ERR_OTHER_CLIENT;
            }
            return sSessions.remove(id) == null ? ServerFolder.ERR_SESSION_INVALID : OK;
        }
    }

    public static int pauseSession(Object client, BigInteger id) {
        return setPaused(client, id, true);
    }

    public static int resumeSession(Object client, BigInteger id) {
        return setPaused(client, id, false);
    }

    private static int setPaused(Object client, BigInteger id, boolean paused) {
        synchronized (LOCK) {
            if (!serves(client)) {
                return ERR_OTHER_CLIENT;
            }
            FolderSync session = sSessions.get(id);
            if (session == null) {
                return ServerFolder.ERR_SESSION_INVALID;
            }
            session.paused = paused;
            sync(session, null);
            return OK;
        }
    }

    public static int scanFiles(Object client, BigInteger id) {
        return addFile(client, id, "/");
    }

    public static int addFile(Object client, BigInteger id, String path) {
        synchronized (LOCK) {
            if (!serves(client)) {
                return ERR_OTHER_CLIENT;
            }
            log(6, "engine", "SyncEngine.java", "SyncEngine", "addFile", 0, id + " " + path);
            FolderSync session = sSessions.get(id);
            if (session == null) {
                return ServerFolder.ERR_SESSION_INVALID;
            }
            sync(session, null);
            return OK;
        }
    }

    /** Syncs every session, then reports what that pass found: the files it moved are the workers. */
    public static String getStatus(Object client) {
        synchronized (LOCK) {
            if (!serves(client)) {
                return null;
            }
            try {
                JSONArray workers = new JSONArray();
                JSONArray sessions = new JSONArray();
                for (FolderSync session : sSessions.values()) {
                    List<FolderSync.Op> ops = new ArrayList<>();
                    if (!sync(session, ops) && (!session.paused || session.error != null)) {
                        continue; // in error (or not linked): its state stays with the app
                    }
                    String status = session.paused ? "paused" : "uptodate";
                    for (FolderSync.Op op : ops) {
                        status = op.kind == 'K' || op.kind == 'F' || op.kind == 'P' ? status : "syncing";
                        if (op.isTransfer()) {
                            workers.put(new JSONObject().put("session_id", session.info.getSessionId())
                                    .put("path", op.rel).put("status", op.kind == 'U' ? "uploading" : "downloading")
                                    .put("progress", 0).put("total_size", (op.kind == 'U' ? op.local : op.remote).length()));
                        }
                    }
                    sessions.put(new JSONObject().put("session_id", session.info.getSessionId().toString()).put("status", status));
                }
                JSONArray connections = new JSONArray();
                for (ConnectionInfo ci : sConnections.values()) {
                    connections.put(new JSONObject().put("connection_id", ci.getConnectionId())
                            .put("status", connectionError(ci, ServerFolder.reachable(ci)) == null ? "connected" : "disconnected"));
                }
                return new JSONObject().put("connection_list", connections).put("session_list", sessions)
                        .put("worker_list", workers).toString();
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Why a linked connection cannot sync now, or null. */
    private static SyncType connectionError(ConnectionInfo ci, ServerFolder server) {
        if (server == null) {
            return SyncType.ERR_IO;
        }
        int channel = server.checkChannel(sConfigs.get(ci.getConnectionId()));
        return channel == ServerFolder.ERR_VERSION ? SyncType.ERR_VERSION
                : channel == ServerFolder.ERR_SSL_VERIFY ? SyncType.ERR_SSL_VERIFY_FAIL
                : channel == ServerFolder.ERR_SSL_CHANGE ? SyncType.ERR_SSL_CHANGE
                : ci.getDsId() != null && !ci.getDsId().isEmpty() && !server.dsId().equals(ci.getDsId()) ? SyncType.ERR_DS_ID_CHANGE
                : !server.isTokenValid(ci) ? SyncType.ERR_AUTH : null;
    }

    private static void syncAll() {
        for (FolderSync session : new ArrayList<>(sSessions.values())) {
            sync(session, null);
        }
    }

    /** One pass over a resumed session of a linked connection; the steps it ran go to done. False when it cannot sync. */
    private static boolean sync(FolderSync session, List<FolderSync.Op> done) {
        ConnectionInfo ci = sConnections.get(session.info.getConnectionId());
        if (!sLinked || session.paused || ci == null) {
            return false;
        }
        ServerFolder server = ServerFolder.reachable(ci);
        String share = server == null ? null : server.shareByViewId(session.info.getViewId().longValue());
        File remote = share == null ? null : new File(new File(server.dir, share), session.info.getRemotePath());
        File local = session.localRoot();
        SyncType error = connectionError(ci, server);
        if (error == null) {
            error = server.number("package_version", 4600) != ci.getPackageVer() ? SyncType.ERR_BUILD_NUM_CHANGED
                    : !local.isDirectory() ? SyncType.ERR_SYNCFOLDER_MISS : share == null ? SyncType.ERR_VIEW
                    : !remote.isDirectory() ? SyncType.ERR_VIEW_PATH : null;
        }
        if (error != session.error && error != null) {
            callback(new SyncEvent(error, ci.getConnectionId(), session.info.getSessionId()));
        }
        session.error = error;
        if (error != null) {
            return false;
        }
        boolean readOnly = session.info.isReadOnly() || server.isReadOnly(share);
        if (readOnly != session.readOnly) {
            session.readOnly = readOnly;
            callback(PermissionEvent.fromBundle(event(ci, session, "/")));
        }
        Properties snapshot = session.loadSnapshot();
        for (FolderSync.Op op : session.plan(local, remote)) {
            boolean dir = op.local.isDirectory() || op.remote.isDirectory();
            boolean existed = (op.kind == 'U' ? op.remote : op.local).exists();
            try {
                if (session.run(op, snapshot) && !dir) {
                    Bundle event = event(ci, session, op.rel);
                    if (op.kind == 'P') {
                        callback(PermissionEvent.fromBundle(event));
                    } else {
                        event.putSerializable("op_type", op.kind == 'L' || op.kind == 'R' ? FileEvent.OpType.EV_REMOVE
                                : existed ? FileEvent.OpType.EV_MODIFY : FileEvent.OpType.EV_CREATE);
                        callback(FileEvent.fromBundle(event));
                    }
                }
                if (done != null) {
                    done.add(op);
                }
            } catch (IOException e) {
                log(3, "engine", "SyncEngine.java", "SyncEngine", "sync", 0, "sync failed: " + op.rel + ": " + e);
            }
        }
        try {
            session.saveSnapshot(snapshot);
        } catch (IOException e) {
            log(3, "engine", "SyncEngine.java", "SyncEngine", "sync", 0, "snapshot not saved: " + e);
        }
        return true;
    }

    /** The bundle FileEvent and PermissionEvent read. */
    private static Bundle event(ConnectionInfo ci, FolderSync session, String path) {
        Bundle event = new Bundle();
        event.putString("sessionId", session.info.getSessionId().toString());
        event.putInt("connectionId", ci.getConnectionId());
        event.putString("path", path);
        return event;
    }

    /** Hands an event to the app; a failing receiver does not stop the engine. */
    private static void callback(Object event) {
        try {
            ReportStatus report = new ReportStatus();
            if (event instanceof FileEvent) {
                report.report((FileEvent) event);
            } else if (event instanceof PermissionEvent) {
                report.report((PermissionEvent) event);
            } else {
                report.report((SyncEvent) event);
            }
        } catch (RuntimeException e) {
            log(3, "engine", "SyncEngine.java", "SyncEngine", "callback", 0, "callback failed: " + e);
        }
    }

    /** The sync state of each child of a synced folder, by canonical path; empty elsewhere. */
    public static Map<String, Integer> getSyncStatusByPath(String folder) {
        Map<String, Integer> result = new LinkedHashMap<>();
        synchronized (LOCK) {
            checkRoot();
            try {
                File dir = new File(folder).getCanonicalFile();
                for (FolderSync session : sSessions.values()) {
                    String root = session.localRoot().getCanonicalPath();
                    File[] children = dir.listFiles();
                    if (children == null || !(dir.getPath() + "/").startsWith(root + "/")) {
                        continue;
                    }
                    Properties snapshot = session.loadSnapshot();
                    String prefix = dir.getPath().substring(root.length());
                    for (File child : children) {
                        String rel = prefix + "/" + child.getName();
                        String last = snapshot.getProperty(rel);
                        StatusInfo status = last != null && !FolderSync.changed(child, last, 1)
                                ? (session.readOnly ? StatusInfo.READ_ONLY : StatusInfo.SYNCED)
                                : session.denied.contains(rel) ? StatusInfo.NO_PERM
                                : session.paused ? StatusInfo.UNKNOWN : StatusInfo.SYNCING;
                        result.put(child.getCanonicalPath(), status.getId());
                    }
                    break;
                }
            } catch (IOException e) {
                // an unreadable folder has no states
            }
        }
        return result;
    }

    // ---- engine files ----

    public static boolean isFatFileSystem(Object client, String path) {
        String type = "";
        int best = -1;
        try {
            String target = new File(path).getCanonicalPath() + "/";
            for (String line : Files.readAllLines(new File("/proc/mounts").toPath(), StandardCharsets.UTF_8)) {
                String[] f = line.split(" ");
                String mount = f.length > 2 ? f[1].replace("\\040", " ") : null;
                if (mount != null && target.startsWith(mount.endsWith("/") ? mount : mount + "/") && mount.length() > best) {
                    best = mount.length();
                    type = f[2];
                }
            }
        } catch (IOException | RuntimeException e) {
            return false;
        }
        return type.matches("vfat|msdos|fat|exfat|sdcardfs-fat");
    }

    public static void insertWhiteListDBDefaultValue(Object client, String dbPath, BigInteger sessionId) {
        Properties db = loadProperties(dbPath);
        db.setProperty(sessionId + ".white_ext", "*");
        storeProperties(dbPath, db);
    }

    public static void cleanUpFilterDBBySession(Object client, String dbPath, BigInteger sessionId) {
        Properties db = loadProperties(dbPath);
        db.keySet().removeIf(key -> key.toString().startsWith(sessionId + "."));
        storeProperties(dbPath, db);
    }

    /** Filter rows moved into the filter db; the later steps only need the session's db folder. */
    public static void updateV11(Object client, String dbPath, SessionInfo session) {
        if (!loadProperties(dbPath).containsKey(session.getSessionId() + ".white_ext")) {
            insertWhiteListDBDefaultValue(client, dbPath, session.getSessionId());
        }
        updateV20(client, session);
    }

    public static void updateV15(Object client, SessionInfo session) {
        updateV20(client, session);
    }

    public static void updateV20(Object client, SessionInfo session) {
        new File(session.getConfigPath(), "db").mkdirs();
    }

    private static Properties loadProperties(String path) {
        Properties properties = new Properties();
        try (InputStream in = new FileInputStream(path)) {
            properties.load(in);
        } catch (IOException e) {
            // a missing db is empty
        }
        return properties;
    }

    private static void storeProperties(String path, Properties properties) {
        try (OutputStream out = new FileOutputStream(path)) {
            properties.store(out, null);
        } catch (IOException e) {
            log(3, "engine", "SyncEngine.java", "SyncEngine", "storeProperties", 0, path + ": " + e);
        }
    }

    /** DaemonLogger: level 0 (emerg) to 7 (debug), appended to the config's log file, stderr before start. */
    public static void log(int level, String area, String file, String klass, String method, int line, String msg) {
        try {
            String text = String.format("%tF %<tT %s %s %s:%d %s.%s %s%n", new Date(), LEVELS[level & 7], area, file,
                    line, klass, method, msg);
            String path = sConfig.get("log_file_path");
            if (path == null) {
                System.err.print(text);
                return;
            }
            try (Writer out = new FileWriter(path, true)) {
                out.write(text);
            }
        } catch (Throwable e) {
            // logging never fails the caller
        }
    }
}
