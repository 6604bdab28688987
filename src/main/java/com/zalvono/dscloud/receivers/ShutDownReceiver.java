/*
 * On shutdown, records the shutdown in CloudPreference before asking the injected helper to
 * broadcast a stop, so the flag is written before the stop is requested.
 */
package com.zalvono.dscloud.receivers;

import android.content.Context;
import android.content.Intent;

import com.zalvono.dscloud.cloudservice.CloudServiceHelp;
import com.zalvono.dscloud.util.CloudPreference;

import dagger.android.DaggerBroadcastReceiver;

import javax.inject.Inject;

/**
 * Received android.intent.action.ACTION_SHUTDOWN: marks the shutdown and stops the cloud service.
 */
public class ShutDownReceiver extends DaggerBroadcastReceiver {

    @Inject
    CloudServiceHelp mCloudServiceHelp;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Injects mCloudServiceHelp, which the shutdown branch below uses.
        super.onReceive(context, intent);

        if (null == intent) {
            return;
        }
        if (Intent.ACTION_SHUTDOWN.equals(intent.getAction())) {
            CloudPreference.setShutDown(context, true);
            mCloudServiceHelp.sendBroadcastToStopCloudService();
        }
    }
}
