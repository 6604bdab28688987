/*
 * Exercises the main screen after a full link and first-folder setup. Before each test the splash
 * dialog is accepted, alice/secret logs in to a TestServer on localhost, MAIN's add-connection
 * request is answered with share photos, and the test waits until a.txt is synced into
 * <tmp>/local/photos. Tests then act through menus, list clicks, row popups, action-mode items and
 * activity results, checking both list rows and files on disk. Waits go through await(), which
 * steps the AndroidHost 50 ms at a time until a condition holds or WAIT_MS elapses; list(), row()
 * and rowTitle() build on it so rows are read only once they exist.
 */
package com.zalvono.dscloud.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.view.ActionMode;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.zalvono.dscloud.AndroidHost;
import com.zalvono.dscloud.R;
import com.zalvono.dscloud.jni.ConnectConfig;
import com.zalvono.dscloud.jni.ConnectionInfo;
import com.zalvono.dscloud.jni.NodeView;
import com.zalvono.dscloud.model.data.DataModelManager;
import com.zalvono.dscloud.model.data.SessionOptions;
import com.zalvono.dscloud.model.data.SyncDirectionOption;
import com.zalvono.dscloud.model.item.LocalPathItem;
import com.zalvono.dscloud.testing.TestServer;
import com.zalvono.dscloud.util.Util;
import com.zalvono.lib.util.ExternalStorageInfo;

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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

/**
 * The main screen's jobs from the app's start on the engine stand-in and a TestServer: each test
 * starts after linking, when the first folder ("photos", holding a.txt) has been added.
 */
@RunWith(RobolectricTestRunner.class)
public class MainJobsTest {
    /**
     * Bound for each await; a condition not met within 20 seconds fails the test with "timed out".
     */
    private static final long WAIT_MS = 20000;

    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    private final AndroidHost host = new AndroidHost();
    private final Application app = RuntimeEnvironment.getApplication();
    private TestServer server;
    /**
     * Kept so tests can recreate the screen and teardown can destroy it; main is reassigned after
     * a recreate.
     */
    private ActivityController<? extends Activity> mainScreen;
    private MainActivity main;
    /**
     * <tmp>/local/photos, the local copy of the photos share once setup completes.
     */
    private File folder;

    @Before
    public void linkAndAddTheFirstFolder() throws Exception {
        server = TestServer.create(tmp.newFolder(), "localhost").account("alice", "secret").share("photos");
        // The share starts with a.txt holding "hello", the file setup waits to see synced.
        server.put("photos/a.txt", "hello");
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The shadowed connectivity service reports an active, connected Wi-Fi network to the app.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        Robolectric.buildActivity(SplashActivity.class).setup();
        host.run(0);
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The splash screen's next intent is the login screen, opened here and filled as a user
        // would.
        Activity login = host.open(host.awaitStartedActivity(WAIT_MS)).get();
        ((EditText) login.findViewById(R.id.LinkPage_ServerName)).setText("localhost");
        ((EditText) login.findViewById(R.id.LinkPage_Account)).setText("alice");
        ((EditText) login.findViewById(R.id.LinkPage_Password)).setText("secret");
        login.findViewById(R.id.LinkPage_Btn_Link).performClick();
        Intent mainIntent = host.awaitStartedActivity(WAIT_MS);
        // The intent opened after the login is MAIN; its controller is kept in mainScreen.
        mainScreen = host.open(mainIntent);
        main = (MainActivity) mainScreen.get();

        // No folder yet: the add-folder flow starts by itself.
        folder = new File(tmp.getRoot(), "local/photos");
        // awaitStartedForResult waits for MAIN's ADD_CONNECTION request, and addFolder answers it
        // with the photos share.
        addFolder(awaitStartedForResult(main), "photos");
        // The first folder is followed by the first-time settings.
        awaitStarted(ShowFirstTimeSettingActivity.class.getName());
        // Setup ends only once the server's a.txt exists locally, so each test starts from a
        // synced folder.
        await(() -> new File(folder, "a.txt").exists());
    }

    @After
    public void closeApp() {
        // Its unbinding lets the next test bind to that test's service.
        mainScreen.pause().stop().destroy();
        // Services are stopped after the screen has unbound from them.
        host.stopServices();
    }

    @Test
    public void afterLinkingTheMainListShowsTheSyncedFolderAndAddStartsTheConnectionList() {
        // Row 0 of the top list is the synced folder.
        assertEquals("photos", rowTitle(0));

        shadowOf(main).clickMenuItem(R.id.MainMenu_Add);
        // From the top list, Add starts ADD_CONNECTION for a result.
        assertEquals("com.zalvono.dscloud.ADD_CONNECTION", shadowOf(main).getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    @Config(qualifiers = "large")
    public void onALargeScreenTheFirstFoldersFilesShowInTheSecondPane() {
        // Under the large qualifier the layout also has MainPage_Content, whose list must reach
        // exactly one row, a.txt.
        assertEquals("photos", rowTitle(0));
        await(() -> {
            ListView content = main.findViewById(R.id.MainPage_Content).findViewById(android.R.id.list);
            return content != null && content.getAdapter() != null && content.getAdapter().getCount() == 1;
        });
        ListView content = main.findViewById(R.id.MainPage_Content).findViewById(android.R.id.list);
        View row = content.getAdapter().getView(0, null, content);
        assertEquals("a.txt", ((TextView) row.findViewById(R.id.top_view)).getText().toString());
    }

    @Test
    public void openingAFolderListsItsFilesSortedWithTheirOverlaysAndBackReturns() throws Exception {
        // Three local entries join a.txt before the folder opens, so order and overlays can be
        // checked on four rows.
        assertTrue(new File(folder, "~draft.txt").createNewFile());
        assertTrue(new File(folder, "B.txt").createNewFile());
        assertTrue(new File(folder, "sub").mkdir());
        click(0);

        // Folders first, then names ignoring case.
        assertEquals("sub", rowTitle(0));
        assertEquals("a.txt", rowTitle(1));
        assertEquals("B.txt", rowTitle(2));
        assertEquals("~draft.txt", rowTitle(3));
        // a.txt is synced, so its row shows no overlay.
        assertEquals(View.GONE, row(1).findViewById(R.id.overlay).getVisibility());
        // A name the sync leaves out ("~" prefix) is marked as not synced.
        ImageView overlay = row(3).findViewById(R.id.overlay);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        // getCreatedFromResId identifies the shown drawable by its resource id.
        assertEquals(R.drawable.status_nosync, shadowOf(overlay.getDrawable()).getCreatedFromResId());

        // Back leaves the folder and returns to the top list.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("photos", rowTitle(0));
    }

    @Test
    public void aFolderWhoseShareIsGoneOnTheServerShowsTheErrorOverlay() {
        // The file goes first so the directory is empty to delete; && skips the directory delete
        // if the file delete fails.
        assertTrue(server.file("photos/a.txt").delete() && server.file("photos").delete());
        // Status is requested from the engine before waiting for the row's overlay to turn
        // visible.
        DataModelManager.getCloudDaemonControllerInstance().doGetStatus();

        await(() -> row(0).findViewById(R.id.overlay).getVisibility() == View.VISIBLE);
        ImageView overlay = row(0).findViewById(R.id.overlay);
        assertEquals(R.drawable.status_error, shadowOf(overlay.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void openingAFileViewsItAndTheActionBarListShowsTheRecentLists() {
        // The first click opens photos, the second opens a.txt, its only row.
        click(0);
        click(0);
        // No viewer is installed, so the type is asked for.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // Picking the first type leads to ACTION_VIEW on a.txt's URI from Util.getFileUri, with
        // read permission granted to the receiver.
        Intent view = awaitStarted(Intent.ACTION_VIEW);
        assertEquals(Util.getFileUri(app, new File(folder, "a.txt")), view.getData());
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        // After a.txt has been viewed, navigation items 1 and 2 both list it first.
        main.getSupportActionBar().setSelectedNavigationItem(1);
        assertEquals("a.txt", rowTitle(0));
        main.getSupportActionBar().setSelectedNavigationItem(2);
        assertEquals("a.txt", rowTitle(0));
    }

    @Test
    public void renamingAFileRenamesItOnDisk() {
        click(0);
        // Rename is picked from a.txt's row popup; the dialog's view is the name field.
        popup(0, R.id.action_rename);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText("b.txt");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The wait needs both the old file gone on disk and the row renamed.
        await(() -> !new File(folder, "a.txt").exists() && "b.txt".equals(rowTitle(0)));
        assertTrue(new File(folder, "b.txt").exists());
    }

    @Test
    public void sharingALinkShowsTheFilesLinkOnTheServer() {
        click(0);
        // Share link from a.txt's popup shows a dialog fragment tagged share_links once the link
        // has been fetched.
        popup(0, R.id.action_share_link);

        await(() -> main.getSupportFragmentManager().findFragmentByTag("share_links") != null);
        DialogFragment links = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("share_links");
        String text = ((EditText) links.getDialog().findViewById(R.id.share_links)).getText().toString();
        // The text starts with the file name and a line break, then an https link on localhost
        // port 5001 under /fbsharing/.
        assertTrue(text, text.startsWith("a.txt:\nhttps://localhost:5001/fbsharing/"));

        // Turning the device rebuilds the screen and its dialog, which shows the same links.
        main = (MainActivity) mainScreen.recreate().get();
        links = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("share_links");
        assertEquals(text, ((EditText) links.getDialog().findViewById(R.id.share_links)).getText().toString());
    }

    @Test
    public void creatingAFolderAndCopyingTheSelectedFileIntoIt() throws Exception {
        click(0);
        // Inside a folder, Add asks for a new folder name instead of starting ADD_CONNECTION.
        shadowOf(main).clickMenuItem(R.id.MainMenu_Add);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText("new");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> new File(folder, "new").isDirectory());
        // Folders sort first, so new takes row 0 and a.txt moves to row 1.
        assertEquals("new", rowTitle(0));

        shadowOf(main).clickMenuItem(R.id.MainMenu_Edit);
        // Edit enters selection mode, and clicking row 1 selects a.txt.
        click(1);
        // mMode is private, so reflection reaches the ActionMode to run its Copy item.
        Field mode = MainActivity.class.getDeclaredField("mMode");
        mode.setAccessible(true);
        ((ActionMode) mode.get(main)).getMenu().performIdentifierAction(R.id.EditMenu_Copy, 0);
        ShadowActivity.IntentForResult copyHere = shadowOf(main).getNextStartedActivityForResult();
        assertEquals("com.zalvono.dscloud.COPY_HERE", copyHere.intent.getAction());
        // COPY_HERE is answered with the new folder's path as if picked; the copy must appear
        // there while the original stays.
        shadowOf(main).receiveResult(copyHere.intent, Activity.RESULT_OK,
                new Intent().putExtra("path", new File(folder, "new").getPath()));

        await(() -> new File(folder, "new/a.txt").exists());
        assertTrue(new File(folder, "a.txt").exists());
    }

    @Test
    public void unlinkingKeepsTheFilesAndReturnsToTheLoginScreen() {
        shadowOf(main).clickMenuItem(R.id.MainMenu_Unlink);
        // Confirming the unlink dialog must return to the LINK screen with no connection left and
        // a.txt still on disk.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        awaitStarted("com.zalvono.dscloud.LINK");
        assertTrue(DataModelManager.getConnectionManagerInstance().getConnectionList().isEmpty());
        assertTrue(new File(folder, "a.txt").exists());
    }

    @Test
    public void sharingTwoFilesInCopiesThemIntoThePickedFolder() throws Exception {
        ArrayList<Uri> shared = new ArrayList<>();
        for (String name : new String[] {"one.txt", "two.txt"}) {
            File file = tmp.newFile(name);
            // Each shared file holds its own name, so the copies' contents show which is which.
            Files.write(file.toPath(), name.getBytes(StandardCharsets.UTF_8));
            shared.add(Uri.fromFile(file));
        }
        // ACTION_SEND_MULTIPLE with two file URIs opens the screen that picks a destination
        // folder.
        Activity chooser = host.open(new Intent(Intent.ACTION_SEND_MULTIPLE).setType("text/plain")
                .putParcelableArrayListExtra(Intent.EXTRA_STREAM, shared)).get();
        ListView list = list(chooser);
        // Row 0 is taken as photos; Next then copies both files into it.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        chooser.findViewById(R.id.btn_next).performClick();

        await(chooser::isFinishing);
        assertEquals("one.txt", read(new File(folder, "one.txt")));
        assertEquals("two.txt", read(new File(folder, "two.txt")));
    }

    @Test
    public void pastTheFirstTimeSettingsASecondFolderSyncsAndMovedFilesLeaveTheirFolder() throws Exception {
        // A second share, videos with v.txt, and a local b.txt are prepared before the folder is
        // added.
        server.share("videos").put("videos/v.txt", "video");
        assertTrue(new File(folder, "b.txt").createNewFile());
        ActivityController<? extends Activity> settings = host.open(new Intent(app, ShowFirstTimeSettingActivity.class));
        settings.get().findViewById(R.id.btn_next).performClick();
        // The first-time settings screen is passed and torn down before the second folder is
        // added.
        settings.pause().stop().destroy();

        shadowOf(main).clickMenuItem(R.id.MainMenu_Add);
        addFolder(awaitStartedForResult(main), "videos");
        // videos is added beside photos, in <tmp>/local/videos.
        File videos = new File(folder.getParent(), "videos");
        await(() -> new File(videos, "v.txt").exists());

        click(0);
        shadowOf(main).clickMenuItem(R.id.MainMenu_Edit);
        // Row 0 opens photos; after Edit, rows 0 and 1 select a.txt and b.txt, the folder's only
        // entries.
        click(0);
        click(1);
        Field mode = MainActivity.class.getDeclaredField("mMode");
        mode.setAccessible(true);
        ((ActionMode) mode.get(main)).getMenu().performIdentifierAction(R.id.EditMenu_Move, 0);
        ShadowActivity.IntentForResult moveHere = shadowOf(main).getNextStartedActivityForResult();
        assertEquals("com.zalvono.dscloud.MOVE_HERE", moveHere.intent.getAction());
        // MOVE_HERE is answered with the videos path; the wait needs both files in videos and both
        // gone from photos.
        shadowOf(main).receiveResult(moveHere.intent, Activity.RESULT_OK, new Intent().putExtra("path", videos.getPath()));

        await(() -> new File(videos, "a.txt").exists() && new File(videos, "b.txt").exists()
                && !new File(folder, "a.txt").exists() && !new File(folder, "b.txt").exists());
    }

    // ----------------------------------------------------------------------------------------

    /** Through the connection list that the request opened, the share is added into local/<share>. */
    private void addFolder(ShadowActivity.IntentForResult addConnection, String share) throws Exception {
        // The request must be ADD_CONNECTION; a copy of its intent opens the connection list under
        // the host.
        assertEquals("com.zalvono.dscloud.ADD_CONNECTION", addConnection.intent.getAction());
        Activity list = host.open(new Intent(addConnection.intent)).get();
        // The list gets 300 ms of stepping to show its rows before the click.
        host.run(300);
        ((ListView) list.findViewById(R.id.connection_list)).performItemClick(null, 0, 0);
        // The item click at position 0 picks the single connection, and the list starts the
        // add-folder screens for a result.
        Intent addFolder = shadowOf(list).getNextStartedActivityForResult().intent;
        // folderChosen answers those screens; once the list finishes, its result is handed to MAIN
        // as the answer to ADD_CONNECTION.
        shadowOf(list).receiveResult(addFolder, Activity.RESULT_OK, folderChosen(share));
        await(list::isFinishing);
        shadowOf(main).receiveResult(addConnection.intent, Activity.RESULT_OK, shadowOf(list).getResultIntent());
    }

    private ShadowActivity.IntentForResult awaitStartedForResult(Activity activity) {
        // A one-element array lets the lambda store the request it found, since captured locals
        // must be effectively final.
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        await(() -> (started[0] = shadowOf(activity).getNextStartedActivityForResult()) != null);
        return started[0];
    }

    /** Runs until the app starts an activity with this action or class name; its intent. */
    private Intent awaitStarted(String actionOrClass) {
        Intent[] found = new Intent[1];
        await(() -> {
            // Each step reads started intents until none is left or one matches by action or
            // component class name; starts read before a match are not kept.
            for (ShadowActivity.IntentForResult s; (s = host.nextStartedActivity()) != null; ) {
                Intent i = s.intent;
                if (actionOrClass.equals(i.getAction())
                        || (i.getComponent() != null && actionOrClass.equals(i.getComponent().getClassName()))) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** Lets the device run (at least one step) until the condition holds. */
    private void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + WAIT_MS;
        boolean met;
        // The do-while steps at least once even when the condition already holds, and met is read
        // after the loop, so a condition that turns true on the last step still passes.
        do {
            host.run(50);
            met = condition.getAsBoolean();
        } while (!met && System.currentTimeMillis() < end);
        assertTrue("timed out", met);
    }

    /** The activity's file list once it shows rows. */
    private ListView list(Activity activity) {
        // Waits for the list to exist with at least one row; a list that stays empty ends in a
        // timeout.
        await(() -> {
            ListView list = activity.findViewById(android.R.id.list);
            return list != null && list.getAdapter() != null && list.getAdapter().getCount() > 0;
        });
        return activity.findViewById(android.R.id.list);
    }

    private View row(int position) {
        ListView list = list(main);
        // Row views are built fresh from the adapter, so they reflect its current data.
        return list.getAdapter().getView(position, null, list);
    }

    private String rowTitle(int position) {
        return ((TextView) row(position).findViewById(R.id.top_view)).getText().toString();
    }

    private void click(int position) {
        ListView list = list(main);
        // The position doubles as item id; one 50 ms step follows so the click's effect lands
        // before the next read.
        list.performItemClick(row(position), position, position);
        host.run(50);
    }

    /** Picks an item of the row's popup menu. */
    private void popup(int position, int itemId) {
        // The row's shortcut view opens its popup; the item must be visible, and its listener is
        // called with it directly.
        row(position).findViewById(R.id.shortcut).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        assertTrue(popup.getMenu().findItem(itemId).isVisible());
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(itemId));
    }

    private static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    /** What the add-folder screens return: the server's share into a new local folder of its name. */
    private Intent folderChosen(String share) {
        // Asks the engine to list the first connection's top-level views, keeps only those named
        // like the share, and takes the first; none matching throws IndexOutOfBoundsException at
        // shares.get(0).
        ConnectionInfo conn = DataModelManager.getConnectionManagerInstance().getConnectionList().get(0);
        ArrayList<NodeView> shares = new ArrayList<>();
        DataModelManager.getCloudDaemonControllerInstance().listView(conn, ConnectConfig.generateInstance(app, conn), shares);
        shares.removeIf(node -> !node.getName().equals(share));
        SessionOptions options = new SessionOptions();
        // The local parent is <tmp>/local and the new folder takes the share's name, so photos
        // lands at folder.
        options.setLocalPathItem(new LocalPathItem(ExternalStorageInfo.StorageType.Internal, folder.getParent(), share));
        options.setSyncDirectionOption(new SyncDirectionOption());
        options.setRecursive(true);
        Bundle bundle = options.toBundle();
        bundle.putInt("conn_id", conn.getConnectionId());
        bundle.putString("share_name", "");
        // The view and node ids come from the listed share, so the session points at that share's
        // root.
        bundle.putSerializable("view_id", shares.get(0).getViewId());
        bundle.putSerializable("node_id", shares.get(0).getNodeId());
        bundle.putString("remote_path", "/");
        bundle.putString("virtual_path", share);
        return new Intent().putExtras(bundle);
    }
}
