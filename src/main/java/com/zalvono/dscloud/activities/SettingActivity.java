/*
 * Shows the app's settings screen and picks one of two preference layouts, depending on whether it
 * was opened from login. onCreate binds to the cloud service and sets up the action bar. It reads
 * the from_login extra and, outside the login case, starts four preference helpers. onResume
 * refreshes connection status and auto-launch only outside the login case. onDestroy reports
 * changed settings, releases the helpers, unbinds the service and then calls the superclass. The
 * injected helpers are used right after super.onCreate, so they must already be set by then.
 */
package com.zalvono.dscloud.activities;

import android.app.ActionBar;
import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.IBinder;
import android.view.MenuItem;

import com.zalvono.dscloud.R;
import com.zalvono.dscloud.cloudservice.CloudOperator;
import com.zalvono.dscloud.model.preference.AppInfoPreferenceHelper;
import com.zalvono.dscloud.model.preference.ConnectionSettingPreferenceHelper;
import com.zalvono.dscloud.model.preference.NotificationPreferenceHelper;
import com.zalvono.dscloud.model.setting.ConnectionPreferenceHelper;

import javax.inject.Inject;

public class SettingActivity extends BaseSettingsActivity {

    @Inject
    Context mContext;
    @Inject
    ConnectionPreferenceHelper mConnectionPreferenceHelper;
    @Inject
    AppInfoPreferenceHelper mAppInfoPreferenceHelper;
    @Inject
    NotificationPreferenceHelper mNotificationPreferenceHelper;
    @Inject
    ConnectionSettingPreferenceHelper mConnectionSettingPreferenceHelper;

    /**
     * Holds the choice read from the intent, so that onResume makes the same choice as onCreate
     * without reading the intent again.
     */
    private boolean isFromLogin = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This helper is started before the branch on isFromLogin, so it runs in both layouts,
        // while the other three helpers are started only in the full layout.
        mConnectionPreferenceHelper.init();

        // To prevent the activity to show black when scroll
        getListView().setCacheColorHint(0);

        // Both callbacks ignore connection events; the binding is held only so that the service
        // stays bound until onDestroy unbinds it.
        CloudOperator.bindService(mContext, new ServiceConnection() {

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
            }

        });

        // set action bar background and up navigation
        ActionBar actionBar = getActionBar();
        if(actionBar != null) {
            actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.bg_header3)));
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // If the extra is missing, the default of false selects the full preference layout.
        if (getIntent() != null) {
            // from_login is true when the activity is triggered from Login activity
            isFromLogin = getIntent().getBooleanExtra("from_login", false);
        }

        if (isFromLogin) {
            addPreferencesFromResource(R.xml.preferences_no_login);
        } else {
            addPreferencesFromResource(R.xml.preferences);
            // These calls come after addPreferencesFromResource, so the preferences they set up
            // are already part of the screen.
            mConnectionPreferenceHelper.setupAllConnectionPreference();
            mConnectionPreferenceHelper.setStatusSummery();
            mAppInfoPreferenceHelper.init();
            mNotificationPreferenceHelper.init();
            mConnectionSettingPreferenceHelper.init();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // In the login layout the full connection and auto-launch preferences were never loaded,
        // so nothing is refreshed.
        if (!isFromLogin) {
            if (mConnectionPreferenceHelper != null) {
                mConnectionPreferenceHelper.setStatusSummery();
            }
            mConnectionSettingPreferenceHelper.updateAutoLaunch();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Changed settings are handed on to the service while it is still bound.
        mConnectionSettingPreferenceHelper.checkConnectionSetttingChanged();
        mNotificationPreferenceHelper.checkNotificationIfChanged();

        // The helpers are released only after the change checks above have run, since those checks
        // need them.
        mConnectionSettingPreferenceHelper.release();
        mNotificationPreferenceHelper.release();
        mAppInfoPreferenceHelper.release();

        CloudOperator.unbindFromService(mContext);
        if (mConnectionPreferenceHelper != null) {
            mConnectionPreferenceHelper.release();
        }
        // The superclass is called last, so every helper and the service binding are dealt with
        // while the activity is still whole.
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        // Closes the screen, and the method still returns the superclass result because break
        // leaves the switch without returning.
        case android.R.id.home: // Action bar up button
            finish();
            break;
        }

        return super.onOptionsItemSelected(item);
    }
}
