/*
 * Runs a query through a hole-punched tunnel. doNetworkAction first gets a local TCP port, either
 * from a PunchInfo already stored in PunchInfoManager for this server and service or by starting a
 * HolePunchTask on the thread pool. It then polls once a second until the punch reports back, and
 * hands off to the parent query. The listener callbacks run on another thread, store or remove the
 * PunchInfo, and set the shared isPunchFinished flag.
 */
package com.zalvono.lib.relay;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.zalvono.sylib.syhttp.relay.PunchInfoManager;
import com.zalvono.synoholepunch.PunchInfo;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.Locale;

import org.json.JSONObject;

public class HolePunchQueryTask extends QueryTask {
    Context context;
    ServerInfo serverInfo;
    RelayManager.ServiceID serviceID;
    /**
     * Volatile because the listener sets it on the punch task's thread while doNetworkAction polls
     * it.
     */
    volatile boolean isPunchFinished = false;
    private int timeout;
    private int idleTimeout;

    public HolePunchQueryTask(Context context, String protocol, ServerInfo serverInfo, RelayManager.ServiceID serviceId, int timeout, int idleTimeout) {
        // Starts aimed at the loopback address; setPort is called with the tunnel's port once it
        // is known.
        super(protocol, "127.0.0.1", 23456);
        this.context = context;
        this.serverInfo = serverInfo;
        this.serviceID = serviceId;
        this.timeout = timeout;
        this.idleTimeout = idleTimeout;
        setType(RelayManager.Connectivity.FROM_QC_EXTERNAL_PUNCH);
    }

    @Override
    protected JSONObject doNetworkAction() throws IOException {
        final String serverID = serverInfo.getServerID();

        // get URD port
        final PunchInfoManager pm = PunchInfoManager.getInstance();
        PunchInfo info = pm.getLastestPunchInfo(serverID, serviceID.toString());
        if (info != null) {
            // reuse existed URD
            int port = info.getTcpPort();
            Log.d("SynoPunch", String.format(Locale.US, "URD reuse: %d", port));
            setPort(port);
            isPunchFinished = true;
        }

        else {
            // start new URD
            HolePunchTask task = new HolePunchTask(context, serverInfo, serviceID, timeout, idleTimeout);
            // The listener is set before the task is executed, so no callback can fire without it.
            task.setListener(new HolePunchTask.OnHolePunchFinishListener() {
                @Override
                public void onHolePunchStarted(PunchInfo info, int tcpPort) {
                    pm.add(serverID, serviceID.toString(), info);
                    setPort(tcpPort);
                    isPunchFinished = true;
                }

                @Override
                public void onHolePunchStopped() {
                    // On stop the stored entry is removed and the wait ends, but setPort is not
                    // called.
                    pm.remove(serverID, serviceID.toString());
                    isPunchFinished = true;
                }
            });
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }

        // wait until the punch has finished
        while (!isPunchFinished) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    // Restores the interrupt flag, then converts to an IOException to fit the
                    // method's signature.
                    Thread.currentThread().interrupt();
                    throw new InterruptedIOException("interrupted while waiting for punch");
                }
        }

        return super.doNetworkAction();
    }
}
