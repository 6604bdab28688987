package com.zalvono.dscloud.testing;

import com.zalvono.stub.engine.ServerFolder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Properties;

/**
 * A file server for tests, served by the engine stand-in (stubs/native + com.zalvono.stub.engine).
 * <pre>
 *   &#64;Rule public TemporaryFolder tmp = new TemporaryFolder();
 *   TestServer server = TestServer.create(tmp.newFolder(), "localhost")   // sets dscloud.server.root
 *           .account("alice", "secret").share("photos");
 *   server.put("photos/a.txt", "hello");          // a file on the server
 *   // ... the app logs in to "localhost" as alice/secret, adds the share "photos" ...
 *   assertEquals("hello", server.read("photos/a.txt"));
 * </pre>
 * create() points the engine at the root folder (the system property is read at each engine call,
 * so each test may use its own root). Every setter rewrites server.properties at once, so a test may
 * change the server while the app runs: set("offline", "true"), account(name, newPassword),
 * otp(name, code), readOnly(share), set("certificate", "other") (the app sees a changed certificate),
 * set("certificate_trusted", "false"), set("proto_version", "50"), set("backup.photos", "/old/"),
 * and ds_id, server_id, package_version/major/minor (see ServerFolder's header for all keys).
 * The engine syncs a resumed folder on resumeSession, addFile, scanFiles and each getStatus, so a
 * test can drive a pass through the app's CloudDaemonController.doGetStatus(). Create the server
 * before the app starts its service: the engine drops its connections and sessions when the root
 * changes. A relay table entry for this server needs get("server_id").
 */
public final class TestServer {

    private final File mDir;
    private final Properties mProps = new Properties();

    private TestServer(File dir) {
        mDir = dir;
    }

    /** Makes the server folder root/address (with its ds_id and server_id) and points the engine at root. */
    public static TestServer create(File root, String address) {
        System.setProperty(ServerFolder.ROOT_PROPERTY, root.getAbsolutePath());
        TestServer server = new TestServer(new File(root, address));
        server.mDir.mkdirs();
        server.mProps.setProperty("ds_id", String.format("DS%012X", address.hashCode() & 0xffffffffL));
        server.mProps.setProperty("server_id", String.format("%08x", (address + "#").hashCode()));
        return server.save();
    }

    public TestServer account(String name, String password) {
        return set("account." + name, password);
    }

    public TestServer otp(String account, String code) {
        return set("otp." + account, code);
    }

    public TestServer readOnly(String share) {
        String list = mProps.getProperty("readonly", "");
        return set("readonly", list.isEmpty() ? share : list + "," + share);
    }

    /** Any key of server.properties; null removes it. */
    public TestServer set(String key, String value) {
        if (value == null) {
            mProps.remove(key);
        } else {
            mProps.setProperty(key, value);
        }
        return save();
    }

    /** A key of server.properties, e.g. get("server_id") for a relay table entry. */
    public String get(String key) {
        return mProps.getProperty(key);
    }

    public TestServer share(String name) {
        new File(mDir, name).mkdirs();
        return this;
    }

    /** Writes a file at "share/path" on the server, making its folders. */
    public File put(String path, String content) {
        File file = file(path);
        file.getParentFile().mkdirs();
        try {
            Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return file;
    }

    /** The content of "share/path" on the server, or null when it is missing. */
    public String read(String path) {
        try {
            File file = file(path);
            return file.isFile() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : null;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public File file(String path) {
        return new File(mDir, path);
    }

    /** The server folder: one folder per share and server.properties. */
    public File dir() {
        return mDir;
    }

    private TestServer save() {
        try (OutputStream out = new FileOutputStream(new File(mDir, ServerFolder.PROPERTIES_FILE))) {
            mProps.store(out, null);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return this;
    }
}
