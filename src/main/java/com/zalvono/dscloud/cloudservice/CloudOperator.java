/*
 * Static gateway to the cloud service: it starts the service with intents, binds to it per
 * Context, and forwards commands to the ICloudService proxy from the first connection.
 * gConnectionMap holds one ServiceBinder per Context. The shared proxy mCloudService is set on
 * connect and cleared when the last context unbinds, on disconnect, or by stop. Every command does
 * nothing while no proxy is held and prints a RemoteException instead of throwing, so callers
 * cannot tell whether it reached the service. Starting and binding are skipped while
 * CloudPreference reports shut down.
 */
package com.zalvono.dscloud.cloudservice;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.zalvono.dscloud.util.CloudPreference;

import java.util.HashMap;

public class CloudOperator {

    public static final String KEY_DELAY_STARTTIME = "delay_start_time";
    /**
     * 10,000 milliseconds, passed to the service as an intent extra.
     */
    private static final int DELAY_STARTTIME = 10 * 1000;  // 10 sec

    /**
     * One binder per context; binding again from the same context replaces its entry.
     */
    private static HashMap<Context, ServiceBinder> gConnectionMap = new HashMap<>();
    /**
     * Proxy shared by every command method; null means no connected service.
     */
    private static ICloudService mCloudService = null;

    public static void startService(Context ctx) {
        if (!CloudPreference.isShutDown(ctx)) {
            Intent intent = new Intent(ctx, CloudService.class);
            ctx.startService(intent);
        }
    }

    /**
     * Same as startService but carries the delay under KEY_DELAY_STARTTIME.
     */
    public static void delayStartService(Context ctx) {
        if (!CloudPreference.isShutDown(ctx)) {
            Intent intent = new Intent(ctx, CloudService.class);
            intent.putExtra(KEY_DELAY_STARTTIME, DELAY_STARTTIME);
            ctx.startService(intent);
        }
    }

    public static boolean bindService(Context ctx, ServiceConnection cb) {
        if (CloudPreference.isShutDown(ctx)) {
            return false;
        }

        // Starting before binding keeps the service running as a started service after this
        // context unbinds.
        startService(ctx);

        ServiceBinder sb = new ServiceBinder(cb);
        gConnectionMap.put(ctx, sb);
        // BIND_AUTO_CREATE creates the service if needed; the map entry is kept even when this
        // returns false.
        return ctx.bindService(new Intent().setClass(ctx, CloudService.class), sb, Context.BIND_AUTO_CREATE);
    }

    public static void unbindFromService(Context ctx) {
        // Only contexts that bound through this class are unbound; an unknown context returns
        // quietly.
        ServiceBinder sb = gConnectionMap.remove(ctx);
        if (sb == null) {
            return;
        }

        ctx.unbindService(sb);

        // The proxy is dropped only once the last binding is released, since other contexts may
        // still use it.
        if (gConnectionMap.isEmpty()) {
            mCloudService = null;
        }
    }

    public static int getCloudServiceStatus() {
        if (mCloudService != null) {
            try {
                return mCloudService.getCloudServiceStatus();
            } catch (RemoteException e1) {
                e1.printStackTrace();
            }
        }
        // STOP is reported both when no proxy is held and when the remote call failed.
        return CloudService.CloudServiceStatus.STOP.getId();
    }

    public static void link() {
        if (mCloudService != null) {
            try {
                mCloudService.link();
            } catch (RemoteException e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * keepFiles is passed through unchanged to the service.
     */
    public static void unlink(boolean keepFiles) {
        if (mCloudService != null) {
            try {
                mCloudService.unlink(keepFiles);
            } catch (RemoteException e1) {
                e1.printStackTrace();
            }
        }
    }

    public static void pauseConnections() {
        if (mCloudService != null) {
            try {
                mCloudService.pauseConnections();
            } catch (RemoteException e1) {
                e1.printStackTrace();
            }
        }
    }

    public static void resumeConnections() {
        if (mCloudService != null) {
            try {
                mCloudService.resumeConnections();
            } catch (RemoteException e1) {
                e1.printStackTrace();
            }
        }
    }

    public static void updateConnectionForBuildNumChanged(int connectionId) {
        if (mCloudService != null) {
            try {
                mCloudService.updateConnectionForBuildNumChanged(connectionId);
            } catch (RemoteException e1) {
                e1.printStackTrace();
            }
        }
    }

    public static void reloadConnections() {
        if (mCloudService != null) {
            try {
                mCloudService.reloadConnections();
            } catch (RemoteException e1) {
                e1.printStackTrace();
            }
        }
    }

    public static void relinkConnections() {
        if (mCloudService != null) {
            try {
                mCloudService.relinkConnections();
            } catch (RemoteException e1) {
                e1.printStackTrace();
            }
        }
    }

    public static void pauseConnection(int id) {
        if (mCloudService != null) {
            try {
                mCloudService.pauseConnection(id);
            } catch (RemoteException e1) {
                e1.printStackTrace();
            }
        }
    }

    public static void resumeConnection(int id) {
        if (mCloudService != null) {
            try {
                mCloudService.resumeConnection(id);
            } catch (RemoteException e1) {
                e1.printStackTrace();
            }
        }
    }

    public static void linkConnection(int id) {
        if (mCloudService != null) {
            try {
                mCloudService.linkConnection(id);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public static void unlinkConnection(int id) {
        if (mCloudService != null) {
            try {
                mCloudService.unlinkConnection(id);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public static void reloadConnection(int id) {
        if (mCloudService != null) {
            try {
                mCloudService.reloadConnection(id);
            } catch (RemoteException e1) {
                e1.printStackTrace();
            }
        }
    }

    public static void relinkConnection(int id) {
        if (mCloudService != null) {
            try {
                mCloudService.relinkConnection(id);
            } catch (RemoteException e1) {
                e1.printStackTrace();
            }
        }
    }

    public static void reloadSession(String sessionId) {
        if (mCloudService != null) {
            try {
                mCloudService.reloadSession(sessionId);
            } catch (RemoteException e1) {
                e1.printStackTrace();
            }
        }
    }

    public static void addSession(String sessionId) {
        if (mCloudService != null) {
            try {
                mCloudService.addSession(sessionId);
            } catch (RemoteException e1) {
                e1.printStackTrace();
            }
        }
    }

    public static void pauseSession(String id) {
        if (mCloudService != null) {
            try {
                mCloudService.pauseSession(id);
            } catch (RemoteException e1) {
                e1.printStackTrace();
            }
        }
    }

    public static void resumeSession(String id) {
        if (mCloudService != null) {
            try {
                mCloudService.resumeSession(id);
            } catch (RemoteException e1) {
                e1.printStackTrace();
            }
        }
    }

    public static void stop() {
        if (mCloudService != null) {
            try {
                mCloudService.stop();
            } catch (RemoteException e1) {
                e1.printStackTrace();
            }
        }

        // Runs even when no proxy is held, so every recorded binding is released.
        unbindAllService();
    }

    private static void unbindAllService() {
        // The loop only reads the map; clearing happens afterwards to avoid changing it while
        // iterating.
        for (Context contextWrapper : gConnectionMap.keySet()) {
            ServiceBinder cb = gConnectionMap.get(contextWrapper);
            if (cb != null) {
                contextWrapper.unbindService(cb);
            }
        }

        if (!gConnectionMap.isEmpty()) {
            gConnectionMap.clear();
        }

        mCloudService = null;
    }

    public static void checkNetWork() {
        if (mCloudService != null) {
            try {
                mCloudService.checkNetWork();
            } catch (RemoteException e1) {
                e1.printStackTrace();
            }
        }
    }

    public static void checkNotification() {
        if (mCloudService != null) {
            try {
                mCloudService.checkNotification();
            } catch (RemoteException e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * Wraps a caller's ServiceConnection so the shared proxy is captured before the caller is
     * notified.
     */
    private static class ServiceBinder implements ServiceConnection {
        ServiceConnection mCallback;

        ServiceBinder(ServiceConnection callback) {
            mCallback = callback;
        }

        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            // Only the first connection sets the proxy; later connections keep the existing one.
            if (mCloudService == null) {
                mCloudService = ICloudService.Stub.asInterface(service);
            }

            if (mCallback != null) {
                mCallback.onServiceConnected(className, service);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            if (mCallback != null) {
                mCallback.onServiceDisconnected(className);
            }
            // Cleared after the callback, so the callback still sees the old proxy.
            mCloudService = null;
        }
    }
}
