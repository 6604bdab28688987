/*
 * Resolves a server ID to a reachable host, port and connectivity type, and reports one outcome
 * through OnConnectionAction. getRealAddress resets state and asks a global site for server info;
 * a non-success answer supplies a list of sites, which are all queried in parallel, and the first
 * success is kept. doQueryDirectDS then probes every candidate address on its own thread,
 * preferring a LAN success and otherwise the first WAN success; if nothing answers, it falls back
 * to relay info or a tunnel request. failed and succeed share blReportMessage so that only the
 * first report reaches the listener, and cancelReport suppresses later ones. The listener must be
 * set before getRealAddress, because both report paths call it without a null check.
 */
package com.zalvono.dscloud.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.StrictMode;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.zalvono.dscloud.jni.Client;
import com.zalvono.dscloud.jni.ConnectConfig;
import com.zalvono.dscloud.jni.ConnectionInfo;
import com.zalvono.dscloud.jni.ReportStatus.CloudStationError;
import com.zalvono.lib.net.ConnectionClient;
import com.zalvono.lib.net.NetworkTask;
import com.zalvono.lib.net.NetworkUtil;
import com.zalvono.lib.relay.CommandName;
import com.zalvono.lib.relay.Errno;

import com.zalvono.lib.relay.RelayManager.Connectivity;
import com.zalvono.lib.relay.RelayManager.ServiceID;
import com.zalvono.lib.relay.ServerInfo;
import com.zalvono.lib.relay.ServerInfo.Interface;
import com.zalvono.lib.relay.ServerInfo.Server;
import com.zalvono.lib.relay.ServerInfo.Service;
import com.zalvono.lib.relay.ServerInfoTask;
import com.zalvono.lib.task.AbstractThreadWork;
import com.zalvono.synoholepunch.PunchInfo;
import com.zalvono.synoholepunch.SynoPunchCallback;

import java.net.Inet6Address;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class CloudRelayManager {

    public static final String TAG = CloudRelayManager.class.getSimpleName();

    /**
     * Receives the single outcome; the int returned by failed is not used here.
     */
    public interface OnConnectionAction {
        int failed(Errno error);
        void gotAddress(final String host, final int port, final Connectivity type);
    }

    private final Context mContext;
    private OnConnectionAction mOnConnectionAction = null;
    private final ServiceID mServiceID = ServiceID.CLOUDSTATION;
    private String mServerID;
    private String mRelayServer = null;
    private List<String> mRelayServerList = null;
    private ServerInfo mServerInfo = null;
    /**
     * Candidate chosen so far during probing: a LAN success overwrites it, and a WAN success sets
     * it only when it is still empty.
     */
    private QueryTask mLastSuccessedQuery = null;
    /**
     * Set once probing has reached a decision, always under the tasks lock; probe results that
     * arrive later are dropped.
     */
    private boolean blQueryFinished = false;
    /**
     * Volatile because the punch probe thread polls it while the hole-punch callback thread sets
     * it.
     */
    private volatile boolean blPunchFinished = false;
    /**
     * Once true, failed and succeed do nothing; it is set by the first report or by cancelReport.
     */
    private boolean blReportMessage = false;
    private String mLocation = "";
    private String mPlatform = "Android ";
    /**
     * Connection timeout of 60000 ms for the tunnel request.
     */
    private static final int RELAY_TIMEOUT = 60 * 1000;
    /**
     * 5000 ms, handed to each new PunchInfo.
     */
    private static final int HOLE_PUNCH_TIMEOUT = 5 * 1000;
    private Client client = null;

    private final List<NetworkTask> mRunningTaskList;

    /**
     * One candidate address to probe; mPort is written later for the punch candidate, once the
     * hole punch yields a port.
     */
    private class QueryTask {
        String mIP;
        int mPort;
        Connectivity mType;
        public QueryTask(final String ip, final int port, final Connectivity type) {
            mIP = ip;
            mPort = port;
            mType = type;
        }
        public String getIP() {
            return mIP;
        }
        public int getPort() {
            return mPort;
        }
        public Connectivity getType() {
            return mType;
        }
    }

    /**
     * Counts LAN probes that are still running. enter is called before any probe thread starts,
     * and leave is called under the tasks lock.
     */
    private class Counter {
        private int mCounter = 0;
        public void enter() {
            mCounter++;
        }
        public void leave() {
            mCounter--;
        }
        public boolean empty() {
            return mCounter == 0;
        }
    }

    @SuppressWarnings("unused")
    @TargetApi(9)
    public CloudRelayManager(Context context) {
        mContext = context;
        TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        // The network country code becomes the location field of the tunnel request; mPlatform
        // becomes "Android " followed by the OS release string.
        mLocation = tm.getNetworkCountryIso();
        mPlatform += Build.VERSION.RELEASE;

        mRunningTaskList = new ArrayList<NetworkTask>();
        client = new Client();

        // Permits network calls on the current thread; NoClassDefFoundError is caught so that
        // devices without StrictMode carry on.
        try {
            StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitNetwork().build());
        } catch (NoClassDefFoundError e) {

        }
    }

    public void cancelReport() {
        blReportMessage = true;
    }

    public void setOnConnectionAction(OnConnectionAction action) {
        mOnConnectionAction = action;
    }

    public void getRealAddress(String serverID) {
        // Clears every per-query field so the same manager can resolve another server ID; the
        // callbacks read these fields, so they must be reset before the first request starts.
        mRelayServer = null;
        mRelayServerList = null;
        mServerInfo = null;
        mLastSuccessedQuery = null;
        blQueryFinished = false;
        blPunchFinished = false;
        blReportMessage = false;

        mServerID = serverID;

        getServerInfoFromGlobalSite();
    }

    /**
     * A success answer from the global site already holds the server info, so probing starts at
     * once. Otherwise the returned site list is queried. A null answer, an empty list or an
     * exception fails with RELAY_ERR_UNKNOWN.
     */
    private void getServerInfoFromGlobalSite() {
        ServerInfoTask task = new ServerInfoTask("https://global.quickconnect.to/Serv.php", mServerID, mServiceID);
        task.setOnCompleteListener(new NetworkTask.OnCompleteListener<ServerInfo>() {
            @Override
            public void onComplete(ServerInfo serverInfo) {
                if (null != serverInfo) {
                    if (serverInfo.getErrno() == Errno.RELAY_ERR_SUCCESS) {
                        mRelayServer = serverInfo.getEnv().getControlHost();
                        // Here we can start direct connection
                        mServerInfo = serverInfo;
                        doQueryDirectDS(mServerInfo);
                    } else {
                        mRelayServerList = serverInfo.getSites();
                        if (mRelayServerList.size() == 0) {
                            failed(Errno.RELAY_ERR_UNKNOWN);
                        } else {
                            getServerInfo();
                        }
                    }
                } else {
                    failed(Errno.RELAY_ERR_UNKNOWN);
                }
            }
        });

        task.setOnGenericExceptionListener(new NetworkTask.OnExceptionListener() {
            @Override
            public void onException(Exception exception) {
                failed(Errno.RELAY_ERR_UNKNOWN);
            }
        });

        // From Honeycomb on, execute() runs AsyncTasks one at a time, so the thread pool executor
        // is named explicitly to let requests overlap.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            task.execute();
        }
    }

    private void getServerInfo() {
        // Every site is queried at the same time. The first to answer with success records itself,
        // aborts the others and starts probing; the others' results are then not awaited.
        for (final String server : mRelayServerList) {
            final String url = "https://" + server + "/Serv.php";
            final ServerInfoTask task = new ServerInfoTask(url, mServerID, mServiceID);

            task.setOnCompleteListener(new NetworkTask.OnCompleteListener<ServerInfo>() {
                @Override
                public void onComplete(ServerInfo serverInfo) {
                    if ((null != serverInfo) && (serverInfo.getErrno() == Errno.RELAY_ERR_SUCCESS)) {
                        mRelayServer = server;
                        mServerInfo = serverInfo;
                        abortRunningTask();
                        doQueryDirectDS(mServerInfo);
                    }
                }
            });

            task.setOnFinishListener(new NetworkTask.OnFinishListener() {
                @Override
                public void onFinish() {
                    mRunningTaskList.remove(task);
                    if (mRunningTaskList.size() == 0) {
                        if (null == mRelayServer) {
                            Log.e(TAG, "getServerInfo: null == mRelayServer");
                            failed(Errno.RELAY_ERR_NOT_FOUND);
                        } else if (null == mServerInfo) {
                            Log.e(TAG, "getServerInfo: null == mServerInfo");
                            failed(Errno.RELAY_ERR_UNKNOWN);
                        }
                    }
                }
            });
            // Each task is added before it runs, so the finish check cannot see an empty list
            // while queries are still pending.
            mRunningTaskList.add(task);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                task.execute();
            }
        }
    }

    /**
     * Aborts each remaining site query and empties the list, so their finish listeners find
     * nothing left to wait for.
     */
    private synchronized void abortRunningTask() {
        for (NetworkTask task : mRunningTaskList) {
            task.abort();
        }
        mRunningTaskList.clear();
    }

    private static final String SERVERID = "serverID";
    private static final String SERVICEID = "id";
    private static final String LOCATION = "location";
    private static final String VERSION = "version";
    private static final String COMMAND = "command";
    private static final String PLATFORM = "platform";
    /**
     * Shared by all instances and keyed by server ID, so an open hole-punch session is reused by
     * later queries; every access is guarded by the CloudRelayManager.class lock.
     */
    private static Map<String, PunchInfo> mPunchInfoMap = new HashMap<String, PunchInfo>();
    @SuppressWarnings("unused")
    private void doQueryDirectDS(final ServerInfo serverInfo) {
        // LAN interface addresses and local IPv6 addresses are probed only while the device is on
        // a LAN.
        boolean isLANConnected = NetworkUtil.isLANConnected(mContext);

        final Server server = serverInfo.getServer();
        final Service service = serverInfo.getService();
        final ArrayList<QueryTask> tasks = new ArrayList<QueryTask>();

        final Counter lanCounter = new Counter();

        if ((null != server) && (null != service)) {
            final List<Interface> lanList = server.getInterface();
            final int port = service.getPort();

            // Each IPv4 LAN interface becomes an internal candidate and raises lanCounter, so that
            // a WAN success waits for the LAN probes to finish before it is chosen.
            if (isLANConnected) {
                for (final Interface net : lanList) {
                    final QueryTask task = new QueryTask(
                            net.getIP(),
                            service.getPort(),
                            Connectivity.FROM_QC_INTERNAL);
                    tasks.add(task);

                    lanCounter.enter();
                }
            }

            final String ddns = server.getDDNS();
            if (!TextUtils.isEmpty(ddns)) {
                final QueryTask ddnsTask = new QueryTask(
                        ddns, port, Connectivity.FROM_QC_DDNS);
                tasks.add(ddnsTask);
            }

            final String fqdn = server.getFQDN();
            if (!TextUtils.isEmpty(fqdn)) {
                final QueryTask fqdnTask = new QueryTask(fqdn, port, Connectivity.FROM_QC_FQDN);
                tasks.add(fqdnTask);
            }

            // An external port of 0 falls back to the service port; for example, external port 0
            // with service port 6690 probes 6690.
            final String external_ip = server.getExternalIP();
            int ext_port = service.getExternalPort();
            if (ext_port == 0)
                ext_port = service.getPort();
            final QueryTask wanTask = new QueryTask(external_ip, ext_port, Connectivity.FROM_QC_EXTERNAL);
            tasks.add(wanTask);

            // IPv6 addresses are bracketed for use as hosts. Any-, link- and site-local addresses
            // are skipped off the LAN and otherwise count as internal candidates in lanCounter;
            // all other addresses are external.
            for (Interface iface : lanList) {
                for (Inet6Address addr6 : iface.getIPv6List()) {
                    final String address = String.format(Locale.ENGLISH, "[%s]", addr6.getHostAddress());

                    final boolean isLocalAddr = addr6.isAnyLocalAddress() || addr6.isLinkLocalAddress() || addr6.isSiteLocalAddress();
                    if (isLocalAddr && !isLANConnected) {
                        continue;
                    }

                    final Connectivity connectivity = isLocalAddr ? Connectivity.FROM_QC_INTERNAL : Connectivity.FROM_QC_EXTERNAL;
                    final QueryTask task = new QueryTask(address, service.getPort(), connectivity);
                    tasks.add(task);

                    if (isLocalAddr) {
                        lanCounter.enter();
                    }
                }
            }

            // Tunnel IPv6 addresses are always external candidates and are not counted in
            // lanCounter.
            for (Inet6Address addr6 : server.getIPv6TunnelList()) {
                final String address = String.format(Locale.ENGLISH, "[%s]", addr6.getHostAddress());
                final QueryTask task = new QueryTask(address, service.getPort(), Connectivity.FROM_QC_EXTERNAL);
                tasks.add(task);
            }

            final String serverID = serverInfo.getServerID();
            // The punch candidate targets the loopback address; its port 0 is replaced by the port
            // the hole punch produces.
            final QueryTask punchTask = new QueryTask("127.0.0.1", 0, Connectivity.FROM_QC_EXTERNAL_PUNCH);
            tasks.add(punchTask);

            // An existing PunchInfo for this server lends its TCP port, and its probe may run at
            // once. Otherwise a new PunchInfo is registered and the punch is started on a worker
            // thread, using the server's external IP and UDP punch port.
            synchronized (CloudRelayManager.class) {
                final PunchInfo punchInfo = mPunchInfoMap.get(serverID);
                if (punchInfo != null) {
                    punchTask.mPort = punchInfo.getTcpPort();
                    Log.d("SynoPunch", String.format("URD reuse: %d", punchTask.mPort));
                    blPunchFinished = true;
                } else {
                    final PunchInfo newPunchInfo = new PunchInfo(HOLE_PUNCH_TIMEOUT);
                    mPunchInfoMap.put(serverID, newPunchInfo);
                    final AbstractThreadWork work = new AbstractThreadWork() {
                        @Override
                        public void onWorking() {
                            Log.d("SynoPunch", "launch URD");
                            final int udpPort = server.getUdpPunchPort();
                            final String externalIp = server.getExternalIP();
                            newPunchInfo.start(serverID, externalIp, udpPort, 7, new SynoPunchCallback() {
                                @Override
                                public void URDConnected(int port) {
                                    Log.d("SynoPunch", String.format("URD callback: %d", port));
                                    // Only a positive port is taken; setting blPunchFinished
                                    // releases the punch probe that is waiting.
                                    if (port > 0) {
                                        punchTask.mPort = port;
                                        blPunchFinished = true;
                                    }
                                }

                                @Override
                                public void URDClosed() {
                                    Log.d("SynoPunch", "URD finished");
                                    // Removes and deletes the session so the next query for this
                                    // server starts a new punch. blPunchFinished is set here too,
                                    // so the waiting probe proceeds even if no port arrived.
                                    synchronized (CloudRelayManager.class) {
                                        mPunchInfoMap.remove(serverID);
                                        newPunchInfo.delete();
                                    }
                                    Log.d("SynoPunch", "URD closed");
                                    blPunchFinished = true;
                                }
                            });
                        }
                    };
                    work.startWork();
                }
            }

            for (final QueryTask task : tasks) {
                final AbstractThreadWork work = new AbstractThreadWork() {
                    @Override
                    public void onWorking() {
                        // The punch probe polls once a second until the punch has a port or has
                        // closed.
                        if (Connectivity.FROM_QC_EXTERNAL_PUNCH == task.getType()) {
                            while (blPunchFinished == false) {
                                try {
                                    Thread.sleep(1000);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        final String ip = task.getIP();
                        final int port = task.getPort();
                        ConnectionInfo info = new ConnectionInfo(ip, port);

                        Log.d(TAG, String.format("sending: %s:%d", ip, port));
                        ConnectConfig connectConfig = ConnectConfig.generateInstance(mContext, info);
                        // Any result of 0 or more, or one of the three listed errors, counts as
                        // the server having answered.
                        int ret = client.testConnectWithTimeout(info, connectConfig, 5);

                        synchronized (tasks) {
                            if (!blQueryFinished) {
                                if (ret >= 0
                                        || ret == CloudStationError.ERR_PROTO.getId()
                                        || ret == CloudStationError.ERROR_CHANNEL_SSL_CHANGE.getId()
                                        || ret == CloudStationError.ERROR_CHANNEL_SSL_VERIFY.getId()) {
                                    // check server id
                                    if (info.getServerId().equals(mServerInfo.getServerID())) {
                                        // A LAN success wins outright and clears the pending list,
                                        // so the decision in onComplete follows as soon as this
                                        // task completes.
                                        if (Connectivity.FROM_QC_INTERNAL == task.getType()) {
                                            Log.d(TAG, String.format("%s:%d LAN successed.", task.getIP(), task.getPort()));
                                            mLastSuccessedQuery = task;
                                            tasks.clear();
                                        } else if (null == mLastSuccessedQuery) {
                                            Log.d(TAG, String.format("%s:%d the first WAN successed.", task.getIP(), task.getPort()));
                                            mLastSuccessedQuery = task;
                                        } else {
                                            Log.d(TAG, String.format("%s:%d ignored WAN successed.", task.getIP(), task.getPort()));
                                        }
                                    }
                                } else {
                                    Log.d(TAG, String.format("%s:%d test failed, %d.", task.getIP(), task.getPort(), ret));
                                }
                            }
                        }
                    }

                    @Override
                    public void onComplete() {
                        synchronized (tasks) {
                            // Removing a task from a list that was already cleared changes
                            // nothing, so the size check below stays valid after a LAN win.
                            tasks.remove(task);

                            if (Connectivity.FROM_QC_INTERNAL == task.getType()) {
                                lanCounter.leave();
                            }

                            if (blQueryFinished) {
                                return;
                            }

                            // A success is chosen when no tasks remain or no LAN probe is pending.
                            // Example: with 2 LAN and 3 WAN candidates, a WAN success waits until
                            // both LAN probes finish and lanCounter reaches 0; with no LAN
                            // candidates, the first WAN success is chosen as soon as its task
                            // completes.
                            if (null != mLastSuccessedQuery) {
                                if ((tasks.size() == 0) || lanCounter.empty()) {
                                    Log.d(TAG, String.format("%s:%d choosed.",
                                            mLastSuccessedQuery.getIP(),
                                            mLastSuccessedQuery.getPort()));

                                    blQueryFinished = true;

                                    // When another route was chosen, a running punch session for
                                    // this server is stopped.
                                    if (Connectivity.FROM_QC_EXTERNAL_PUNCH != mLastSuccessedQuery.getType()) {
                                        synchronized (CloudRelayManager.class) {
                                            final PunchInfo punchInfo = mPunchInfoMap.get(serverID);
                                            if (punchInfo != null) {
                                                punchInfo.stop();
                                            }
                                        }
                                    }

                                    succeed(mLastSuccessedQuery.getIP(),
                                            mLastSuccessedQuery.getPort(),
                                            mLastSuccessedQuery.getType());
                                }
                            } else {
                                // Runs only after every probe has completed without a success; any
                                // punch session is stopped and the relay fallback is used.
                                if (tasks.size() == 0) {
                                    Log.d(TAG, "direct testing failed");
                                    blQueryFinished = true;

                                    synchronized (CloudRelayManager.class) {
                                        final PunchInfo punchInfo = mPunchInfoMap.get(serverID);
                                        if (punchInfo != null) {
                                            punchInfo.stop();
                                        }
                                    }

                                    // do relay
                                    if (service.hasRelayInfo()) {
                                        succeed(service.getRelayIP(),
                                                service.getRelayPort(),
                                                Connectivity.FROM_QC_TUNNEL);
                                    } else {
                                        requestTunnel();
                                    }
                                }
                            }
                        }
                    }
                };
                work.startWork();
            }
        } else {
            failed(Errno.RELAY_ERR_NOT_FOUND);
        }
    }

    /**
     * Posts a JSON tunnel request to the relay server recorded earlier and parses the reply into a
     * new ServerInfo. onComplete reports a tunnel address only for a success reply that carries
     * relay info, passes any other errno through, and reports RELAY_ERR_UNKNOWN in the remaining
     * cases.
     */
    private void requestTunnel() {
        SchemeRegistry schemeRegistry = new SchemeRegistry();
        schemeRegistry.register(new Scheme("http", new PlainSocketFactory(), 80));
        schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
        final ConnectionClient httpClient = ConnectionClient.getClient(schemeRegistry);
        httpClient.setConnectionTimeout(RELAY_TIMEOUT);

        final AbstractThreadWork work =
            new AbstractThreadWork() {
                boolean blSuccess = false;
                ServerInfo serverInfo = null;
                @Override
                public void onWorking() {
                    final HttpPost httpPost = new HttpPost("https://" + mRelayServer + "/Serv.php");

                    try {
                        final JSONObject params = new JSONObject();
                        params.put(VERSION, 1);
                        params.put(COMMAND, CommandName.REQUEST_TUNNEL.getString());
                        params.put(SERVERID, mServerInfo.getServerID());
                        params.put(SERVICEID, mServiceID.toString());
                        params.put(LOCATION, mLocation);
                        params.put(PLATFORM, mPlatform);

                        httpPost.setEntity(new StringEntity(params.toString()));

                        HttpResponse httpResponse = httpClient.execute(httpPost);
                        HttpEntity entity = httpResponse.getEntity();

                        String strRet = EntityUtils.toString(entity);
                        strRet = strRet.trim();
                        JSONObject jObject = new JSONObject(strRet);

                        serverInfo = new ServerInfo(mServerInfo.getServerID());
                        serverInfo.parseJson(jObject);

                        blSuccess = true;
                    } catch (Exception e) {
                        // Any exception returns with blSuccess still false, which onComplete
                        // reports as RELAY_ERR_UNKNOWN.
                        return;
                    } finally {
                        // Runs on both the success and the exception path, so the client is
                        // released in either case.
                        httpClient.release();
                    }
                }

                @Override
                public void onComplete() {
                    if (blSuccess) {
                        if (null == serverInfo) {
                            failed(Errno.RELAY_ERR_UNKNOWN);
                        } else {
                            final Errno errno = serverInfo.getErrno();
                            if (errno == Errno.RELAY_ERR_SUCCESS) {
                                final Service service = serverInfo.getService();
                                if ((null != service) && service.hasRelayInfo()) {
                                    succeed(service.getRelayIP(),
                                            service.getRelayPort(),
                                            Connectivity.FROM_QC_TUNNEL);
                                } else {
                                    failed(Errno.RELAY_ERR_UNKNOWN);
                                }
                            } else {
                                failed(errno);
                            }
                        }
                    } else {
                        failed(Errno.RELAY_ERR_UNKNOWN);
                    }
                }
            };
        work.startWork();
    }

    /**
     * Only the first of failed or succeed reaches the listener; later calls, including those after
     * cancelReport, are dropped.
     */
    private void failed(final Errno errno) {
        if (!blReportMessage) {
            blReportMessage = true;
            mOnConnectionAction.failed(errno);
        }
    }

    private void succeed(final String ip, final int port, final Connectivity type) {
        if (!blReportMessage) {
            blReportMessage = true;
            mOnConnectionAction.gotAddress(ip, port, type);
        }
    }
}
