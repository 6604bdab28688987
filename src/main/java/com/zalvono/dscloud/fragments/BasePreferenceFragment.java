package com.zalvono.dscloud.fragments;

import android.app.Activity;
import android.preference.PreferenceFragment;

import dagger.android.AndroidInjection;

/**
 * Framework preference fragment that injects itself when attached, so its @Inject fields are set
 * before onCreate uses them.
 */
public class BasePreferenceFragment extends PreferenceFragment {

    @Override
    public void onAttach(Activity activity) {
        AndroidInjection.inject(this);
        super.onAttach(activity);
    }
}
