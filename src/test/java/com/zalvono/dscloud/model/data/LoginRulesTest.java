/*
 * Drives ConnectionManager.resolveConnection with a built ConnectionInfo. A plain address is split
 * into host and port. An ID is looked up in a relay table file named by a system property, and the
 * tests expect failure when the ID has no entry or when the server at the listed address has
 * another server id.
 */
package com.zalvono.dscloud.model.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.zalvono.dscloud.jni.ConnectionInfo;
import com.zalvono.dscloud.relay.CloudRelayConnectivity;
import com.zalvono.dscloud.relay.CloudRelayErrno;
import com.zalvono.dscloud.testing.TestServer;
import com.zalvono.sylib.syhttp3.relay.RelayManager;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/** How a typed address or ID becomes the address the login connects to (ConnectionManager.resolveConnection). */
@RunWith(RobolectricTestRunner.class)
public class LoginRulesTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void tearDown() {
        // System properties are shared by the whole process, so the table path set by relayTable
        // must not carry over into the next test.
        System.clearProperty(RelayManager.TABLE_PROPERTY);
    }

    @Test
    public void addressIsParsedWithDefaultPort() {
        ConnectionManager.ResolveResult plain = resolve("localhost");
        assertEquals("localhost", plain.getIp());
        // With no port typed, 6690 is used.
        assertEquals(6690, plain.getPort());
        assertEquals(CloudRelayConnectivity.FROM_IP_DDNS, plain.getConnectivity());

        ConnectionManager.ResolveResult withPort = resolve("https://nas.example:7000/");
        assertEquals("nas.example", withPort.getIp());
        assertEquals(7000, withPort.getPort());
    }

    @Test
    public void unknownIdIsNotFound() throws IOException {
        // The table lists only the ID "other", so "myds" has no entry.
        relayTable("other.server_id=srv-1\nother.addresses=localhost:6690\n");

        ConnectionManager.ResolveResult result = resolve("myds");

        assertFalse(result.isSuccess());
        assertEquals(CloudRelayErrno.RELAY_ERR_NOT_FOUND, result.getErrno());
    }

    @Test
    public void candidateOfAnotherServerIsNotTaken() throws IOException {
        // The server at localhost has server id "srv-other", but the table expects "srv-42" for
        // myds at localhost:6690, so the only candidate must be refused.
        TestServer.create(tmp.newFolder(), "localhost").account("alice", "secret").set("server_id", "srv-other");
        relayTable("myds.server_id=srv-42\nmyds.addresses=localhost:6690\n");

        assertFalse(resolve("myds").isSuccess());
    }

    private static ConnectionManager.ResolveResult resolve(String address) {
        ConnectionInfo info = new ConnectionInfo.Builder().applyUserIntputAddress(address)
                .applyLoginInfo("alice", "secret", "").build();
        return ConnectionManager.resolveConnection(RuntimeEnvironment.getApplication(), info);
    }

    /**
     * TemporaryFolder.newFile throws when the file already exists, so this can be called only once
     * per test.
     */
    private void relayTable(String content) throws IOException {
        File table = tmp.newFile("relay.properties");
        try (FileWriter writer = new FileWriter(table)) {
            writer.write(content);
        }
        System.setProperty(RelayManager.TABLE_PROPERTY, table.getPath());
    }
}
