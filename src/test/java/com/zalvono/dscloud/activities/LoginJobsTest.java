/*
 * Drives the app's connection screens end to end under Robolectric against a TestServer kept in a
 * temporary folder. Each test starts from the splash screen, presses its dialog's positive button
 * and captures the LINK intent that opens the login form. Helpers fill and submit that form
 * (submit), wait for the next started intent (link) or for a showing non-progress alert
 * (awaitDialog), and read saved connections back from DataModelManager's connection manager.
 * Polling loops step the shared AndroidHost in small slices until a condition holds or WAIT_MS
 * passes, so a test acts, steps the host, then asserts. Teardown stops host services and clears
 * the relay-table system property.
 */
package com.zalvono.dscloud.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.zalvono.dscloud.AndroidHost;
import com.zalvono.dscloud.R;
import com.zalvono.dscloud.cloudservice.CloudOperator;
import com.zalvono.dscloud.jni.ConnectionInfo;
import com.zalvono.dscloud.model.data.CertificateManager;
import com.zalvono.dscloud.model.data.DataModelManager;
import com.zalvono.dscloud.model.data.SessionManager;
import com.zalvono.dscloud.model.data.SessionOptions;
import com.zalvono.dscloud.model.data.SyncDirectionOption;
import com.zalvono.dscloud.model.item.LocalPathItem;
import com.zalvono.dscloud.relay.CloudRelayConnectivity;
import com.zalvono.dscloud.testing.TestServer;
import com.zalvono.dscloud.util.CloudPreference;
import com.zalvono.lib.util.ExternalStorageInfo;
import com.zalvono.sylib.syhttp3.relay.RelayManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.math.BigInteger;
import java.util.List;

/** The jobs of connecting to a server, through the login, connection-list and first-time screens. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {
    /**
     * Bound in milliseconds for every polling loop and awaited start; a test waits up to 30
     * seconds for the expected screen, dialog or finish before failing.
     */
    private static final long WAIT_MS = 30000;

    /**
     * A fresh folder per test holds the server's files, the relay table and the local sync
     * folders, and JUnit deletes it afterwards.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Single host through which the tests open activities, step the app, collect started intents
     * and stop services; every helper below goes through it.
     */
    private final AndroidHost host = new AndroidHost();
    private File mRoot;
    /**
     * LINK intent captured before each test; each test opens its own login screen from it.
     */
    private Intent mLink;
    /**
     * Server with account alice/secret and share photos; tests change its behaviour through set()
     * or otp() before submitting.
     */
    private TestServer server;

    @Before
    public void startTheApp() throws IOException {
        // The server root sits under the rule's folder; the add-server test creates its second
        // server on this same root.
        mRoot = tmp.newFolder();
        server = TestServer.create(mRoot, "localhost").account("alice", "secret").share("photos");
        // Storage permissions are granted before the splash screen is built, so it starts with
        // them already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // setup() runs create, start and resume; the splash screen's support-library dialog must
        // then be confirmed before the LINK intent appears.
        Robolectric.buildActivity(SplashActivity.class).setup();
        // Runs pending work with no extra time so the splash dialog exists before getLatestDialog
        // reads it.
        host.run(0);
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Every test depends on the splash screen's next screen being the LINK (login) screen.
        mLink = host.awaitStartedActivity(WAIT_MS);
        assertEquals("com.zalvono.dscloud.LINK", mLink.getAction());
    }

    @After
    public void tearDown() {
        host.stopServices();
        // System properties outlive a test, and idFromTheRelayTableLinks sets this one; clearing
        // it keeps later tests from reading that table.
        System.clearProperty(RelayManager.TABLE_PROPERTY);
    }

    @Test
    public void typingAddressAccountAndPasswordLinksAndOpensMain() throws Exception {
        // link() waits for the screen opened after a successful login; here it must be MAIN
        // carrying the saved connection's id.
        Intent main = link(login(mLink), "localhost", "alice", "secret");

        assertEquals("com.zalvono.dscloud.MAIN", main.getAction());
        // The first link leaves the new connection at index 0.
        ConnectionInfo saved = connections().get(0);
        assertEquals(saved.getConnectionId(), main.getIntExtra("conn_id", -1));
        assertEquals("alice", saved.getAccount());
        // A non-empty encrypted token shows the session was stored along with the account.
        assertFalse(saved.getEncryptedSessionToken().isEmpty());
    }

    @Test
    public void wrongPasswordShowsItsMessageAndLinksNothing() throws Exception {
        // submit() rather than link(), since no screen should open; the test waits for the error
        // dialog instead.
        submit(login(mLink), "localhost", "alice", "wrong");

        assertEquals(string(R.string.err_login_account), message(awaitDialog()));
        // The failed attempt must leave no saved connection behind.
        assertTrue(connections().isEmpty());
    }

    @Test
    public void emptyAddressIsRefused() throws Exception {
        submit(login(mLink), "", "alice", "secret");

        assertEquals(string(R.string.error_login_address_empty), message(awaitDialog()));
        assertTrue(connections().isEmpty());
    }

    @Test
    public void idFromTheRelayTableLinks() throws Exception {
        // The server reports srv-42 as its id and the table maps the name myds to that id and to
        // localhost:6690, so typing myds reaches the same server through the table.
        server.set("server_id", "srv-42");
        relayTable("myds.server_id=srv-42\nmyds.addresses=localhost:6690\n");

        link(login(mLink), "myds", "alice", "secret");

        ConnectionInfo saved = connections().get(0);
        // The connection keeps the text the user typed, myds, not the address it was reached at.
        assertEquals("myds", saved.getUserInputAddress());
        assertEquals(CloudRelayConnectivity.FROM_QC_INTERNAL, saved.getConnectivityType());
    }

    @Test
    public void untrustedCertificateAsksThenLinksWithoutVerifying() throws Exception {
        // With the certificate marked untrusted, the login stops at an SSL warning instead of
        // linking.
        server.set("certificate_trusted", "false");
        CreateLinkActivity login = login(mLink);
        submit(login, "localhost", "alice", "secret");

        AlertDialog dialog = awaitDialog();
        assertEquals(string(R.string.err_msg_ssl_invalid), message(dialog));
        // Accepting the warning continues the link, and the stored SSL-verify preference must end
        // up false.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        assertEquals("com.zalvono.dscloud.MAIN", host.awaitStartedActivity(WAIT_MS).getAction());
        assertFalse(CloudPreference.getSSLVerifypref(login));
    }

    @Test
    public void changedCertificateAsksThenLinks() throws Exception {
        server.set("certificate", "new-signature");
        // The stored signature for localhost differs from the one the server now presents, so the
        // app asks first, showing the new signature in its message.
        CertificateManager.getInstance().setHostCertificate("localhost", "old-signature");
        submit(login(mLink), "localhost", "alice", "secret");

        AlertDialog dialog = awaitDialog();
        assertTrue(message(dialog).contains("new-signature"));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        assertEquals("com.zalvono.dscloud.MAIN", host.awaitStartedActivity(WAIT_MS).getAction());
        // Accepting replaces the stored signature with the server's.
        assertEquals("new-signature", CertificateManager.getInstance().queryHostCertificate("localhost"));
    }

    @Test
    public void otpIsAskedForAndSent() throws Exception {
        // Alice's login now needs the one-time code 123456, typed into the dialog's otp field
        // before confirming.
        server.otp("alice", "123456");
        submit(login(mLink), "localhost", "alice", "secret");

        AlertDialog dialog = awaitDialog();
        ((EditText) dialog.findViewById(R.id.otp)).setText("123456");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        assertEquals("com.zalvono.dscloud.MAIN", host.awaitStartedActivity(WAIT_MS).getAction());
        assertEquals(1, connections().size());
    }

    @Test
    public void sameServerTwiceIsRefused() throws Exception {
        link(login(mLink), "localhost", "alice", "secret");

        // A second login through ADD_LINK with the same address and account is refused with
        // err_link_same_ds, and the count stays at 1.
        submit(login(new Intent("com.zalvono.dscloud.ADD_LINK")), "localhost", "alice", "secret");

        assertEquals(string(R.string.err_link_same_ds), message(awaitDialog()));
        assertEquals(1, connections().size());
    }

    @Test
    public void addAnotherServerFromTheConnectionList() throws Exception {
        // The MAIN controller's activity is kept so its next for-result start, the connection
        // list, can be read below.
        Activity main = host.open(link(login(mLink), "localhost", "alice", "secret")).get();
        // Second server, bob/pw, on the same root; the later login targets it by this name.
        TestServer.create(mRoot, "nas2.invalid").account("bob", "pw");
        host.run(300);
        CloudOperator.link(); // the daemon runs, as once a first folder is synced
        ActivityController<? extends Activity> list =
                host.open(new Intent(shadowOf(main).getNextStartedActivityForResult().intent));
        host.run(300);

        // Row 1 sits below the one linked connection; clicking it starts ADD_LINK for a result,
        // opened next as a login screen.
        click(list.get(), 1);
        Intent addLink = shadowOf(list.get()).getNextStartedActivityForResult().intent;
        CreateLinkActivity login = login(new Intent(addLink));
        submit(login, "nas2.invalid", "bob", "pw");
        host.run(0);
        // This login finishes with a result instead of opening MAIN, so the loop steps the host
        // until isFinishing() or WAIT_MS; a timeout shows up as a wrong result code.
        for (long end = System.currentTimeMillis() + WAIT_MS; !login.isFinishing() && System.currentTimeMillis() < end; ) {
            host.run(50);
        }

        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        int newId = shadowOf(login).getResultIntent().getIntExtra("conn_id", -1);
        assertEquals("bob", connection(newId).getAccount());
        String engine = DataModelManager.getCloudDaemonControllerInstance().doGetStatus();
        // The engine's status JSON must list the new id; the trailing comma keeps id 1 from
        // matching a listed 12.
        assertTrue(engine, engine.contains("\"connection_id\":" + newId + ","));
        // Handing the login's result back to the list makes it start ADDFOLDER for the new
        // connection id.
        shadowOf(list.get()).receiveResult(addLink, Activity.RESULT_OK, shadowOf(login).getResultIntent());
        Intent addFolder = shadowOf(list.get()).getNextStartedActivityForResult().intent;
        assertEquals("com.zalvono.dscloud.ADDFOLDER", addFolder.getAction());
        assertEquals(newId, addFolder.getIntExtra("conn_id", -1));
    }

    @Test
    public void choosingAConnectionForANewFolderStoresTheSession() throws Exception {
        link(login(mLink), "localhost", "alice", "secret");
        int connId = connections().get(0).getConnectionId();
        // ADD_CONNECTION opens the connection list directly, without going through MAIN.
        ActivityController<? extends Activity> list = host.open(new Intent("com.zalvono.dscloud.ADD_CONNECTION"));
        host.run(300);

        // Row 0 is the only linked connection; clicking it starts the add-folder screens for that
        // id.
        click(list.get(), 0);
        Intent addFolder = shadowOf(list.get()).getNextStartedActivityForResult().intent;
        assertEquals(connId, addFolder.getIntExtra("conn_id", -1));
        // folderChosen() supplies what the add-folder screens return, after which the list stores
        // the session and finishes.
        shadowOf(list.get()).receiveResult(addFolder, Activity.RESULT_OK, folderChosen(connId));
        for (long end = System.currentTimeMillis() + WAIT_MS; !list.get().isFinishing() && System.currentTimeMillis() < end; ) {
            host.run(50);
        }

        String sessionId = shadowOf(list.get()).getResultIntent().getStringExtra("session_id");
        SessionManager sessions = DataModelManager.getSessionManagerInstance();
        // The list is reloaded before the lookup so the session stored by the list is found.
        sessions.loadAndGetSessionList();
        assertEquals("photos", sessions.getSessionById(sessionId).getShareName());
        // The sync creates local/photos under the temporary root.
        assertTrue(new File(tmp.getRoot(), "local/photos").isDirectory());
    }

    @Test
    public void firstTimeSettingsAreSavedOnLeaving() throws Exception {
        ActivityController<? extends Activity> controller =
                host.open(new Intent(RuntimeEnvironment.getApplication(), ShowFirstTimeSettingActivity.class));
        Activity activity = controller.get();
        ((CheckBox) activity.findViewById(R.id.checkbox_sync_wifi_only)).setChecked(false);
        ((CheckBox) activity.findViewById(R.id.checkbox_sync_disable_background_sync)).setChecked(true);

        // Next must finish the screen, and the preferences are read only after pause, stop and
        // destroy, as they are saved on leaving.
        activity.findViewById(R.id.btn_next).performClick();
        assertTrue(activity.isFinishing());
        controller.pause().stop().destroy();

        // Wi-Fi-only was unticked and disable-background-sync ticked, so the stored values must
        // read false and true.
        assertFalse(CloudPreference.getWifipref(activity));
        assertTrue(CloudPreference.getDisableBackgroundSyncPref(activity));
    }

    @Test
    public void helpOpensSettingsFromLogin() throws Exception {
        // Pressing help on the login screen must start SETTINGS with from_login set.
        login(mLink).findViewById(R.id.document_help).performClick();

        Intent settings = host.awaitStartedActivity(WAIT_MS);
        assertEquals("com.zalvono.dscloud.SETTINGS", settings.getAction());
        assertTrue(settings.getBooleanExtra("from_login", false));
    }

    // ----------------------------------------------------------------------------------------

    private CreateLinkActivity login(Intent intent) throws ClassNotFoundException {
        // The cast requires the intent to open CreateLinkActivity; any other screen throws
        // ClassCastException here.
        return (CreateLinkActivity) host.open(intent).get();
    }

    /**
     * Fills the three form fields and presses Link without stepping the host, so callers wait for
     * the outcome themselves.
     */
    private void submit(Activity login, String address, String account, String password) {
        ((EditText) login.findViewById(R.id.LinkPage_ServerName)).setText(address);
        ((EditText) login.findViewById(R.id.LinkPage_Account)).setText(account);
        ((EditText) login.findViewById(R.id.LinkPage_Password)).setText(password);
        login.findViewById(R.id.LinkPage_Btn_Link).performClick();
    }

    /** Submits the form and returns the activity it opens. */
    private Intent link(Activity login, String address, String account, String password) {
        submit(login, address, account, password);
        Intent next = host.awaitStartedActivity(WAIT_MS);
        // If nothing started, the assertion fails here with a clear message.
        assertNotNull("no screen opened after linking", next);
        return next;
    }

    private AlertDialog awaitDialog() {
        // Steps the host 50 ms at a time; ProgressDialog extends AlertDialog, so the login's
        // progress spinner is skipped and waiting goes on until a showing message dialog appears
        // or WAIT_MS passes.
        for (long end = System.currentTimeMillis() + WAIT_MS; System.currentTimeMillis() < end; ) {
            host.run(50);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            if (dialog != null && !(dialog instanceof ProgressDialog) && dialog.isShowing()) {
                return dialog;
            }
        }
        throw new AssertionError("no dialog shown");
    }

    private static String message(AlertDialog dialog) {
        // String.valueOf turns a null message into the text "null", so the assertions compare
        // strings instead of throwing.
        return String.valueOf(shadowOf(dialog).getMessage());
    }

    private String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    private void click(Activity list, int position) {
        ListView view = list.findViewById(R.id.connection_list);
        // The row view comes from the adapter so the click listener gets a real view, position and
        // item id, as a tap would.
        view.performItemClick(view.getAdapter().getView(position, null, view), position, view.getItemIdAtPosition(position));
    }

    private void relayTable(String content) throws IOException {
        // newFile refuses an existing name, so one table can be written per test.
        File table = tmp.newFile("relay.properties");
        try (FileWriter writer = new FileWriter(table)) {
            writer.write(content);
        }
        // RelayManager finds the table through this system property; tearDown clears it.
        System.setProperty(RelayManager.TABLE_PROPERTY, table.getPath());
    }

    /** The result of the add-folder screens: share "photos" into a new local folder. */
    private Intent folderChosen(int connId) {
        // The bundle mirrors the add-folder result: SessionOptions with an internal-storage path
        // of <tmp>/local plus photos and a default sync direction, then the connection, share, ids
        // and paths the list reads.
        SessionOptions options = new SessionOptions();
        options.setLocalPathItem(new LocalPathItem(ExternalStorageInfo.StorageType.Internal,
                new File(tmp.getRoot(), "local").getPath(), "photos"));
        options.setSyncDirectionOption(new SyncDirectionOption());
        Bundle bundle = options.toBundle();
        bundle.putInt("conn_id", connId);
        bundle.putString("share_name", "photos");
        bundle.putSerializable("view_id", BigInteger.valueOf(7));
        bundle.putSerializable("node_id", BigInteger.valueOf(8));
        bundle.putString("remote_path", "/");
        bundle.putString("virtual_path", "photos");
        return new Intent().putExtras(bundle);
    }

    private static List<ConnectionInfo> connections() {
        // Reads the shared connection manager that the app writes to when a link succeeds.
        return DataModelManager.getConnectionManagerInstance().getConnectionList();
    }

    private static ConnectionInfo connection(int id) {
        return DataModelManager.getConnectionManagerInstance().getConnectionById(id);
    }
}
