package com.zalvono.dscloud.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.ListView;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

/** The main screen's jobs from the app's start, on the engine stand-in and a TestServer. */
@RunWith(RobolectricTestRunner.class)
public class MainJobsTest {
    private static final long WAIT_MS = 20000;

    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    private final AndroidHost host = new AndroidHost();
    private final Application app = RuntimeEnvironment.getApplication();
    private TestServer server;
    private MainActivity main;
    private File local;

    @Before
    public void linkAndAddFirstFolder() throws Exception {
        server = TestServer.create(tmp.newFolder(), "localhost").account("alice", "secret").share("photos");
        server.put("photos/a.txt", "hello");
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        Robolectric.buildActivity(SplashActivity.class).setup();
        host.run(0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Activity login = host.open(host.awaitStartedActivity(WAIT_MS)).get();
        ((EditText) login.findViewById(R.id.LinkPage_ServerName)).setText("localhost");
        ((EditText) login.findViewById(R.id.LinkPage_Account)).setText("alice");
        ((EditText) login.findViewById(R.id.LinkPage_Password)).setText("secret");
        login.findViewById(R.id.LinkPage_Btn_Link).performClick();
        Intent mainIntent = host.awaitStartedActivity(WAIT_MS);
        main = (MainActivity) host.open(mainIntent).get();

        // No folder yet: the add-folder flow starts by itself; the connection list stores the folder.
        ShadowActivity.IntentForResult addConnection = awaitStartedForResult(main);
        assertEquals("com.zalvono.dscloud.ADD_CONNECTION", addConnection.intent.getAction());
        Activity list = host.open(new Intent(addConnection.intent)).get();
        host.run(300);
        ListView connections = list.findViewById(R.id.connection_list);
        connections.performItemClick(null, 0, 0);
        Intent addFolder = shadowOf(list).getNextStartedActivityForResult().intent;
        local = new File(tmp.getRoot(), "local");
        shadowOf(list).receiveResult(addFolder, Activity.RESULT_OK, folderChosen(mainIntent.getIntExtra("conn_id", -1)));
        await(list::isFinishing);
        shadowOf(main).receiveResult(addConnection.intent, Activity.RESULT_OK, shadowOf(list).getResultIntent());
    }

    @After
    public void stopServices() {
        host.stopServices();
    }

    @Test
    public void afterLinkingTheMainListShowsTheSyncedFolder() {
        assertEquals(ShowFirstTimeSettingActivity.class.getName(),
                host.awaitStartedActivity(WAIT_MS).getComponent().getClassName());
        await(() -> new File(local, "photos/a.txt").exists());
        assertEquals("photos", rowTitle(0));
    }

    // ----------------------------------------------------------------------------------------

    private ShadowActivity.IntentForResult awaitStartedForResult(Activity activity) {
        ShadowActivity.IntentForResult started = null;
        for (long end = System.currentTimeMillis() + WAIT_MS; started == null && System.currentTimeMillis() < end; ) {
            host.run(50);
            started = shadowOf(activity).getNextStartedActivityForResult();
        }
        assertNotNull("nothing started", started);
        return started;
    }

    private void await(BooleanSupplier condition) {
        for (long end = System.currentTimeMillis() + WAIT_MS; !condition.getAsBoolean(); ) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            host.run(50);
        }
    }

    private ListView list() {
        return main.findViewById(android.R.id.list);
    }

    private String rowTitle(int position) {
        ListView list = list();
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.top_view)).getText().toString();
    }

    /** What the add-folder screens return: share "photos" into a new local folder. */
    private Intent folderChosen(int connId) {
        ConnectionInfo conn = DataModelManager.getConnectionManagerInstance().getConnectionById(connId);
        ArrayList<NodeView> shares = new ArrayList<>();
        DataModelManager.getCloudDaemonControllerInstance().listView(conn, ConnectConfig.generateInstance(app, conn), shares);
        SessionOptions options = new SessionOptions();
        options.setLocalPathItem(new LocalPathItem(ExternalStorageInfo.StorageType.Internal, local.getPath(), "photos"));
        options.setSyncDirectionOption(new SyncDirectionOption());
        options.setRecursive(true);
        Bundle bundle = options.toBundle();
        bundle.putInt("conn_id", connId);
        bundle.putString("share_name", "");
        bundle.putSerializable("view_id", shares.get(0).getViewId());
        bundle.putSerializable("node_id", shares.get(0).getNodeId());
        bundle.putString("remote_path", "/");
        bundle.putString("virtual_path", "photos");
        return new Intent().putExtras(bundle);
    }
}
