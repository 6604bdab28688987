/*
 * Robolectric tests that drive the app's settings screens as a user would, checking preference
 * defaults, dialogs, header pages and the effect of toggles on live connections. Before each test
 * the app starts from SplashActivity with storage permissions granted and Wi-Fi active, the first
 * dialog is accepted, and the intent that follows is kept as the login page. Screens are opened
 * through open(), which lets the host run once the activity is set up, and condition checks go
 * through await(), which keeps running the host in short steps until a wall-clock deadline. Tests
 * that need a live connection call link() first, which logs in to a TestServer rooted in the
 * temporary folder and adds its first share as a folder. The host and the captured login intent
 * are the state shared by a test's steps, and services are stopped after every test.
 */
package com.zalvono.dscloud.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.PowerManager;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.zalvono.dscloud.AndroidHost;
import com.zalvono.dscloud.R;
import com.zalvono.dscloud.cloudservice.CloudOperator;
import com.zalvono.dscloud.fragments.ShareAnalyticsFragment;
import com.zalvono.dscloud.jni.ConnectConfig;
import com.zalvono.dscloud.jni.ConnectionInfo;
import com.zalvono.dscloud.jni.NodeView;
import com.zalvono.dscloud.model.data.DataModelManager;
import com.zalvono.dscloud.model.data.SessionOptions;
import com.zalvono.dscloud.model.data.SyncDirectionOption;
import com.zalvono.dscloud.model.data.UserDataManager;
import com.zalvono.dscloud.model.item.LocalPathItem;
import com.zalvono.dscloud.testing.TestServer;
import com.zalvono.dscloud.util.CloudPreference;
import com.zalvono.lib.util.ExternalStorageInfo;
import com.zalvono.sylib.ui3.feedback.SupportFragment;
import com.zalvono.sylib.ui3.help.HelpFragment;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The settings jobs from the app's start (Splash, consent, storage permission), on the phone and
 * tablet settings screens; the connection jobs after linking to a TestServer through the login page.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {
    /**
     * Passed to awaitStartedActivity as its wait; await() allows twice this, 40000 ms of real
     * time, before failing.
     */
    private static final long WAIT_MS = 20000;

    /**
     * A fresh directory for each test, removed afterwards; it holds the TestServer roots and the
     * "local" folder a linked share syncs into.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * JUnit makes a new test instance per method, so each test gets its own host.
     */
    private final AndroidHost host = new AndroidHost();
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by startApp() and opened again by link() to reach the login page.
     */
    private Intent linkPage;

    @Before
    public void startApp() {
        // Granted before the splash starts, since the app's start flow includes the storage
        // permission step.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Wi-Fi is the baseline network; the wifi_only test later switches to mobile to pause a
        // connection.
        setNetwork(ConnectivityManager.TYPE_WIFI);
        Robolectric.buildActivity(SplashActivity.class).setup();
        // Lets the work queued by the splash run before its dialog is read.
        host.run(0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Accepting the latest dialog's positive button (the consent step) lets the app go on; the
        // next activity it starts is the login page.
        linkPage = host.awaitStartedActivity(WAIT_MS);
    }

    @After
    public void stopServices() {
        // Stops the host's services so a running service does not carry into the next test.
        host.stopServices();
    }

    @Test
    public void versionIsShownOnPhoneSettings() {
        // The custom action is resolved by host.open; an unknown target class fails the test
        // through open().
        SettingActivity settings = (SettingActivity) open(new Intent("com.zalvono.dscloud.SETTINGS")).get();

        assertEquals("1.0", settings.findPreference("key_version").getSummary());
    }

    @Test
    public void phoneSettingsStartWithTheStoredDefaults() {
        SettingActivity settings = (SettingActivity) open(new Intent("com.zalvono.dscloud.SETTINGS")).get();

        // Each of these four checkboxes must start ticked; the key is the assertion message, so a
        // failure names it.
        for (String key : new String[] {"show_notification", "file_update_notification", "wifi_only", "usessl"}) {
            assertTrue(key, ((CheckBoxPreference) settings.findPreference(key)).isChecked());
        }
        CheckBoxPreference verify = (CheckBoxPreference) settings.findPreference("verifyssl");
        assertFalse(verify.isChecked());
        // SSL verification starts unticked yet enabled, and CloudPreference must agree with the
        // screen.
        assertTrue(verify.isEnabled());
        assertTrue(CloudPreference.getWifipref(app) && CloudPreference.getSSLpref(app) && !CloudPreference.getSSLVerifypref(app));
    }

    @Test
    public void fromLoginShowsOnlyThePagesWithoutConnection() {
        ActivityController<? extends Activity> phone =
                open(new Intent("com.zalvono.dscloud.SETTINGS").putExtra("from_login", true));
        SettingActivity settings = (SettingActivity) phone.get();
        // With from_login the connection pages are dropped, so version and wifi_only are absent
        // while the help row stays.
        assertNull(settings.findPreference("key_version"));
        assertNull(settings.findPreference("wifi_only"));
        assertNotNull(row(settings.getListView(), app.getString(R.string.pref_help)));
        phone.pause().stop().destroy();
        // Once the phone screen is destroyed no service binding is left behind.
        assertTrue(shadowOf(app).getBoundServiceConnections().isEmpty());

        TabletSettingActivity tablet = (TabletSettingActivity) open(
                new Intent("com.zalvono.dscloud.TABLET_SETTINGS").putExtra("from_login", true)).get();
        assertEquals(app.getString(R.string.document_title), tablet.getTitle().toString());
        // The tablet screen with from_login lists only these four header pages, in this order.
        assertEquals(Arrays.asList(TabletSettingActivity.PrefsSecurityFragment.class.getName(),
                ShareAnalyticsFragment.class.getName(), HelpFragment.class.getName(), SupportFragment.class.getName()),
                headerFragments(tablet));
    }

    @Test
    public void connectionRowOpensItsFoldersAndItsButtonPausesIt() {
        int id = link();
        SettingActivity settings = (SettingActivity) open(new Intent("com.zalvono.dscloud.SETTINGS")).get();
        // Found by its title rather than a key; null if the row is missing, which would then fail
        // in click().
        Preference status = row(settings.getListView(), app.getString(R.string.connection_status));

        click(settings.getListView(), status);
        Intent folders = host.awaitStartedActivity(WAIT_MS);
        assertEquals("com.zalvono.dscloud.FOLDER_STATUS", folders.getAction());
        // The folder status screen gets the id link() returned.
        assertEquals(id, folders.getIntExtra("conn_id", -1));

        // getView builds the row's view; the first leaf inside its widget frame is the row's
        // button, and tapping it must pause the connection exactly.
        View row = status.getView(null, settings.getListView());
        leaf(row.findViewById(android.R.id.widget_frame)).performClick();
        await(() -> connection(id).getStatus().isExactPaused());
    }

    @Test
    public void turningNotificationsOffOnThePhoneReachesTheService() {
        link();
        ActivityController<? extends Activity> settings = open(new Intent("com.zalvono.dscloud.SETTINGS"));
        SettingActivity screen = (SettingActivity) settings.get();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // After linking, at least one notification must be posted before the toggle, or the final
        // empty check would prove nothing.
        await(() -> !shadowOf(notifications).getAllNotifications().isEmpty());

        click(screen.getListView(), screen.findPreference("show_notification"));
        settings.pause().stop().destroy();
        // Runs the work queued by the toggle and the screen's teardown before the notifications
        // are counted.
        host.run(0);
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
    }

    @Test
    public void turningWifiOnlyOffOnThePhoneResumesAPausedConnection() {
        int id = link();
        setNetwork(ConnectivityManager.TYPE_MOBILE);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // With wifi_only ticked by default, a mobile network plus the connectivity broadcast
        // pauses the connection temporarily.
        await(() -> connection(id).getStatus().isTemporaryPaused());

        ActivityController<? extends Activity> settings = open(new Intent("com.zalvono.dscloud.SETTINGS"));
        SettingActivity screen = (SettingActivity) settings.get();
        click(screen.getListView(), screen.findPreference("wifi_only"));
        // The screen is torn down first, and only then is the connection expected to start again.
        settings.pause().stop().destroy();

        await(() -> connection(id).getStatus().isStarted());
    }

    @Test
    public void verifyingSslWarnsFirst() {
        SettingActivity settings = (SettingActivity) open(new Intent("com.zalvono.dscloud.SETTINGS")).get();

        click(settings.getListView(), settings.findPreference("verifyssl"));

        assertTrue(ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The preference already reads true while the warning dialog is still showing.
        assertTrue(CloudPreference.getSSLVerifypref(app));
    }

    @Test
    public void turningSslVerificationOffRelinksAConnectionThatFailedIt() {
        int id = link();
        // A server at the same root and host now reports its certificate as untrusted, so the
        // linked connection ends in the invalid-SSL error.
        TestServer server = TestServer.create(tmp.getRoot(), "localhost").account("alice", "secret").set("certificate_trusted", "false");
        await(() -> connection(id).getStatus().isErrorInvalidSSL());
        host.run(6000); // the reconnect this failure scheduled fails too
        // The error still stands after the retry, so only the settings change can bring the
        // connection back.
        assertTrue(connection(id).getStatus().isErrorInvalidSSL());

        ActivityController<? extends Activity> settings = open(new Intent("com.zalvono.dscloud.SETTINGS"));
        SettingActivity screen = (SettingActivity) settings.get();
        click(screen.getListView(), screen.findPreference("verifyssl"));
        settings.pause().stop().destroy();

        await(() -> connection(id).getStatus().isStarted());
        // Started alone is not enough: a new server file must reach the local folder.
        awaitNewServerFile(server, id);
    }

    @Test
    public void acceptingAChangedCertificateResumesItsConnection() {
        int id = link();
        // The server now presents another certificate, which the connection reports as changed.
        TestServer server = TestServer.create(tmp.getRoot(), "localhost").account("alice", "secret").set("certificate", "new-signature");
        await(() -> connection(id).getStatus().isErrorSSLChanged());

        SettingActivity settings = (SettingActivity) open(new Intent("com.zalvono.dscloud.SETTINGS")).get();
        Preference status = row(settings.getListView(), app.getString(R.string.connection_status));
        leaf(status.getView(null, settings.getListView()).findViewById(android.R.id.widget_frame)).performClick();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // Tapping the row's button raises a framework AlertDialog (not the support one); accepting
        // it must restart the connection and sync a new file.
        await(() -> connection(id).getStatus().isStarted());
        awaitNewServerFile(server, id);
    }

    @Test
    public void autoLaunchShowsBatteryOptimisationAndOpensItsSystemPage() {
        PowerManager power = (PowerManager) app.getSystemService(Context.POWER_SERVICE);
        // The app is reported as not exempt from battery optimisation, so the row summary reads
        // "no".
        shadowOf(power).setIgnoringBatteryOptimizations(app.getPackageName(), false);
        ActivityController<? extends Activity> controller = open(new Intent("com.zalvono.dscloud.SETTINGS"));
        SettingActivity settings = (SettingActivity) controller.get();
        Preference autoLaunch = settings.findPreference("auto_launch");
        assertEquals(app.getString(R.string.auto_launch_status_no), autoLaunch.getSummary());

        click(settings.getListView(), autoLaunch);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming the dialog starts the system battery optimisation page.
        assertEquals(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS, host.awaitStartedActivity(WAIT_MS).getAction());

        shadowOf(power).setIgnoringBatteryOptimizations(app.getPackageName(), true);
        // The summary is refreshed on resume: after the exemption is granted, a pause and resume
        // switches it to "yes".
        controller.pause().resume();
        assertEquals(app.getString(R.string.auto_launch_status_yes), autoLaunch.getSummary());
    }

    @Test
    public void turningAnalyticsOffOnThePhoneStopsEvents() {
        SettingActivity settings = (SettingActivity) open(new Intent("com.zalvono.dscloud.SETTINGS")).get();
        click(settings.getListView(), row(settings.getListView(), app.getString(R.string.pref_share_analytics)));
        // The analytics row starts another activity; opening that intent must show exactly one
        // fragment.
        PreferenceFragment fragment = (PreferenceFragment) shownFragment(open(host.awaitStartedActivity(WAIT_MS)).get());
        assertTrue(fragment instanceof ShareAnalyticsFragment);

        View row = fragment.findPreference("share_analytics").getView(null, fragment.getListView());
        CheckedTextView box = row.findViewById(R.id.share_analytics);
        assertTrue(box.isChecked());
        box.performClick();
        // Lets the click's effect reach UserDataManager before it is read.
        host.run(0);

        assertFalse(UserDataManager.Companion.getINSTANCE().getPreferenceToEnableAnalytics().get());
        ShadowLog.clear();
        FirebaseAnalytics.getInstance(app).logEvent("add_connection", new Bundle());
        // Logs are cleared so only lines from this event count; with analytics off, nothing is
        // logged under the FirebaseAnalytics tag.
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").isEmpty());
    }

    @Test
    public void linkingLogsTheUsageEventsOfConnectionAndFolder() {
        ShadowLog.clear();
        link();

        // The wait needs exactly two lines; a third one logged before a check would leave it
        // waiting until the deadline.
        await(() -> ShadowLog.getLogsForTag("FirebaseAnalytics").size() == 2);
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").get(0).msg.contains("add_connection"));
        // Order matters: the connection event is logged before the folder event.
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").get(1).msg.contains("add_task"));
    }

    @Test
    public void tabletHeadersOpenTheirPages() {
        TabletSettingActivity tablet = (TabletSettingActivity) open(new Intent("com.zalvono.dscloud.TABLET_SETTINGS")).get();
        // Without from_login all six header pages appear, the two connection pages first.
        assertEquals(Arrays.asList(TabletSettingActivity.ConnInfoFragment.class.getName(),
                TabletSettingActivity.ConnSettingFragment.class.getName(),
                TabletSettingActivity.PrefsSecurityFragment.class.getName(), ShareAnalyticsFragment.class.getName(),
                HelpFragment.class.getName(), SupportFragment.class.getName()), headerFragments(tablet));

        // Position 1 is the connection settings header, whose page must hold wifi_only.
        tablet.getListView().performItemClick(null, 1, 0);
        host.run(0);
        PreferenceFragment fragment = (PreferenceFragment) shownFragment(tablet);
        assertTrue(fragment instanceof TabletSettingActivity.ConnSettingFragment);
        assertNotNull(fragment.findPreference("wifi_only"));
    }

    // --- the user's steps and the device's part

    /**
     * Links to a TestServer through the login page and adds its share "photos" as the first folder
     * from the main screen, as a user does; returns the connection id.
     */
    private int link() {
        // Starts a server under the temporary folder with one account and one share, the share
        // that folderChosen picks.
        TestServer.create(tmp.getRoot(), "localhost").account("alice", "secret").share("photos");
        Activity login = open(linkPage).get();
        ((EditText) login.findViewById(R.id.LinkPage_ServerName)).setText("localhost");
        ((EditText) login.findViewById(R.id.LinkPage_Account)).setText("alice");
        ((EditText) login.findViewById(R.id.LinkPage_Password)).setText("secret");
        // Linking starts the main page, whose conn_id extra is the id this method returns.
        login.findViewById(R.id.LinkPage_Btn_Link).performClick();
        Intent mainPage = host.awaitStartedActivity(WAIT_MS);
        int id = mainPage.getIntExtra("conn_id", -1);
        Activity main = open(mainPage).get();
        // The main page opens the add-connection screen for a result once it is ready; the loop
        // waits for that request.
        await(() -> shadowOf(main).peekNextStartedActivityForResult() != null);
        Intent addConnection = shadowOf(main).getNextStartedActivityForResult().intent;
        // Opened from a copy of the requested intent, so the original stays the key for
        // receiveResult on the main page.
        Activity list = open(new Intent(addConnection)).get();
        host.run(300);
        ((ListView) list.findViewById(R.id.connection_list)).performItemClick(null, 0, 0);
        Intent addFolder = shadowOf(list).getNextStartedActivityForResult().intent;
        // Instead of walking the folder screens, the list gets the result they would return.
        shadowOf(list).receiveResult(addFolder, Activity.RESULT_OK, folderChosen(id));
        await(list::isFinishing);
        // The list's own result is passed back to the main page as the answer to its
        // add-connection request.
        shadowOf(main).receiveResult(addConnection, Activity.RESULT_OK, shadowOf(list).getResultIntent());
        await(() -> connection(id).getStatus().isStarted());
        host.run(500);
        // Drains the activities started after the first folder without opening them, so later
        // awaitStartedActivity calls see only new ones.
        while (host.nextStartedActivity() != null) {
            // the screens that follow the first folder are left unopened
        }
        return id;
    }

    /** A file new on the server reaches the connection's first folder. */
    private void awaitNewServerFile(TestServer server, int connId) {
        server.put("photos/new.txt", "new");
        // The first session of the connection is the folder link() added; its local path is where
        // the file must appear.
        File local = new File(DataModelManager.getSessionManagerInstance().querySessionListByConnectionId(connId).get(0).getLocalPath());
        await(() -> new File(local, "new.txt").exists());
    }

    /** What the add-folder screens return: the server's first share into a new local folder. */
    private Intent folderChosen(int connId) {
        ConnectionInfo conn = connection(connId);
        ArrayList<NodeView> shares = new ArrayList<>();
        // Fills shares with the server's top-level views; shares.get(0) below throws if it comes
        // back empty.
        DataModelManager.getCloudDaemonControllerInstance().listView(conn, ConnectConfig.generateInstance(app, conn), shares);
        SessionOptions options = new SessionOptions();
        options.setLocalPathItem(new LocalPathItem(ExternalStorageInfo.StorageType.Internal,
                new File(tmp.getRoot(), "local").getPath(), "photos"));
        options.setSyncDirectionOption(new SyncDirectionOption());
        Bundle bundle = options.toBundle();
        bundle.putInt("conn_id", connId);
        bundle.putString("share_name", "");
        bundle.putSerializable("view_id", shares.get(0).getViewId());
        bundle.putSerializable("node_id", shares.get(0).getNodeId());
        bundle.putString("remote_path", "/");
        bundle.putString("virtual_path", "photos");
        // The extras combine the session options bundle with conn_id, the chosen share's view and
        // node ids, remote path "/" and virtual path "photos".
        return new Intent().putExtras(bundle);
    }

    private ActivityController<? extends Activity> open(Intent intent) {
        try {
            // host.open throws the checked ClassNotFoundException, turned into AssertionError so
            // tests need no throws clause.
            ActivityController<? extends Activity> controller = host.open(intent);
            host.run(0);
            return controller;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private void setNetwork(int type) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Sets only the active network info as connected and available; listeners learn of a
        // change only through a separate broadcast.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0,
                true, NetworkInfo.State.CONNECTED));
    }

    private void await(BooleanSupplier condition) {
        // The condition is checked before any running, so one that already holds returns at once;
        // the deadline is real time, not host time.
        for (long end = System.currentTimeMillis() + 2 * WAIT_MS; !condition.getAsBoolean(); ) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Each failed check runs the host another 50 before checking again.
            host.run(50);
        }
    }

    /** Taps the list row that shows the preference. */
    private void click(ListView list, Preference preference) {
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Matched by identity, so a preference must come from the same adapter; a null
            // preference matches no row and fails.
            if (adapter.getItem(i) == preference) {
                list.performItemClick(null, i, adapter.getItemId(i));
                // Lets the click's work run before the caller asserts.
                host.run(0);
                return;
            }
        }
        throw new AssertionError("no row for " + preference);
    }

    private static Preference row(ListView list, String title) {
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            // String.valueOf turns a null title into "null", so such a row never matches a real
            // title; returns null when no row matches.
            if (item instanceof Preference && title.equals(String.valueOf(((Preference) item).getTitle()))) {
                return (Preference) item;
            }
        }
        return null;
    }

    private static View leaf(View view) {
        // Follows the first child down to a non-group view; an empty group yields null.
        return view instanceof ViewGroup ? leaf(((ViewGroup) view).getChildAt(0)) : view;
    }

    private static List<String> headerFragments(PreferenceActivity activity) {
        List<String> names = new ArrayList<>();
        ListAdapter adapter = activity.getListAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Every list item is cast to Header, and the list keeps the adapter's order.
            names.add(((PreferenceActivity.Header) adapter.getItem(i)).fragment);
        }
        return names;
    }

    private static Fragment shownFragment(Activity activity) {
        List<Fragment> fragments = activity.getFragmentManager().getFragments();
        // Fails unless exactly one fragment is attached.
        assertEquals(1, fragments.size());
        return fragments.get(0);
    }

    private static ConnectionInfo connection(int id) {
        return DataModelManager.getConnectionManagerInstance().getConnectionById(id);
    }
}
