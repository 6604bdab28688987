/*
 * Boot handling depends on the two helpers that the Dagger base class injects. The start request
 * is sent only if the app may start services from the background; otherwise an error is logged and
 * nothing is started.
 */
package com.zalvono.dscloud.receivers;

import android.content.Context;
import android.content.Intent;

import com.zalvono.dscloud.app.AppInfoHelper;
import com.zalvono.dscloud.cloudservice.CloudServiceHelp;
import com.zalvono.dscloud.log.SynoLog;
import com.zalvono.dscloud.util.CloudPreference;

import dagger.android.DaggerBroadcastReceiver;

import javax.inject.Inject;

/**
 * Received android.intent.action.BOOT_COMPLETED: clears the shutdown flag and starts the cloud
 * service with a delay.
 */
public class BootCompleteReceiver extends DaggerBroadcastReceiver {
    private static final String LOG_TAG = BootCompleteReceiver.class.getSimpleName();

    @Inject
    CloudServiceHelp mCloudServiceHelp;
    @Inject
    AppInfoHelper mAppInfoHelper;

    @Override
    public void onReceive(Context context, Intent intent) {
        // This call injects mCloudServiceHelp and mAppInfoHelper, so it must run before either
        // field is read below.
        super.onReceive(context, intent);

        if (null == intent) {
            return;
        }
        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            // The flag is cleared first, so the flag ShutDownReceiver set at the last shutdown
            // stops holding once the device is up, whether or not the service can start.
            CloudPreference.setShutDown(context, false);

            if (mAppInfoHelper.canBackgroundStartService())
                mCloudServiceHelp.sendBroadcastToStartCloudService(true);
            else
                SynoLog.e(LOG_TAG, "Can't background start service.");
        }
    }
}
