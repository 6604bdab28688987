/*
 * Loads the two notification checkboxes from stored preferences and records whether the user
 * changed either one. init must run first so the listeners are in place.
 * checkNotificationIfChanged then asks CloudOperator to recheck notifications when either flag is
 * set.
 */
package com.zalvono.dscloud.model.preference;

import android.content.Context;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceScreen;

import com.zalvono.dscloud.cloudservice.CloudOperator;
import com.zalvono.dscloud.util.CloudPreference;

import dagger.Lazy;

import javax.inject.Inject;

public class NotificationPreferenceHelper {
    @Inject Context mContext;
    @Inject Lazy<PreferenceScreen> mLazyPreferenceScreen;

    private CheckBoxPreference prefNoti;
    private CheckBoxPreference prefFileNoti;

    /**
     * Set on any change and not cleared in this class, so toggling a box twice still counts as a
     * change.
     */
    private boolean checkNotification = false;
    private boolean checkFileNotification = false;

    @Inject
    public NotificationPreferenceHelper() {
    }

    private PreferenceScreen getPreferenceScreen() {
        return mLazyPreferenceScreen.get();
    }

    public void init() {
        // show notification
        {
            prefNoti = (CheckBoxPreference) getPreferenceScreen().findPreference("show_notification");
            prefNoti.setChecked(CloudPreference.getNotipref(mContext));

            // Returning true lets the checkbox keep the new value.
            prefNoti.setOnPreferenceChangeListener((preference, newValue) -> {
                checkNotification = true;
                return true;
            });
        }
        // file notification
        {
            prefFileNoti = (CheckBoxPreference) getPreferenceScreen().findPreference("file_update_notification");
            prefFileNoti.setChecked(CloudPreference.getFileNotipref(mContext));

            prefFileNoti.setOnPreferenceChangeListener((preference, newValue) -> {
                checkFileNotification = true;
                return true;
            });
        }
    }

    /**
     * check notification config and execute CloudOperator.checkNotification() if it's changed
     */
    public void checkNotificationIfChanged() {
        // No old value is kept. Turning show_notification off and then on again still leaves
        // checkNotification true and triggers the check.
        if (checkNotification || checkFileNotification) {
            CloudOperator.checkNotification();
        }
    }

    public void release() {
    }
}
