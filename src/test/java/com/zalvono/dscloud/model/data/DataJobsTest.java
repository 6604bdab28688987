/*
 * Checks that what the data layer stores outlives a restart. One DataModelManager instance, after
 * the consent stage, adds a connection and a sync folder that points at it. initInstance then
 * makes a new instance, and once its managers have loaded their lists on their own thread, the
 * folder, its connection id and the decrypted token are read back. A second test pins how null and
 * empty dates and tokens pass through. Storage permissions are granted before each test.
 */
package com.zalvono.dscloud.model.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;

import com.zalvono.dscloud.AndroidHost;
import com.zalvono.dscloud.app.AppInfoHelper;
import com.zalvono.dscloud.app.LaunchingStage;
import com.zalvono.dscloud.jni.ConnectionInfo;
import com.zalvono.dscloud.jni.SessionInfo;
import com.zalvono.dscloud.model.item.LocalPathItem;
import com.zalvono.dscloud.model.room.Converters;
import com.zalvono.lib.util.ExternalStorageInfo.StorageType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.math.BigInteger;
import java.util.Date;
import java.util.function.BooleanSupplier;

/**
 * The data layer as the app's start joins it: DataModelManager's launching stages open the Room
 * database and build the connection and session managers on it; what they store is read back by
 * the managers of the next start.
 */
@RunWith(RobolectricTestRunner.class)
public class DataJobsTest {

    /**
     * The Robolectric application of the running test: it gives the files directory the folder's
     * local path is built under, and it is the context passed to initInstance.
     */
    private final Application mApp = RuntimeEnvironment.getApplication();

    @Before
    public void mountAndGrantStorage() {
        // Only the constructor's effect is wanted; the instance is not kept.
        new AndroidHost();
        // Granted on the shadow application, so permission checks in the code under test see both
        // storage permissions as held.
        shadowOf(mApp).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void syncFolderAndConnectionAreReadBackAtTheNextStart() {
        DataModelManager first = answerConsent();
        ConnectionInfo connection = new ConnectionInfo.Builder()
                .applyUserIntputAddress("localhost").applyLoginInfo("alice")
                .applyPlainSessionToken("token-1").build();
        // The stored form of the token must differ from the plain one; the last assertion of this
        // test expects the next start to decrypt it back to "token-1".
        assertNotEquals("token-1", connection.getEncryptedSessionToken());
        // The returned id ties the folder below to this connection, and it is compared with what
        // the next start reads back.
        int connId = first.getConnectionManager().addConnection(connection);
        SessionInfo folder = new SessionInfo(connId, "photos", BigInteger.ONE, BigInteger.TEN, "/photos",
                new LocalPathItem(StorageType.Internal, mApp.getFilesDir().getPath(), "DS/photos"),
                "/photos", new SyncDirectionOption());
        // The config id is generated from the same BigInteger.ONE and "/photos" given to the
        // constructor, so the config folder belongs to this folder.
        folder.setConfigPath(new AppInfoHelper(mApp).getSessionConfigDir(
                SessionInfo.generateSessionConfigId(BigInteger.ONE, "/photos")).getPath());
        // A positive value from addSession is taken as a stored row.
        assertTrue(first.getSessionManager().addSession(folder) > 0);

        // Makes a new manager instance for the same application, as a new start would;
        // answerConsent then advances its stages as it did for the first instance.
        DataModelManager.initInstance(mApp);
        DataModelManager next = answerConsent();

        SessionManager sessions = next.getSessionManager();
        // Without this wait the query could run before the list has loaded and find nothing.
        await(sessions::hasSession);
        // Looked up by the local path built from the files directory and "DS/photos", the same
        // item the first instance stored.
        SessionInfo back = sessions.querySessionByPath(folder.getLocalPath());
        assertEquals("photos", back.getShareName());
        assertEquals(connId, back.getConnectionId());
        ConnectionManager connections = next.getConnectionManager();
        await(connections::hasConnection);
        assertEquals("token-1", connections.getConnectionById(connId).getPlainSessionToken());
    }

    @Test
    public void missingDatesAndTokensPassThrough() {
        Converters converters = new Converters();
        assertNull(converters.dateToTimestamp(null));
        assertNull(converters.fromTimestamp(null));
        // 86400000 ms is one day after the epoch; converting it to a timestamp and back must give
        // an equal Date.
        assertEquals(new Date(86400000L), converters.fromTimestamp(converters.dateToTimestamp(new Date(86400000L))));

        // A builder with nothing applied gives an empty, not null, plain token; setting null also
        // reads back as empty, and an empty token still has a non-null encrypted form.
        ConnectionInfo connection = new ConnectionInfo.Builder().build();
        assertEquals("", connection.getPlainSessionToken());
        connection.setPlainSessionToken(null);
        assertEquals("", connection.getPlainSessionToken());
        connection.setPlainSessionToken("");
        assertNotNull(connection.getEncryptedSessionToken());
        assertEquals("", connection.getPlainSessionToken());
    }

    /** What SplashActivity does once the user agrees: the stages go on to the data migration. */
    private static DataModelManager answerConsent() {
        DataModelManager manager = DataModelManager.getInstance();
        // The assertion below checks that this transfer left a session manager in place.
        manager.getLaunchingStageController().finishStageTransfer(LaunchingStage.BeforeRequestGDPR,
                LaunchingStage.AfterRequestGDPR);
        assertNotNull(manager.getSessionManager());
        return manager;
    }

    /** The managers load their lists on a thread of their own. */
    private static void await(BooleanSupplier condition) {
        // Polls every 20 ms for up to five seconds; an interrupt fails the test instead of being
        // swallowed.
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // The condition is checked once more after the loop, so one that turns true at the
        // deadline still passes and a timeout fails here.
        assertTrue(condition.getAsBoolean());
    }
}
