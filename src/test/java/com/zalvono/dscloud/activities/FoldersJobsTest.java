/*
 * The tests drive the app's real screens under Robolectric through AndroidHost and check the
 * results in three places: the session store, the local files and a TestServer built in a
 * temporary folder for each test. Each test starts the app with start(), which accepts consent and
 * storage permission. Most tests then link an account and add the share photos through addFolder.
 * addFolder opens each screen that the one before it started, then hands the results back by hand
 * in reverse order. waitFor runs the host in 50 ms steps until its condition holds, and endProcess
 * disconnects the bound screens and destroys the services after each test.
 */
package com.zalvono.dscloud.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.preference.PreferenceActivity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.zalvono.dscloud.AndroidHost;
import com.zalvono.dscloud.R;
import com.zalvono.dscloud.app.AppInfoHelper;
import com.zalvono.dscloud.cloudservice.FormatCommon;
import com.zalvono.dscloud.jni.ConnectionInfo;
import com.zalvono.dscloud.jni.ReportStatus.SyncType;
import com.zalvono.dscloud.jni.SessionInfo;
import com.zalvono.dscloud.model.data.DataModelManager;
import com.zalvono.dscloud.model.data.SessionManager;
import com.zalvono.dscloud.model.data.StorageConsistencyManager;
import com.zalvono.dscloud.model.data.SyncDirectionOption;
import com.zalvono.dscloud.model.data.SyncDirectionOption.SyncDirection;
import com.zalvono.dscloud.testing.TestServer;
import com.zalvono.lib.util.ExternalStorageUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

/**
 * The sync-folder jobs from the app's start on the engine stand-in: adding a folder through the
 * add-folder screens, its options, stopping it, its status and the copy/move target.
 */
@RunWith(RobolectricTestRunner.class)
public class FoldersJobsTest {
    /**
     * The limit for each wait, in real time, since AndroidHost moves the looper's clock with the
     * wall clock.
     */
    private static final long WAIT_MS = 15000;

    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * A field, so the new test instance JUnit makes for each test builds a new host, which resets
     * the service binding and the file event queue.
     */
    private final AndroidHost host = new AndroidHost();
    private final Application app = RuntimeEnvironment.getApplication();
    private TestServer server;
    private Activity main;

    @Before
    public void setUpDevice() throws Exception {
        // Each test gets its own server folder under tmp, with one account and one share, photos,
        // that holds a.txt and b.txt.
        server = TestServer.create(tmp.newFolder(), "localhost").account("alice", "secret").share("photos");
        server.put("photos/a.txt", "A");
        server.put("photos/b.txt", "B");
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Reports a connected Wi-Fi network as the active network.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** Opening the app: consent, storage permission; the screen the start then opens. */
    private Intent start() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // run is a do-while loop, so run(0) still idles the looper for one 50 ms step and serves
        // the started services; that lets the consent dialog appear.
        host.run(0);
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the work the consent click posted run before the permission request is answered.
        host.run(0);
        host.answerPermissions(splash, true);
        // The intent of the first screen opened after the splash, or null if none opens within
        // WAIT_MS.
        return host.awaitStartedActivity(WAIT_MS);
    }

    /** A fresh install logs in to the test server and shows the main screen. */
    private void startAndLink() throws Exception {
        Activity login = open(start());
        ((EditText) login.findViewById(R.id.LinkPage_ServerName)).setText("localhost");
        ((EditText) login.findViewById(R.id.LinkPage_Account)).setText("alice");
        ((EditText) login.findViewById(R.id.LinkPage_Password)).setText("secret");
        // The link runs against the test server; the screen it opens next becomes main.
        click(login.findViewById(R.id.LinkPage_Btn_Link));
        main = open(host.awaitStartedActivity(WAIT_MS));
    }

    /** The process ends: the bound screens lose the service, which stops. */
    @After
    public void endProcess() {
        // Each connection still bound is told the service is gone, as when the process dies; then
        // every service the host runs is destroyed.
        for (ServiceConnection connection : shadowOf(app).getBoundServiceConnections()) {
            connection.onServiceDisconnected(null);
        }
        host.stopServices();
    }

    @Test
    public void addingAFolderBringsBothServerFilesIntoANewLocalFolder() throws Exception {
        startAndLink();
        // An empty consumer keeps the default options.
        SessionInfo session = addFolder(options -> { });

        assertTrue(session.getLocalPath().endsWith("DScloudDataRepository/photos"));
        // serverNameShown is read from the options screen during addFolder.
        assertEquals("localhost", serverNameShown);
        // read gives null for a missing file, so the check stays false until both files hold the
        // server's contents and the main list shows exactly one folder.
        waitFor(() -> "A".equals(read(new File(session.getLocalPath(), "a.txt")))
                && "B".equals(read(new File(session.getLocalPath(), "b.txt"))) && mainListSize() == 1);
    }

    @Test
    public void aDownloadOnlyFolderUploadsNothing() throws Exception {
        startAndLink();
        SessionInfo session = addFolder(options -> {
            // Opens the direction choices, picks one-way download and confirms it; the caller's
            // click on btn_next then saves the options.
            click(options.findViewById(R.id.FolderOption_SyncDirectionMore));
            click(options.findViewById(R.id.SyncDirection_Layout_OneWaySyncDownload));
            click(options.findViewById(R.id.btn_done));
        });
        assertEquals(SyncDirection.OnlyDownload, session.getSyncDirectionOption().getSyncDirection());
        waitFor(() -> new File(session.getLocalPath(), "a.txt").exists());

        // A local-only file, with a new server file added at the same time as a marker.
        Files.write(new File(session.getLocalPath(), "mine.txt").toPath(), "M".getBytes(StandardCharsets.UTF_8));
        server.put("photos/c.txt", "C");
        // syncPass always returns true; it sits in the condition so that each wait step also
        // triggers one engine status pass.
        waitFor(() -> syncPass() && new File(session.getLocalPath(), "c.txt").exists());
        // Once c.txt has come down, at least one pass has run, and the server must still hold no
        // mine.txt.
        assertNull(server.read("photos/mine.txt"));
    }

    @Test
    public void changedOptionsReachTheStoreAndTheEngine() throws Exception {
        startAndLink();
        SessionInfo session = addFolder(options -> { });
        waitFor(() -> new File(session.getLocalPath(), "a.txt").exists());

        // The first row's popup opens the options screen through this action.
        Intent optionsIntent = popup(R.id.action_open_options);
        assertEquals("com.zalvono.dscloud.FOLDER_OPTION", optionsIntent.getAction());
        Activity options = open(optionsIntent);
        ((CheckBox) options.findViewById(R.id.FolderOption_CbText)).setChecked(false);
        click(options.findViewById(R.id.btn_next));
        // The result is handed to main by hand, since the host never delivers activity results.
        shadowOf(main).receiveResult(optionsIntent, shadowOf(options).getResultCode(), shadowOf(options).getResultIntent());

        // The options are stored, then the engine reloads the folder; the progress dialog closes after both.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // The stored format is FLAG_ALL with FLAG_TEXT subtracted.
        assertEquals(FormatCommon.FLAG_ALL - FormatCommon.FLAG_TEXT, sessions().getSessionById(session.getSessionId()).getFileFormat());
        server.put("photos/c.txt", "C");
        server.put("photos/c.jpg", "J");
        // c.jpg arriving proves a pass ran after the change, so the missing c.txt shows text files
        // are now filtered out.
        waitFor(() -> syncPass() && new File(session.getLocalPath(), "c.jpg").exists());
        assertFalse(new File(session.getLocalPath(), "c.txt").exists());
    }

    @Test
    public void aFolderMadeRecursiveTakesInItsSubfolderButNotASiblingWithALongerName() throws Exception {
        startAndLink();
        SessionInfo share = addFolder(options -> { });
        // Three sessions that exist only in the store under the share: a, its child a/c, and ab,
        // whose name begins with a but which is not inside it.
        SessionInfo folder = subfolder(share, "a");
        SessionInfo inside = subfolder(share, "a/c");
        SessionInfo sibling = subfolder(share, "ab");
        // Reopening main makes its list load the sessions added directly to the store.
        main = open(new Intent("com.zalvono.dscloud.MAIN"));

        // The list is sorted by folder name, so the first row is "a".
        Intent optionsIntent = popup(R.id.action_open_options);
        Activity options = open(optionsIntent);
        click(options.findViewById(R.id.FolderOption_CbRecursive));
        // Confirms the dialog that checking recursive raises.
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        click(options.findViewById(R.id.btn_next));
        shadowOf(main).receiveResult(optionsIntent, shadowOf(options).getResultCode(), shadowOf(options).getResultIntent());

        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // Reloads the list from the store before the sessions are looked up by id.
        sessions().loadAndGetSessionList();
        // a now covers a/c, so a/c's own session is gone; ab is a sibling, not a child, so its
        // session and local file remain.
        assertTrue(sessions().getSessionById(folder.getSessionId()).isRecursive());
        assertNull(sessions().getSessionById(inside.getSessionId()));
        assertNotNull(sessions().getSessionById(sibling.getSessionId()));
        assertTrue(new File(sibling.getLocalPath(), "mine.txt").exists());
    }

    @Test
    public void stoppingAFolderAndKeepingItsFilesLeavesTheFiles() throws Exception {
        startAndLink();
        SessionInfo session = addFolder(options -> { });
        waitFor(() -> new File(session.getLocalPath(), "b.txt").exists());

        // Stopping the folder starts no screen; it shows a dialog, which the next line reads.
        popup(R.id.action_stop_syncing);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // Waits until the store holds no sessions at all.
        waitFor(() -> sessions().loadAndGetSessionList().isEmpty());
        assertEquals("B", read(new File(session.getLocalPath(), "b.txt")));
    }

    @Test
    public void folderStatusResumesAPausedFolder() throws Exception {
        startAndLink();
        SessionInfo session = addFolder(options -> { });
        waitFor(() -> new File(session.getLocalPath(), "a.txt").exists());
        // Pauses the session in the engine and records a disk-full status in the store, the state
        // the status screen starts from.
        DataModelManager.getCloudDaemonControllerInstance().doPauseSession(session.getSessionId());
        sessions().updateSessionStatus(session.getSessionId(), SyncType.ERR_LOCAL_DISKFULL);
        server.put("photos/c.txt", "C");

        // The status screen is opened for the folder's connection through its conn_id extra.
        PreferenceActivity status = (PreferenceActivity) open(
                new Intent("com.zalvono.dscloud.FOLDER_STATUS").putExtra("conn_id", session.getConnectionId()));
        ListView rows = status.getListView();
        // The adapter builds row 0 directly, outside any layout; the first child of its widget
        // frame is the control tapped.
        View row = rows.getAdapter().getView(0, null, rows);
        ((android.view.ViewGroup) row.findViewById(android.R.id.widget_frame)).getChildAt(0).performClick();

        // c.txt was added while the folder was paused, so its arrival shows syncing has resumed.
        waitFor(() -> syncPass() && new File(session.getLocalPath(), "c.txt").exists());
        // After the resume and a completed pass, the stored status is idle again.
        assertEquals(SyncType.STATUS_IDLE, sessions().getSessionById(session.getSessionId()).getStatus());
    }

    @Test
    public void copyTargetReturnsTheChosenFolder() throws Exception {
        // Only start() is needed here: the chooser works on local storage, with no linked account.
        start();
        // Target sits at the root of the first storage the app lists; mkdirs must create it, so it
        // did not exist before.
        File target = new File(ExternalStorageUtil.getExternalStorageList(app).get(0).getPath(), "Target");
        assertTrue(target.mkdirs());
        // COPY_HERE gets one source path as a string array under path.
        Activity chooser = open(new Intent("com.zalvono.dscloud.COPY_HERE")
                .putExtra("path", new String[] {"/elsewhere/a.txt"}));

        ListView rows = chooser.findViewById(R.id.folder_list);
        // Taps row 0 first, then the row named Target, then confirms.
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        clickRow(chooser, "Target");
        click(chooser.findViewById(R.id.btn_next));

        assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
        // The chosen folder's full path comes back under path, with RESULT_OK.
        assertEquals(target.getPath(), shadowOf(chooser).getResultIntent().getStringExtra("path"));
    }

    @Test
    public void oldDatabasesMoveIntoTheNewOneAtStart() {
        AppInfoHelper names = new AppInfoHelper(app);
        // A connection database at schema version 3 in the old column layout, holding connection 5
        // for alice.
        SQLiteDatabase conn = oldDatabase(names.getConnectionDbFileName(), 3);
        conn.execSQL("CREATE TABLE connection_table (id INTEGER PRIMARY KEY, sess_id TEXT, user_input_address TEXT,"
                + " server_ip TEXT, server_port INTEGER, account TEXT, client_name TEXT, ds_id TEXT,"
                + " proto_version INTEGER, package_version INTEGER, package_major INTEGER, package_minor INTEGER,"
                + " status INTEGER, conn_type TEXT)");
        conn.execSQL("INSERT INTO connection_table VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", new Object[] {
                5, "token", "localhost", "localhost", 6690, "alice", "phone", "0011322abcdef", 1, 4000, 4, 0, 0,
                "FROM_IP_DDNS"});
        conn.close();
        // The folder the old session points at exists, so the migrated session has a real local
        // path.
        File local = new File(Environment.getExternalStorageDirectory(), "old/photos");
        assertTrue(local.mkdirs());
        // A session database at version 11, whose row links to connection "5" and syncs
        // only_download.
        SQLiteDatabase sessions = oldDatabase(names.getSessionDbFileName(), 11);
        sessions.execSQL("CREATE TABLE session_table (id INTEGER PRIMARY KEY, local_path TEXT, local_storage_type TEXT,"
                + " local_storage_path TEXT, local_session_root_path TEXT, virtual_path TEXT, remote_path TEXT,"
                + " config_path TEXT, connection_id TEXT, node_id TEXT, view_id TEXT, share_name TEXT,"
                + " sync_type INTEGER, file_size INTEGER, file_format INTEGER, read_only INTEGER,"
                + " is_recursive INTEGER, media_index INTEGER, sync_direction TEXT, dont_sync_remove INTEGER)");
        sessions.execSQL("INSERT INTO session_table VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                new Object[] {9, local.getPath(), "Internal", Environment.getExternalStorageDirectory().getPath(),
                        "old/photos", "photos", "/", tmp.getRoot() + "/.config/9", "5", "1", "1", "", 0, 2, 31, 0, 1,
                        0, "only_download", 1});
        sessions.close();

        // The start goes straight to the main screen rather than to the link screen.
        assertEquals("com.zalvono.dscloud.MAIN", start().getAction());

        ConnectionInfo migrated = DataModelManager.getConnectionManagerInstance().getConnectionList().get(0);
        assertEquals("alice", migrated.getAccount());
        SessionInfo session = sessions().loadAndGetSessionList().get(0);
        assertEquals(local.getPath(), session.getLocalPath());
        // The session is relinked to the migrated connection's id, whatever id the migration gave
        // it.
        assertEquals(migrated.getConnectionId(), session.getConnectionId());
        assertEquals(SyncDirection.OnlyDownload, session.getSyncDirectionOption().getSyncDirection());
        // Both old database files must be gone after the move.
        assertFalse(app.getDatabasePath(names.getConnectionDbFileName()).exists()
                || app.getDatabasePath(names.getSessionDbFileName()).exists());
    }

    private SQLiteDatabase oldDatabase(String name, int version) {
        File file = app.getDatabasePath(name);
        // The databases folder may not exist yet on a fresh install, so it is created before the
        // file is opened.
        file.getParentFile().mkdirs();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
        // setVersion stamps the file with the old schema version.
        db.setVersion(version);
        return db;
    }

    // ---- the add-folder screens, as the user goes through them ----

    /** The server name the options screen showed during the last add. */
    private String serverNameShown;

    /**
     * From the main screen's first add: the connection list, the server's shares (picks "photos"),
     * the local folder (none chosen: a new one), the options (changed by the caller), and back
     * through the results to the main screen, which hands the folder to the service.
     */
    private SessionInfo addFolder(Consumer<Activity> changeOptions) throws Exception {
        // After a new link, the main screen opens the add-connection screen on its own.
        Intent addConnection = host.awaitStartedActivity(WAIT_MS);
        assertEquals("com.zalvono.dscloud.ADD_CONNECTION", addConnection.getAction());
        Activity list = open(addConnection);
        // Gives the connection list time to load before row 0 is built and clicked.
        host.run(300);
        ListView connections = list.findViewById(R.id.connection_list);
        connections.performItemClick(connections.getAdapter().getView(0, null, connections), 0, 0);

        Intent addFolderIntent = host.awaitStartedActivity(WAIT_MS);
        Activity addFolder = open(addFolderIntent);
        ListView shares = addFolder.findViewById(R.id.folder_list);
        // The shares load asynchronously; the list is used only once it is visible and has at
        // least one child.
        waitFor(() -> shares.getVisibility() == View.VISIBLE && shares.getChildCount() > 0);
        // Taps the checkbox through the ViewHolder that the adapter stored as the row's tag.
        click(((AddFolderActivity.ViewHolder) shares.getChildAt(0).getTag()).cb);
        click(addFolder.findViewById(R.id.btn_next));

        Intent addLocalIntent = host.awaitStartedActivity(WAIT_MS);
        Activity local = open(addLocalIntent);
        // No local folder is chosen, so the app makes a new one.
        click(local.findViewById(R.id.btn_next));

        Intent optionsIntent = host.awaitStartedActivity(WAIT_MS);
        Activity options = open(optionsIntent);
        // Lets the options screen fill in its texts before the server name is read.
        host.run(0);
        serverNameShown = ((TextView) options.findViewById(R.id.ServerName_TvPath)).getText().toString();
        changeOptions.accept(options);
        click(options.findViewById(R.id.btn_next));

        // Results go back in the reverse order the screens were opened; returnResult asserts each
        // callee is already finishing.
        returnResult(local, optionsIntent, options);
        returnResult(addFolder, addLocalIntent, local);
        returnResult(list, addFolderIntent, addFolder);
        // The list may finish only after handling its result, so it is awaited before its own
        // result goes to main.
        waitFor(list::isFinishing);
        returnResult(main, addConnection, list);
        // Gives main time to hand the new folder to the service.
        host.run(300);

        // The list's result carries the new session's id, which is looked up in the store.
        String sessionId = shadowOf(list).getResultIntent().getStringExtra("session_id");
        SessionInfo session = sessions().getSessionById(sessionId);
        assertNotNull(session);
        return session;
    }

    /** A synced subfolder of the share's folder at path, with a file of its own, as the store holds one. */
    private SessionInfo subfolder(SessionInfo share, String path) throws IOException {
        // The folder and its file must both be new; if either already exists the test fails.
        File local = new File(Environment.getExternalStorageDirectory(), "sub/" + path);
        assertTrue(local.mkdirs() && new File(local, "mine.txt").createNewFile());
        // The session reuses the share's connection, view and node, with the remote and virtual
        // paths extended by path.
        SessionInfo info = new SessionInfo(share.getConnectionId(), share.getShareName(), share.getViewId(),
                share.getNodeId(), "/" + path, StorageConsistencyManager.getInstance().convertToLocalPathItem(local.getPath()),
                share.getVirtualPath() + "/" + path, new SyncDirectionOption());
        info.setFileFormat(FormatCommon.FLAG_ALL);
        // The config directory is derived from the share's view id and the subfolder path.
        info.setConfigPath(new AppInfoHelper(app).getSessionConfigDir(
                SessionInfo.generateSessionConfigId(share.getViewId(), "/" + path)).getPath());
        // addSession returns the new row id; after the reload, the session is looked up by that id
        // as a BigInteger.
        long id = sessions().addSession(info);
        sessions().loadAndGetSessionList();
        return sessions().getSessionById(BigInteger.valueOf(id));
    }

    /** Opens the screen the intent names (a copy: the request intent stays as the app sent it). */
    private Activity open(Intent intent) throws ClassNotFoundException {
        // Passes a copy so that receiveResult can later match the untouched request intent.
        return host.open(new Intent(intent)).get();
    }

    /** A tap on a view of a shown screen; the looper then runs what the tap posted. */
    private void click(View view) {
        // performClick returns true only if a click listener ran, so a view without a handler
        // fails here.
        assertTrue(view.performClick());
        host.run(0);
    }

    private void returnResult(Activity caller, Intent request, Activity callee) {
        assertTrue(callee.isFinishing());
        // The callee's result code and data go to the caller under the original request intent.
        shadowOf(caller).receiveResult(request, shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
        host.run(0);
    }

    /** Opens the first main-list row's popup and picks the item; the screen it opens, if any. */
    private Intent popup(int itemId) {
        // Gives the main list 1.5 s to fill before row 0 is built.
        host.run(1500);
        ListView rows = main.findViewById(android.R.id.list);
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.shortcut).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // Calls the popup's listener directly with the chosen item instead of tapping the shown
        // menu.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(itemId));
        host.run(0);
        ShadowActivity.IntentForResult started = host.nextStartedActivity();
        // null when the item starts no activity.
        return started == null ? null : started.intent;
    }

    private int mainListSize() {
        ListView rows = main.findViewById(android.R.id.list);
        // 0 while the list or its adapter is not there yet, so waitFor can poll before the screen
        // fills.
        return rows == null || rows.getAdapter() == null ? 0 : rows.getAdapter().getCount();
    }

    private void clickRow(Activity chooser, String name) {
        ListView rows = chooser.findViewById(R.id.folder_list);
        // Rows are built one by one from the adapter and matched on their tv_folder text; if no
        // row matches, the test fails.
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            View row = rows.getAdapter().getView(i, null, rows);
            if (((TextView) row.findViewById(R.id.tv_folder)).getText().toString().equals(name)) {
                rows.performItemClick(row, i, i);
                return;
            }
        }
        throw new AssertionError("no row " + name);
    }

    private static SessionManager sessions() {
        return DataModelManager.getSessionManagerInstance();
    }

    /** One pass of the engine, as the service's status polling makes it. */
    private static boolean syncPass() {
        // Triggers one engine status pass; the true result lets this sit inside a waitFor
        // condition.
        DataModelManager.getCloudDaemonControllerInstance().doGetStatus();
        return true;
    }

    private static String read(File file) {
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            // A missing or unreadable file reads as null, so waits keep polling until it appears.
            return null;
        }
    }

    private void waitFor(BooleanSupplier condition) {
        // The condition is checked before each step, so one that is already true returns at once;
        // otherwise the wait fails with "timed out" after WAIT_MS.
        for (long end = System.currentTimeMillis() + WAIT_MS; !condition.getAsBoolean(); ) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            host.run(50);
        }
    }
}
