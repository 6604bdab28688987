/*
 * Builds the broadcasts that start or stop the cloud service, addressed explicitly to
 * CloudBroadcastReceiver. It hands them to DataModelManager, which sends them at the stage it
 * chooses. Both fields are filled by injection, so the instance methods need an injected instance.
 */
package com.zalvono.dscloud.cloudservice;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.zalvono.dscloud.model.data.DataModelManager;

import javax.inject.Inject;

public class CloudServiceHelp {

    @Inject
    Context mContext;
    @Inject
    DataModelManager mDataModelManager;

    @Inject
    public CloudServiceHelp() {
    }

    /**
     * Static so callers can build the intent without injection; the delay_start extra is added
     * only when delayStart is true.
     */
    public static Intent generateIntentToStartCloudService(Context context, boolean delayStart) {
        Intent newIntent = new Intent("com.zalvono.dscloud.START_CLOUD_SERVICE");
        // The explicit component delivers the broadcast only to CloudBroadcastReceiver in this
        // app.
        newIntent.setComponent(new ComponentName(context, CloudBroadcastReceiver.class));
        if (delayStart) {
            newIntent.putExtra("delay_start", true);
        }

        return newIntent;
    }

    public void sendBroadcastToStartCloudService() {
        sendBroadcastToStartCloudService(false);
    }

    public void sendBroadcastToStartCloudService(boolean delayStart) {
        Intent intent = generateIntentToStartCloudService(mContext, delayStart);
        mDataModelManager.sendCloudServiceBroadcastAtProperStage(intent);
    }

    public void sendBroadcastToStopCloudService() {
        Intent intent = new Intent("com.zalvono.dscloud.STOP_CLOUD_SERVICE");
        intent.setComponent(new ComponentName(mContext, CloudBroadcastReceiver.class));

        mDataModelManager.sendCloudServiceBroadcastAtProperStage(intent);
    }

}
