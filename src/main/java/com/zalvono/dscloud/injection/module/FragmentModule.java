/*
 * Derives the FragmentManager and the host Activity from a Fragment that the component must bind,
 * and pulls in ActivityModule so activity-level bindings are also available.
 */
package com.zalvono.dscloud.injection.module;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;

import dagger.Provides;

@dagger.Module(includes = {ActivityModule.class})
public interface FragmentModule {
    @Provides
    static FragmentManager getFragmentManager(Fragment fragment) {
        // getFragmentManager can return null while the fragment is not attached, and the factory's
        // null check then throws.
        return fragment.getFragmentManager();
    }
    @Provides
    static Activity getActivity(Fragment fragment) {
        // Like getFragmentManager, this depends on the fragment being attached when the binding is
        // resolved.
        return fragment.getActivity();
    }
}
