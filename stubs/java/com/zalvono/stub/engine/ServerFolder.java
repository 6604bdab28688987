/*
 * Stand-in for the user's file server, served by the native sync engine stand-in (SyncEngine). The
 * system property dscloud.server.root names a folder with one sub-folder per server address (as
 * the user types it, e.g. "localhost"); each holds server.properties and one folder per shared
 * folder. Keys of server.properties (all optional but the accounts):
 *   account.<name>=<password>    otp.<name>=<code>    otp_enforced=true (accounts without OTP)
 *   ds_id, server_id, certificate (signature), certificate_trusted=false (fails SSL verification)
 *   package_version (other than the linked connection's: build-number error), package_major,
 *   package_minor, proto_version (below 60: version error)
 *   offline=true    readonly=<share>,<share>    backup.<share>=/path/,/path/
 */
package com.zalvono.stub.engine;

import com.zalvono.dscloud.jni.ConnectConfig;
import com.zalvono.dscloud.jni.ConnectionInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

public class ServerFolder {

    public static final String ROOT_PROPERTY = "dscloud.server.root";
    public static final String PROPERTIES_FILE = "server.properties";

    static final int OK = 0;
    static final int ERR_VERSION = -10;
    static final int ERR_IO = -200;
    static final int ERR_SSL_VERIFY = -201;
    static final int ERR_SSL_CHANGE = -202;
    static final int ERR_VIEW_INVALID = -501;
    static final int ERR_VIEW_INVALID_PATH = -504;
    static final int ERR_SESSION_INVALID = -601;
    static final int ERR_PASSWORD = -704;
    static final int ERR_OTP_REQUIRED = -708;
    static final int ERR_OTP_INVALID = -709;
    static final int ERR_OTP_ENFORCED = -710;

    private static final int MIN_PROTO_VERSION = 60;

    final File dir;
    private final Properties mProps = new Properties();

    private ServerFolder(File dir) throws IOException {
        this.dir = dir;
        try (InputStream in = new FileInputStream(new File(dir, PROPERTIES_FILE))) {
            mProps.load(in);
        }
    }

    /** The server folder the connection names (its address, the host the user typed, or a folder whose name resolves to its IP), or null. */
    static ServerFolder find(ConnectionInfo ci) {
        String root = System.getProperty(ROOT_PROPERTY);
        if (root == null || ci == null) {
            return null;
        }
        String host = null;
        try {
            host = ci.getServerName();
        } catch (RuntimeException e) {
            // an address the URL parser rejects is looked up as typed
        }
        for (String name : Arrays.asList(ci.getServerIp(), host, ci.getUserInputAddress())) {
            ServerFolder server = name == null || name.isEmpty() || name.contains("/") || name.startsWith(".")
                    ? null : open(new File(root, name));
            if (server != null) {
                return server;
            }
        }
        String ip = ci.getServerIp();
        File[] dirs = new File(root).listFiles(File::isDirectory);
        if (ip == null || !ip.matches("[0-9.]+|[0-9a-fA-F:]*:[0-9a-fA-F:.]*") || dirs == null) {
            return null;
        }
        for (File d : dirs) {
            try {
                if (InetAddress.getByName(d.getName()).equals(InetAddress.getByName(ip)) && open(d) != null) {
                    return open(d);
                }
            } catch (IOException e) {
                // a folder name that does not resolve
            }
        }
        return null;
    }

    private static ServerFolder open(File dir) {
        try {
            return new File(dir, PROPERTIES_FILE).isFile() ? new ServerFolder(dir) : null;
        } catch (IOException e) {
            return null;
        }
    }

    /** The server for ci when it answers, else null. */
    static ServerFolder reachable(ConnectionInfo ci) {
        ServerFolder server = find(ci);
        return server == null || server.flag("offline", false) ? null : server;
    }

    String get(String key, String def) {
        return mProps.getProperty(key, def).trim();
    }

    boolean flag(String key, boolean def) {
        return Boolean.parseBoolean(get(key, String.valueOf(def)));
    }

    int number(String key, int def) {
        return Integer.parseInt(get(key, String.valueOf(def)));
    }

    List<String> list(String key) {
        List<String> result = new ArrayList<>();
        for (String s : get(key, "").split(",")) {
            if (s.trim().length() > 0) {
                result.add(s.trim());
            }
        }
        return result;
    }

    String dsId() {
        return get("ds_id", hash("ds:" + dir.getName()).substring(0, 16).toUpperCase());
    }

    String serverId() {
        return get("server_id", hash("server:" + dir.getName()).substring(0, 8));
    }

    String certificate() {
        return get("certificate", hash("cert:" + dir.getName()));
    }

    /** The protocol version and certificate checks of a connection made with cc. */
    int checkChannel(ConnectConfig cc) {
        if (number("proto_version", 70) < MIN_PROTO_VERSION) {
            return ERR_VERSION;
        }
        if (cc != null && cc.isToUseSSL()) {
            if (cc.isToVerifySSL() && !flag("certificate_trusted", true)) {
                return ERR_SSL_VERIFY;
            }
            String pinned = cc.getCertificateSignature();
            if (pinned != null && pinned.length() > 0 && !pinned.equals(certificate())) {
                return ERR_SSL_CHANGE;
            }
        }
        return OK;
    }

    /** testConnect: the channel checks, then the server's ids. */
    int testConnect(ConnectionInfo ci, ConnectConfig cc) {
        int ret = checkChannel(cc);
        if (ret != OK) {
            return ret;
        }
        ci.setDsId(dsId());
        ci.setServerId(serverId());
        ci.setProtoVer(number("proto_version", 70));
        return OK;
    }

    /** Checks account, password and OTP of ci; on success returns the session token in out[0]. */
    int login(ConnectionInfo ci, String[] out) {
        String account = ci.getAccount();
        String password = mProps.getProperty("account." + account);
        if (account == null || password == null || !password.equals(ci.getPasswd())) {
            return ERR_PASSWORD;
        }
        String otp = mProps.getProperty("otp." + account);
        String given = ci.getOtpCode() == null ? "" : ci.getOtpCode().trim();
        if (otp != null && given.isEmpty()) {
            return ERR_OTP_REQUIRED;
        }
        if (otp != null && !otp.trim().equals(given)) {
            return ERR_OTP_INVALID;
        }
        if (otp == null && flag("otp_enforced", false)) {
            return ERR_OTP_ENFORCED;
        }
        out[0] = token(account, password);
        return OK;
    }

    /** A token stays valid while the account keeps its password. */
    boolean isTokenValid(ConnectionInfo ci) {
        String password = mProps.getProperty("account." + ci.getAccount());
        return password != null && token(ci.getAccount(), password).equals(ci.getSession());
    }

    private String token(String account, String password) {
        return hash(dsId() + "\n" + account + "\n" + password).substring(0, 32);
    }

    /** Shared folders, sorted by name. */
    List<String> shares() {
        String[] names = dir.list((d, name) -> new File(d, name).isDirectory());
        List<String> result = new ArrayList<>(Arrays.asList(names == null ? new String[0] : names));
        result.sort(null);
        return result;
    }

    static long viewId(String share) {
        return (share.hashCode() & 0x7fffffffL) % 1000000000L + 1;
    }

    static BigInteger nodeId(String share, String path) {
        return BigInteger.valueOf(new BigInteger(1, digest(share + ":" + path)).longValue() & Long.MAX_VALUE);
    }

    /** The share whose view id this is, or null. */
    String shareByViewId(long viewId) {
        for (String share : shares()) {
            if (viewId(share) == viewId) {
                return share;
            }
        }
        return null;
    }

    boolean isReadOnly(String share) {
        return list("readonly").contains(share);
    }

    static String hash(String text) {
        return String.format("%064x", new BigInteger(1, digest(text)));
    }

    private static byte[] digest(String text) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
