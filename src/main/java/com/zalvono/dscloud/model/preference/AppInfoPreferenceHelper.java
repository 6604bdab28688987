/*
 * Fills in the summary of the "key_version" preference with the app's version name from
 * PackageUtils. The preference screen is reached through an injected Lazy, so it is first obtained
 * when init runs, after injection has set both fields.
 */
package com.zalvono.dscloud.model.preference;

import android.content.Context;
import android.preference.PreferenceScreen;

import com.zalvono.sylib.util.PackageUtils;

import dagger.Lazy;

import javax.inject.Inject;

public class AppInfoPreferenceHelper {
    private static final String KEY_VERSIONS = "key_version";

    @Inject Context mContext;
    @Inject Lazy<PreferenceScreen> mLazyPreferenceScreen;

    private PreferenceScreen prefVersion;

    @Inject
    public AppInfoPreferenceHelper() {
    }

    private PreferenceScreen getPreferenceScreen() {
        return mLazyPreferenceScreen.get();
    }

    public void init() {
        prefVersion = (PreferenceScreen) getPreferenceScreen().findPreference(KEY_VERSIONS);

        prefVersion.setSummary(PackageUtils.getVersionName(mContext));
    }

    public void release() {
    }
}
