/*
 * Binds the connection settings screen to stored preferences and reacts once the user is done with
 * it. init looks up four preferences by key, loads the saved Wi-Fi, SSL and SSL-verification
 * values, and installs listeners that record changes or adjust dependent controls.
 * checkConnectionSetttingChanged then acts on those records: a Wi-Fi change triggers a network
 * check, and a changed SSL setting relinks connections in the background. The auto-launch entry is
 * kept only on Android O and newer.
 */
package com.zalvono.dscloud.model.preference;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceGroup;
import android.preference.PreferenceScreen;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;

import com.zalvono.dscloud.R;
import com.zalvono.dscloud.app.AppInfoHelper;
import com.zalvono.dscloud.cloudservice.CloudOperator;
import com.zalvono.dscloud.util.CloudPreference;

import dagger.Lazy;

import javax.inject.Inject;

public class ConnectionSettingPreferenceHelper {
    @Inject Context mContext;
    @Inject Activity mActivity;

    @Inject Lazy<PreferenceScreen> mLazyPreferenceScreen;
    @Inject AppInfoHelper mAppInfoHelper;

    private CheckBoxPreference prefWifi;
    private Preference prefAutoLaunch;
    private CheckBoxPreference prefSSL;
    private CheckBoxPreference prefSSLVerify;

    /**
     * Snapshot of the saved SSL settings taken in init; checkConnectionSetttingChanged compares it
     * with the checkboxes to detect a real change.
     */
    private boolean useSSL = true;
    private boolean verifySSL = false;
    /**
     * Set by the Wi-Fi listener on any change, even if the user flips the box back.
     */
    private boolean checkNetwork = false;

    @Inject
    public ConnectionSettingPreferenceHelper() {
    }

    private PreferenceScreen getPreferenceScreen() {
        return mLazyPreferenceScreen.get();
    }

    public void init() {
        {
            prefAutoLaunch = getPreferenceScreen().findPreference("auto_launch");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                prefAutoLaunch.setOnPreferenceClickListener(preference -> {
                    showMessageForAutoLaunch();
                    return true;
                });
                updateAutoLaunch();
            } else {
                // Below O the entry is detached from whichever group directly holds it, found by
                // searching down from the screen root.
                getParent(getPreferenceScreen(), prefAutoLaunch).removePreference(prefAutoLaunch);
            }
        }
        {
            prefWifi = (CheckBoxPreference) getPreferenceScreen().findPreference("wifi_only");
            prefWifi.setChecked(CloudPreference.getWifipref(mContext));

            prefWifi.setOnPreferenceChangeListener((preference, newValue) -> {
                checkNetwork = true;
                return true;
            });
        }
        {
            prefSSL = (CheckBoxPreference) getPreferenceScreen().findPreference("usessl");
            useSSL = CloudPreference.getSSLpref(mContext);
            prefSSL.setChecked(useSSL);

            // This listener only fires on user changes after init, by which point prefSSLVerify is
            // assigned below. A checkbox passes a Boolean, so the text is "true" or "false".
            prefSSL.setOnPreferenceChangeListener((preference, newValue) -> {
                prefSSLVerify.setEnabled(newValue.toString().equals("true"));
                return true;
            });
        }
        {
            prefSSLVerify = (CheckBoxPreference) getPreferenceScreen().findPreference("verifyssl");
            verifySSL = CloudPreference.getSSLVerifypref(mContext);
            prefSSLVerify.setChecked(verifySSL);
            prefSSLVerify.setEnabled(useSSL);

            prefSSLVerify.setOnPreferenceChangeListener((preference, newValue) -> {
                // Only turning verification on shows the warning; returning true in both cases
                // keeps the new value.
                if (newValue.toString().equals("true")) {
                    new AlertDialog.Builder(mContext)
                            .setTitle(R.string.verify_ssl)
                            .setMessage(R.string.str_ssl_verify_enable_warning)
                            .setPositiveButton(android.R.string.ok, null)
                            .show();
                }
                return true;
            });
        }
    }

    public void updateAutoLaunch() {
        boolean canBackgroundStartService = mAppInfoHelper.canBackgroundStartService();
        prefAutoLaunch.setSummary(canBackgroundStartService
                ? R.string.auto_launch_status_yes
                : R.string.auto_launch_status_no);
    }

    private void showMessageForAutoLaunch() {
        new AlertDialog.Builder(mActivity)
            .setTitle(R.string.auto_launch)
            .setMessage(R.string.auto_launch_details)
            .setPositiveButton(R.string.go_to_settings, (dialog, which) -> openPowerSettings())
            .setNegativeButton(R.string.cancel, (dialog, which) -> {
            })
            .show();
    }

    private void openPowerSettings() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS);
        mContext.startActivity(intent);
    }

    public void checkConnectionSetttingChanged() {
        if (checkNetwork) {
            CloudOperator.checkNetWork();
        }
        // && binds tighter than ||, so this means (SSL box differs from its snapshot) or (verify
        // box differs from its snapshot). Example: useSSL was true at init and the box is now
        // unchecked, so a relink starts. Unchecking and re-checking leaves both halves false.
        if (prefSSL != null && useSSL != prefSSL.isChecked() || prefSSLVerify != null && verifySSL != prefSSLVerify.isChecked()) {
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... params) {
                    CloudOperator.relinkConnections();
                    return null;
                }
            }.execute();
        }
    }

    /**
     * Depth-first search, by identity, for the group that directly contains the preference;
     * returns null when it is absent. Example: root holds category A, which holds the entry;
     * root's loop reaches A, recurses, matches, and returns A.
     */
    protected PreferenceGroup getParent(PreferenceGroup root, Preference preference) {
        for (int i = 0; i < root.getPreferenceCount(); i++) {
            Preference p = root.getPreference(i);
            if (p == preference) {
                return root;
            }
            if (PreferenceGroup.class.isInstance(p)) {
                PreferenceGroup parent = getParent((PreferenceGroup) p, preference);
                if (parent != null) {
                    return parent;
                }
            }
        }

        return null;
    }

    public void release() {
    }
}
