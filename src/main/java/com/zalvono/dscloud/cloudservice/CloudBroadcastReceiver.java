package com.zalvono.dscloud.cloudservice;

import android.content.Context;
import android.content.Intent;

import com.zalvono.dscloud.Common;

import dagger.android.DaggerBroadcastReceiver;

/**
 * Receives the explicit START/STOP broadcasts that CloudServiceHelp sends and starts or stops
 * CloudService.
 */
public class CloudBroadcastReceiver extends DaggerBroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);

        if (null == intent) {
            return;
        }
        String action = intent.getAction();
        if (Common.ACTION_START_CLOUD_SERVICE.equals(action)) {
            // CloudServiceHelp sets the boolean "delay_start"; CloudOperator hands it on as the
            // "delay_start_time" that CloudService reads.
            if (intent.getBooleanExtra("delay_start", false)) {
                CloudOperator.delayStartService(context);
            } else {
                CloudOperator.startService(context);
            }
        } else if (Common.ACTION_STOP_CLOUD_SERVICE.equals(action)) {
            CloudOperator.stop();
            context.stopService(new Intent(context, CloudService.class));
        }
    }
}
