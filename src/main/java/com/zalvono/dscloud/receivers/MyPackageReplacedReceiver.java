/*
 * After the app is updated, makes sure the stored passcode is encrypted and then asks for the
 * cloud service to start. The start happens only if background service starts are allowed;
 * otherwise it logs an error.
 */
package com.zalvono.dscloud.receivers;

import android.content.Context;
import android.content.Intent;

import com.zalvono.dscloud.app.AppInfoHelper;
import com.zalvono.dscloud.cloudservice.CloudServiceHelp;
import com.zalvono.dscloud.log.SynoLog;
import com.zalvono.sylib.passcode.PasscodeCommon;

import dagger.android.DaggerBroadcastReceiver;

import javax.inject.Inject;

/**
 * Received android.intent.action.MY_PACKAGE_REPLACED broadcast message, the messages is sent by Android system after upgrade DS cloud.
 */
public class MyPackageReplacedReceiver extends DaggerBroadcastReceiver {
    private static final String LOG_TAG = MyPackageReplacedReceiver.class.getSimpleName();

    @Inject
    CloudServiceHelp mCloudServiceHelp;
    @Inject
    AppInfoHelper mAppInfoHelper;


    @Override
    public void onReceive(Context context, Intent intent) {
        // Must come first: the Dagger base class performs injection here, so both helper fields
        // are null before this call returns.
        super.onReceive(context, intent);

        if (null == intent) {
            return;
        }
        String action = intent.getAction();
        // Putting the constant first also tolerates a null action, which is simply ignored like
        // any other action.
        if (Intent.ACTION_MY_PACKAGE_REPLACED.equals(action)) {
            // Runs before the service check, so the passcode step happens even when the service
            // cannot be started.
            PasscodeCommon.makeSurePasscodeEncrypted(context);

            if(mAppInfoHelper.canBackgroundStartService())
                mCloudServiceHelp.sendBroadcastToStartCloudService();
            else
                SynoLog.e(LOG_TAG, "Can't background start service.");
        }
    }
}
