/*
 * Configures a PreferenceFragment-based graph: it reuses FragmentModule's bindings and exposes the
 * fragment's PreferenceManager and PreferenceScreen.
 */
package com.zalvono.dscloud.injection.module;

import android.app.Fragment;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;

import dagger.Binds;
import dagger.Provides;

@dagger.Module(includes = FragmentModule.class)
public interface PreferenceFragmentModule {

    /**
     * Lets anything that needs a plain Fragment receive the PreferenceFragment instance.
     */
    @Binds
    Fragment providerFragment(PreferenceFragment fragment);

    @Provides
    static PreferenceManager providerPreferenceManager(PreferenceFragment fragment) {
        return fragment.getPreferenceManager();
    }

    /**
     * Read when requested, so if the fragment has no screen set yet, the factory's null check
     * fails.
     */
    @Provides
    static PreferenceScreen providerPreferenceScreen(PreferenceFragment fragment) {
        return fragment.getPreferenceScreen();
    }
}
