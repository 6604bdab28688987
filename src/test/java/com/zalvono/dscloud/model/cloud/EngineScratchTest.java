package com.zalvono.dscloud.model.cloud;

import static org.junit.Assert.*;

import android.content.Context;

import com.zalvono.dscloud.file.FileStatusUtils;
import com.zalvono.dscloud.jni.*;
import com.zalvono.dscloud.model.data.ConnectionSSLConfig;
import com.zalvono.dscloud.model.data.DataModelManager;
import com.zalvono.dscloud.model.data.SyncDirectionOption;
import com.zalvono.dscloud.model.file.FileEventQueue;
import com.zalvono.dscloud.model.item.LocalPathItem;
import com.zalvono.dscloud.relay.CloudRelayConnectivity;
import com.zalvono.dscloud.testing.TestServer;
import com.zalvono.lib.util.ExternalStorageInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EngineScratchTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void endToEnd() throws Exception {
        TestServer server = TestServer.create(tmp.newFolder(), "localhost").account("alice", "secret").share("photos");
        server.put("photos/a.txt", "hello");
        Context ctx = RuntimeEnvironment.getApplication();
        if (DataModelManager.getInstance() == null) DataModelManager.initInstance(ctx);
        CloudDaemonController c = DataModelManager.getCloudDaemonControllerInstance();
        System.out.println("controller " + c + " loader " + Client.class.getClassLoader());
        ConnectionInfo ci = new ConnectionInfo.Builder().applyConnectionId(1).applyUserIntputAddress("localhost")
                .applyAddress("localhost", 6690).applyLoginInfo("alice", "secret", "").applyConnectivity(CloudRelayConnectivity.FROM_IP_DDNS).build();
        ConnectConfig cc = ConnectConfig.generateInstance(ci, CloudRelayConnectivity.FROM_IP_DDNS, new ConnectionSSLConfig(true, false));
        assertEquals(0, c.doTestConnect(ci, cc));
        assertTrue(ci.getDsId().length() > 9);
        ServerAuthInfo auth = new ServerAuthInfo();
        assertEquals(0, c.getServerAuth(ci, ConnectConfig.generateInstanceForAuth(ctx, ci), auth));
        ci.setPlainSessionToken(auth.getSession());
        assertEquals(0, c.getPackageVersion(ci, cc));
        ArrayList<NodeView> shares = new ArrayList<>();
        assertEquals(0, c.listView(ci, cc, shares));
        assertEquals("photos", shares.get(0).getName());

        Thread listener = new Thread(c::doListener);
        listener.start();
        c.doStart();
        c.doLink();
        c.doLinkConnection(ci, cc);
        File storage = tmp.newFolder("sd");
        SessionInfo s = new SessionInfo(1, "", shares.get(0).getViewId(), shares.get(0).getNodeId(), "/",
                new LocalPathItem(ExternalStorageInfo.StorageType.Misc, storage.getPath(), "Photos"), "photos", new SyncDirectionOption());
        s.setSessionId(5);
        s.setConfigPath(tmp.newFolder("cfg").getPath());
        s.setRecursive(true);
        s.setFileFormat(31);
        new File(s.getLocalPath()).mkdirs();
        assertEquals(0, c.doAddSession(s));
        assertFalse(new File(s.getLocalPath(), "a.txt").exists());
        assertEquals(0, c.doResumeSession(s.getSessionId()));
        assertTrue(new File(s.getLocalPath(), "a.txt").isFile());
        System.out.println("recent " + FileEventQueue.getInstance().getRecentList().size());
        server.put("photos/b.txt", "bb");
        String status = c.doGetStatus();
        System.out.println(status);
        assertTrue(status.contains("downloading"));
        List<FileStatus> st = FileStatusUtils.queryFileStatusListByPath(ctx, new File(s.getLocalPath()).getCanonicalPath());
        System.out.println("statuses " + st.size() + " " + (st.isEmpty() ? "" : st.get(0).getPath() + " " + st.get(0).getStatusInfo()));
        assertTrue(st.get(0).isSynced());
        assertTrue(listener.isAlive());
        c.doStop();
        listener.join(2000);
        assertFalse(listener.isAlive());
        c.doStop();
        System.out.println("log " + new String(java.nio.file.Files.readAllBytes(new File(c.getLogFilePath()).toPath())).split("\n").length);
    }
}
