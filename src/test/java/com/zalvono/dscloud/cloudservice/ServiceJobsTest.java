/*
 * Runs the sync service's jobs end to end in Robolectric against a TestServer holding one account
 * and one share, photos, with a single file, a.txt. openApp prepares the device, passes the splash
 * and its consent dialog, and waits until the connection list has loaded. Tests then replay the
 * login and add-folder screens through addConnection and addSession, and start the CloudService
 * that the splash asked for through startLinkedService. The fields app, server, splash and service
 * are shared across these steps. CloudOperator's static binding is stopped before each test and
 * unbound after it, so calls never reach another test's service. idle drives the main looper's
 * clock, while waitFor polls conditions that depend on worker threads.
 */
package com.zalvono.dscloud.cloudservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.PowerManager;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;

import com.zalvono.dscloud.AndroidHost;
import com.zalvono.dscloud.App;
import com.zalvono.dscloud.R;
import com.zalvono.dscloud.activities.SplashActivity;
import com.zalvono.dscloud.app.AppInfoHelper;
import com.zalvono.dscloud.jni.ConnectConfig;
import com.zalvono.dscloud.jni.ConnectionInfo;
import com.zalvono.dscloud.jni.FileStatusColumns;
import com.zalvono.dscloud.jni.FileStatusProvider;
import com.zalvono.dscloud.jni.NodeView;
import com.zalvono.dscloud.jni.ServerAuthInfo;
import com.zalvono.dscloud.jni.SessionInfo;
import com.zalvono.dscloud.jni.StatusInfo;
import com.zalvono.dscloud.model.cloud.CloudDaemonController;
import com.zalvono.dscloud.model.data.ConnectionManager;
import com.zalvono.dscloud.model.data.ConnectionStatus;
import com.zalvono.dscloud.model.data.DaemonFileManager;
import com.zalvono.dscloud.model.data.DataModelManager;
import com.zalvono.dscloud.model.data.SessionManager;
import com.zalvono.dscloud.model.data.StorageConsistencyManager;
import com.zalvono.dscloud.model.data.SyncDirectionOption;
import com.zalvono.dscloud.testing.TestServer;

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
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * The sync service's jobs from the app's start (Splash, consent, storage permission) on the engine
 * stand-in and a TestServer: service start, binder control, status and notifications, Wi-Fi only,
 * background pause, file-status provider, media store, build-number change, delayed start from boot,
 * reconnection back-off.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceJobsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private App app;
    private TestServer server;
    private ActivityController<SplashActivity> splash;
    private ServiceController<CloudService> service;

    @Before
    public void openApp() throws Exception {
        // A binding left by an earlier test would route CloudOperator's calls to that test's service.
        CloudOperator.stop();
        app = (App) RuntimeEnvironment.getApplication();
        // a.txt is the file whose arrival in the local folder tells startLinkedService that
        // syncing has happened.
        server = TestServer.create(tmp.newFolder(), "localhost").account("alice", "secret").share("photos");
        server.put("photos/a.txt", "hello");
        // Storage permissions are granted up front, so the splash never takes its denial path.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Starts on Wi-Fi; the Wi-Fi-only test switches to mobile later.
        setNetwork(ConnectivityManager.TYPE_WIFI);
        // Marks the storage as a whole, and both directories the app writes under, as mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowEnvironment.setExternalStorageState(Environment.getExternalStorageDirectory(), Environment.MEDIA_MOUNTED);
        ShadowEnvironment.setExternalStorageState(app.getExternalFilesDir(null), Environment.MEDIA_MOUNTED);
        splash = Robolectric.buildActivity(SplashActivity.class).setup();
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The data is migrated now; the connection list loads on its own thread (ConnectionManager).
        Thread.sleep(100);
        // Scans every live thread's stack until no frame is in ConnectionManager, so the list is
        // loaded before tests add to it.
        waitFor(() -> Thread.getAllStackTraces().values().stream().flatMap(Arrays::stream)
                .noneMatch(frame -> frame.getClassName().equals(ConnectionManager.class.getName())));
    }

    @After
    public void stopService() {
        CloudOperator.unbindFromService(app);
        // Tests that never started the service leave this null.
        if (service != null) {
            service.destroy();
        }
    }

    @Test
    public void splashBroadcastStartsServiceThroughSecondStage() {
        // The splash already asked for the service during openApp, so the next started service is
        // CloudService.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(CloudService.class.getName(), started.getComponent().getClassName());

        startService(started);
        // The second stage writes the engine's config and starts it on a worker.
        waitFor(() -> new DaemonFileManager(app).getConfigFile().exists());
        // Startup counts as finished once the service has been through its second stage.
        assertTrue(DataModelManager.getInstance().getLaunchingStageController().isFinished());
    }

    @Test
    public void bootStartsServiceDelayedAndShutdownStopsIt() {
        // Drops the start that openApp caused, so the next started service is the boot's.
        shadowOf(app).clearStartedServices();
        // With the app exempt from battery optimisation, the boot broadcast must start the service
        // with a 10000 ms delay extra.
        shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE))
                .setIgnoringBatteryOptimizations(app.getPackageName(), true);

        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName()));
        idle();
        Intent started = shadowOf(app).getNextStartedService();
        // Defaults to 0 when the extra is missing, so an undelayed start fails the check.
        assertEquals(10000, started.getIntExtra(CloudOperator.KEY_DELAY_STARTTIME, 0));

        app.sendBroadcast(new Intent(Intent.ACTION_SHUTDOWN).setPackage(app.getPackageName()));
        idle();
        assertEquals(CloudService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        CloudOperator.startService(app);
        // After shutdown, a further start request must not start the service again.
        assertEquals(null, shadowOf(app).getNextStartedService());
    }

    @Test
    public void binderPausesAndResumesConnectionAndUnlinks() {
        ConnectionInfo conn = addConnection();
        SessionInfo session = addSession(conn);
        startLinkedService(session);
        // Binding is needed for CloudOperator's pause, resume and unlink calls to reach this
        // service.
        bind();

        CloudOperator.pauseConnection(conn.getConnectionId());
        assertEquals(ConnectionStatus.PAUSE, connections().getConnectionById(conn.getConnectionId()).getStatus());
        CloudOperator.resumeConnection(conn.getConnectionId());
        assertEquals(ConnectionStatus.STARTED, connections().getConnectionById(conn.getConnectionId()).getStatus());

        // Registers the host's media provider under the "media" authority before unlinking.
        Robolectric.setupContentProvider(AndroidHost.MediaProvider.class, "media");
        // Unlinking must remove every connection and session and delete the synced copy of a.txt.
        CloudOperator.unlink(false);
        assertTrue(connections().getConnectionList().isEmpty());
        assertTrue(sessions().getSessionList().isEmpty());
        assertTrue(!new File(session.getLocalPath(), "a.txt").exists());
    }

    @Test
    public void engineReportsReachNotifications() {
        ConnectionInfo conn = addConnection();
        SessionInfo session = addSession(conn);
        startLinkedService(session);
        // Resuming the session synced a.txt down; the engine's file event gives "files updated".
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The counter placeholder becomes 1, for the single synced file.
        String filesUpdated = app.getString(R.string.status_files_update).replace("[__COUNTER__]", "1");
        // Moves the looper clock 100 ms each round, so notifications posted with a delay come due.
        waitFor(() -> texts(shadowOf(nm).getAllNotifications()).contains(filesUpdated), 100);

        // The share goes away on the server: the engine's next pass reports it, and the status
        // notification tells it.
        assertTrue(new File(server.dir(), "photos/a.txt").delete() && new File(server.dir(), "photos").delete());
        // Asks the engine for status, which triggers its pass; idle then runs the resulting
        // main-thread work that updates the foreground notification.
        daemon().doGetStatus();
        idle();
        Notification status = shadowOf(service.get()).getLastForegroundNotification();
        assertEquals(app.getString(R.string.err_share_nonexist), status.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void wifiOnlyPausesOnMobileNetworkAndResumesWhenTurnedOff() {
        ConnectionInfo conn = addConnection();
        CloudService cloudService = startLinkedService(addSession(conn));

        setNetwork(ConnectivityManager.TYPE_MOBILE);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        // On a mobile network, the service reports NO_WIFI and the connection is paused only
        // temporarily.
        assertEquals(CloudService.CloudServiceStatus.NO_WIFI.getId(), cloudService.getCloudServiceStatus());
        assertEquals(ConnectionStatus.TEMPORARY_PAUSE, connections().getConnectionById(conn.getConnectionId()).getStatus());
        // The engine learns of the pause on its own, so its status is polled until it says
        // "paused".
        waitFor(() -> daemon().doGetStatus().contains("\"paused\""));

        // commit writes synchronously, so the next connectivity broadcast already sees Wi-Fi-only
        // turned off.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("wifi_only", false).commit();
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        assertEquals(CloudService.CloudServiceStatus.STARTED.getId(), cloudService.getCloudServiceStatus());
    }

    @Test
    public void goingToBackgroundPausesAfterDelayWhenBackgroundSyncIsDisabled() {
        // Set before the service starts, so the service reads it from the beginning.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("disable_background_sync", true).commit();
        CloudService cloudService = startLinkedService(addSession(addConnection()));

        splash.pause().stop();
        // After 540000 ms in the background the service still runs; after 600000 ms in all it is
        // paused. The delay therefore lies above 9 and at most 10 minutes.
        idle(9 * 60 * 1000);
        assertEquals(CloudService.CloudServiceStatus.STARTED.getId(), cloudService.getCloudServiceStatus());
        idle(60 * 1000);
        assertEquals(CloudService.CloudServiceStatus.PAUSE.getId(), cloudService.getCloudServiceStatus());
        waitFor(() -> daemon().doGetStatus().contains("\"paused\""));
    }

    @Test
    public void providerAnswersFileStatesOfSyncedFolder() throws Exception {
        SessionInfo session = addSession(addConnection());
        startLinkedService(session);

        // The folder's path is encoded as one segment appended to the by-path URI.
        Uri uri = Uri.withAppendedPath(FileStatusProvider.CONTENT_URI_FILESTATUS_BY_PATH, Uri.encode(session.getLocalPath()));
        // try-with-resources closes the cursor even when an assertion fails.
        try (Cursor cursor = app.getContentResolver().query(uri, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            // The first row is a.txt, compared by canonical path, and it must be marked synced.
            assertEquals(new File(session.getLocalPath(), "a.txt").getCanonicalPath(),
                    cursor.getString(cursor.getColumnIndex(FileStatusColumns.PATH)));
            assertEquals(StatusInfo.SYNCED.getId(), cursor.getInt(cursor.getColumnIndex(FileStatusColumns.SYNC_STATUS)));
        }
    }

    @Test
    public void newPhotoInSyncedFolderIsHandedToEngine() throws Exception {
        Robolectric.setupContentProvider(AndroidHost.MediaProvider.class, "media");
        Uri images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        // This photo lies outside the synced folder (the DCIM folder at the storage root) and is
        // recorded before the service starts, with an earlier date.
        app.getContentResolver().insert(images, photo(Environment.getExternalStorageDirectory() + "/DCIM/old.jpg", 1000));
        SessionInfo session = addSession(addConnection());
        startLinkedService(session);

        File photo = new File(session.getLocalPath(), "DCIM/new.jpg");
        assertTrue(photo.getParentFile().mkdirs() && photo.createNewFile());
        // Date taken 2000 ms, added at second 2, later than the old photo; the file exists before
        // its media row is inserted.
        app.getContentResolver().insert(images, photo(photo.getPath(), 2000));
        // The engine's log holds the app's addFile call, with the path inside the synced folder.
        File log = new File(new DaemonFileManager(app).getLogFilePath());
        // The logged path is relative to the synced folder, so the local prefix is dropped.
        waitFor(() -> read(log).contains("SyncEngine.addFile " + session.getSessionId() + " /DCIM/new.jpg"));
    }

    @Test
    public void serverUpdatePastBuild3207ReaddsSessionsWithNewEventDb() {
        // Build 3200 lies below, and 4600 above, the build named in the test.
        server.set("package_version", "3200");
        SessionInfo session = addSession(addConnection());
        startLinkedService(session);
        bind();
        File eventDb = new File(session.getConfigPath(), "db/snapshot.properties");
        // The session's event database must exist before the update, or its deletion would prove
        // nothing.
        waitFor(eventDb::exists);

        // The engine's next pass reports the changed build number; the service takes the session
        // out, deletes its event db (3 s later) and adds the session back (5 s after that), resumed.
        server.set("package_version", "4600");
        daemon().doGetStatus();
        waitFor(() -> !eventDb.exists());
        String listed = "\"session_id\":\"" + session.getSessionId() + "\"";
        // Right after deletion, the session is missing from the engine's status.
        assertTrue(!daemon().doGetStatus().contains(listed));
        waitFor(() -> daemon().doGetStatus().contains(listed));
        server.put("photos/b.txt", "after the update");
        // A file added on the server after re-adding must arrive, showing the session came back
        // resumed; each round's doGetStatus call drives another engine pass.
        waitFor(() -> daemon().doGetStatus() != null && new File(session.getLocalPath(), "b.txt").exists());
    }

    @Test
    public void reconnectionBacksOffWhileServerIsOffline() {
        ConnectionInfo conn = addConnection();
        // With the server offline, every reconnection attempt fails and schedules the next.
        server.set("offline", "true");

        DataModelManager.getReconnectionManagerInstance().startReconnect(conn);
        List<Long> delays = new ArrayList<>();
        // Each round advances the clock by the previous delay, so the pending retry fires, then
        // records the delay of the retry it schedules.
        for (int i = 0; i < 7; i++) {
            if (i > 0) {
                idle(delays.get(i - 1));
            }
            waitFor(() -> nextMainTaskDelay() > 0);
            delays.add(nextMainTaskDelay());
        }
        // Five tries 5 s apart, then the delay doubles.
        assertEquals(Arrays.asList(5000L, 5000L, 5000L, 5000L, 5000L, 5000L, 10000L), delays);
    }

    // ---- the app's own steps, as the login and add-folder screens take them ----

    private ConnectionInfo addConnection() {
        // A first connection carries only the typed address; it is used to resolve the actual IP,
        // port and connectivity type.
        ConnectionInfo input = new ConnectionInfo.Builder().applyClientName("phone")
                .applyUserIntputAddress("localhost").applyLoginInfo("alice", "secret", "").build();
        ConnectionManager.ResolveResult resolved = ConnectionManager.resolveConnection(app, input);
        ConnectionInfo info = new ConnectionInfo.Builder().applyClientName("phone").applyUserIntputAddress("localhost")
                .applyAddress(resolved.getIp(), resolved.getPort()).applyLoginInfo("alice", "secret", "").build();
        info.setConnectivityType(resolved.getConnectivity());
        ConnectConfig config = ConnectConfig.generateInstance(app, info);
        // The test connection must return 0, and the auth call a non-negative result, before the
        // connection is stored.
        assertEquals(0, daemon().doTestConnect(info, config));
        ServerAuthInfo auth = new ServerAuthInfo();
        assertTrue(daemon().getServerAuth(info, ConnectConfig.generateInstanceForAuth(app, info), auth) >= 0);
        // The session token from the auth call is stored on the connection.
        info.setPlainSessionToken(auth.getSession());
        daemon().getPackageVersion(info, config);
        // Returns the stored copy looked up by the new id, not the built object.
        return connections().getConnectionById(connections().addConnection(info));
    }

    private SessionInfo addSession(ConnectionInfo conn) {
        ArrayList<NodeView> shares = new ArrayList<>();
        // Fills shares from the server; the only share, photos, is first.
        daemon().listView(conn, ConnectConfig.generateInstance(app, conn), shares);
        NodeView share = shares.get(0);
        // The local folder is DScloud/<share name> under external storage, outside the app's own
        // files.
        File local = new File(Environment.getExternalStorageDirectory(), "DScloud/" + share.getName());
        local.mkdirs();
        SessionInfo info = new SessionInfo(conn.getConnectionId(), "", share.getViewId(), share.getNodeId(), "/",
                StorageConsistencyManager.getInstance().convertToLocalPathItem(local.getPath()), share.getName(),
                new SyncDirectionOption());
        // The config directory is derived from the share's view id and the root path "/".
        info.setConfigPath(new AppInfoHelper(app).getSessionConfigDir(
                SessionInfo.generateSessionConfigId(share.getViewId(), "/")).getPath());
        long id = sessions().addSession(info);
        // Reloads the list so getSessionById can find the new session.
        sessions().loadAndGetSessionList();
        return sessions().getSessionById(BigInteger.valueOf(id));
    }

    /** Starts the service that Splash asked for and waits until its second stage synced the session. */
    private CloudService startLinkedService(SessionInfo session) {
        // Starts from the intent the splash requested, as the app itself would.
        startService(shadowOf(app).getNextStartedService());
        waitFor(() -> new File(session.getLocalPath(), "a.txt").exists());
        // Runs main-thread work queued by the sync, so the service's state is settled when
        // returned.
        idle();
        return service.get();
    }

    private void startService(Intent intent) {
        // Creates the service and delivers one start command with flags 0 and start id 1.
        service = Robolectric.buildService(CloudService.class, intent).create().startCommand(0, 1);
        idle();
    }

    private void bind() {
        // Routes bindService for CloudService to the binder this very instance returns.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, CloudService.class), service.get().onBind(new Intent()));
        CloudOperator.bindService(app, null);
        idle();
    }

    // ---- device and helpers ----

    private static ContentValues photo(String path, long taken) {
        ContentValues values = new ContentValues();
        // DATE_TAKEN is in milliseconds and DATE_ADDED in seconds, hence the division by 1000.
        values.put(MediaStore.MediaColumns.DATA, path);
        values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, taken);
        values.put(MediaStore.MediaColumns.DATE_ADDED, taken / 1000);
        return values;
    }

    private void setNetwork(int type) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Connected network of the given type, subtype 0, marked available.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0,
                true, NetworkInfo.State.CONNECTED));
    }

    private static CloudDaemonController daemon() {
        return DataModelManager.getCloudDaemonControllerInstance();
    }

    private static ConnectionManager connections() {
        return DataModelManager.getConnectionManagerInstance();
    }

    private static SessionManager sessions() {
        return DataModelManager.getSessionManagerInstance();
    }

    private static List<String> texts(List<Notification> notifications) {
        List<String> texts = new ArrayList<>();
        for (Notification n : notifications) {
            // Uses notification titles only; String.valueOf turns a missing title into "null"
            // rather than failing.
            texts.add(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)));
        }
        return texts;
    }

    private static String read(File file) {
        try {
            return new String(java.nio.file.Files.readAllBytes(file.toPath()), java.nio.charset.StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
            // An unreadable or missing file yields null here.
            return null;
        }
    }

    private static long nextMainTaskDelay() {
        // Positive only when a task is scheduled in the future; a due task or an empty queue gives
        // 0 or less.
        return shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis() - SystemClock.uptimeMillis();
    }

    private static void idle() {
        // Runs the tasks already due without moving the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void idle(long millis) {
        // Moves the looper clock forward by millis, running each task that comes due on the way.
        shadowOf(Looper.getMainLooper()).idleFor(millis, TimeUnit.MILLISECONDS);
    }

    /** Lets the main looper run until the condition holds (workers run on their own threads). */
    private static void waitFor(BooleanSupplier condition) {
        waitFor(condition, 0);
    }

    /** The same, moving the main looper's clock on by step ms each round. */
    private static void waitFor(BooleanSupplier condition, long step) {
        // Gives the condition 20000 ms of wall-clock time, while looper time can run much further.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            idle(step);
            try {
                // The 20 ms sleep gives worker threads time to make progress between checks.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt ends the wait as a test failure.
                throw new AssertionError(e);
            }
        }
    }
}
