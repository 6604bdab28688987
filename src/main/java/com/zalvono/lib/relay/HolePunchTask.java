/*
 * Starts a UDP hole punch for one server and service in the background and relays its outcome.
 * doInBackground builds a PunchInfo from the timeouts and starts it with the server's external IP
 * and UDP punch port. The SynoPunchCallback turns connect, close and idle events into listener
 * calls or a package-local broadcast. getServiceTypeFromID converts the service ID into the
 * integer type passed to start.
 */
package com.zalvono.lib.relay;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import com.zalvono.sylib.syhttp.relay.PunchInfoManager;
import com.zalvono.synoholepunch.PunchInfo;
import com.zalvono.synoholepunch.SynoPunchCallback;

import java.util.Locale;

public class HolePunchTask extends AsyncTask<Void, Void, Void> {
    /**
     * Read from the punch callbacks, so setListener must be called before the task is executed for
     * its callbacks to be received.
     */
    private OnHolePunchFinishListener listener;
    private ServerInfo serverInfo;
    private RelayManager.ServiceID serviceID;
    private int timeout;
    private int idleTimeout;
    private Context context;

    public interface OnHolePunchFinishListener {
        void onHolePunchStarted(PunchInfo info, int tcpPort);

        void onHolePunchStopped();
    }

    public HolePunchTask(Context context, ServerInfo serverInfo, RelayManager.ServiceID serviceID, int timeout, int idleTimeout) {
        this.context = context;
        this.serverInfo = serverInfo;
        this.serviceID = serviceID;
        this.timeout = timeout;
        this.idleTimeout = idleTimeout;
    }

    public void setListener(OnHolePunchFinishListener listener) {
        this.listener = listener;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        Log.d("SynoPunch", "launch URD");
        ServerInfo.Server server = serverInfo.getServer();
        int udpPort = server.getUdpPunchPort();
        String externalIp = server.getExternalIP();

        final PunchInfo info = new PunchInfo(timeout, idleTimeout);
        info.start(serverInfo.getServerID(), externalIp, udpPort, getServiceTypeFromID(serviceID), new SynoPunchCallback() {
            @Override
            public void URDConnected(int tcpPort) {
                Log.d("SynoPunch", String.format(Locale.US,"URD callback: %d", tcpPort));
                // A positive port means the tunnel is up; zero or a negative value is reported as
                // a stop.
                if (tcpPort > 0) {
                    if (listener != null)
                        listener.onHolePunchStarted(info, tcpPort);
                } else {
                    if (listener != null)
                        listener.onHolePunchStopped();
                }
            }

            @Override
            public void URDClosed() {
                Log.d("SynoPunch", "URD finished");
                // The PunchInfo is deleted before the listener hears of the stop.
                info.delete();

                Log.d("SynoPunch", "URD closed");
                if (listener != null)
                    listener.onHolePunchStopped();
            }

            @Override
            public void URDIdleTimeout(int tcpPort, int remainTransfers) {
                Log.d("SynoPunch", "URD idleTimeout");
                PunchInfoManager pim = PunchInfoManager.getInstance();
                // Looks up which server and service own this port; if none is registered, no
                // broadcast is sent.
                PunchInfoManager.DaemonInfo daemonInfo = pim.getDaemonInfo(tcpPort);

                if (daemonInfo != null) {
                    Intent intent = new Intent();
                    // Setting the package limits delivery to receivers in this app. The extras let
                    // a receiver identify the server, service and port that went idle;
                    // remainTransfers is not passed on.
                    intent.setPackage(context.getPackageName());
                    intent.setAction("com.zalvono.sylib.PUNCH_IDLE_TIMEOUT");

                    intent.putExtra("serverID", daemonInfo.getServerID());
                    intent.putExtra("serviceID", daemonInfo.getServiceID());
                    intent.putExtra("port", tcpPort);

                    context.sendBroadcast(intent);
                }
            }
        });
        return null;
    }

    public static int getServiceTypeFromID(RelayManager.ServiceID serviceID) {
        int serviceType = 0;
        // Several IDs share a code: AUDIO_HTTP and DSM give 1, while AUDIO_HTTPS, DSM_HTTPS and
        // HTTPS give 2. Any ID not listed gives 0, and a null serviceID makes the switch throw
        // NullPointerException.
        switch (serviceID) {
            case WEBDAV_HTTP:
                serviceType = 5;
                break;
            case WEBDAVS_HTTPS:
                serviceType = 6;
                break;
            case AUDIO_HTTP:
                serviceType = 1;
                break;
            case AUDIO_HTTPS:
                serviceType = 2;
                break;
            case PHOTO_HTTP:
                serviceType = 3;
                break;
            case PHOTO_HTTPS:
                serviceType = 4;
                break;
            case DSM:
                serviceType = 1;
                break;
            case DSM_HTTPS:
                serviceType = 2;
                break;

            case CLOUDSTATION:
                serviceType = 7;
                break;

            case HTTPS:
                serviceType = 2;
                break;
            default:
                break;
        }

        return serviceType;
    }
}
