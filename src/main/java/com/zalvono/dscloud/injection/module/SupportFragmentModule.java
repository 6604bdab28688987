/*
 * Derives activity-level objects from a support Fragment, so ActivityModule's bindings work inside
 * fragment graphs.
 */
package com.zalvono.dscloud.injection.module;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import dagger.Binds;
import dagger.Provides;

@dagger.Module(includes = ActivityModule.class)
public interface SupportFragmentModule {

    /**
     * Exposes the host as a plain Activity.
     */
    @Binds
    Activity provideActivity(FragmentActivity activity);

    @Provides
    static FragmentActivity provideFragmentActivity(Fragment fragment) {
        // Returns null when the fragment is not attached, and the factory then throws.
        return fragment.getActivity();
    }

    @Provides
    static FragmentManager provideFragmentManager(Fragment fragment) {
        return fragment.getFragmentManager();
    }
}
