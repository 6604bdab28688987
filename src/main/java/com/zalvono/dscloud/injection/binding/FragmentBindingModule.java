/*
 * Declares Dagger injectors for four preference fragments: ShareAnalyticsFragment and three
 * fragments nested in TabletSettingActivity. For each abstract method, dagger.android builds a
 * subcomponent and an injector-map entry keyed by the returned fragment class, using the named
 * instance module. Each instance module binds its fragment as a PreferenceFragment and includes
 * PreferenceFragmentModule, so that shared module works against the general type whichever
 * fragment is being injected. The abstract methods are never called. The per-fragment modules in
 * this package reuse these instance modules.
 */
package com.zalvono.dscloud.injection.binding;

import android.preference.PreferenceFragment;

import com.zalvono.dscloud.activities.TabletSettingActivity;
import com.zalvono.dscloud.fragments.ShareAnalyticsFragment;
import com.zalvono.dscloud.injection.module.PreferenceFragmentModule;

import dagger.Binds;
import dagger.android.ContributesAndroidInjector;

@dagger.Module
public abstract class FragmentBindingModule {

    // region - ContributesAndroidInjector

    @ContributesAndroidInjector(modules = ShareAnalyticFragmentFragmentInstanceModule.class)
    abstract ShareAnalyticsFragment shareAnalyticFragment();

    /**
     * The nested fragment classes are keyed by their own class, so each needs its own entry here
     * rather than sharing TabletSettingActivity's injector.
     */
    @ContributesAndroidInjector(modules = ConnInfoFragmentInstanceModule.class)
    abstract TabletSettingActivity.ConnInfoFragment preferenceConnInfoFragment();

    @ContributesAndroidInjector(modules = ConnSettingFragmentInstanceModule.class)
    abstract TabletSettingActivity.ConnSettingFragment preferenceConnSettingFragment();

    @ContributesAndroidInjector(modules = PrefsSecurityFragmentInstanceModule.class)
    abstract TabletSettingActivity.PrefsSecurityFragment preferenceSecurityFragment();

    // endregion


    // region - Module

    @dagger.Module(includes = PreferenceFragmentModule.class)
    public interface ShareAnalyticFragmentFragmentInstanceModule {
        /**
         * Binding the concrete fragment as PreferenceFragment is visible only inside that
         * fragment's subcomponent. Because of that, the four PreferenceFragment bindings here do
         * not clash.
         */
        @Binds PreferenceFragment providePreferenceFragment(ShareAnalyticsFragment shareAnalyticsFragment);
    }

    @dagger.Module(includes = PreferenceFragmentModule.class)
    public interface ConnInfoFragmentInstanceModule {
        @Binds PreferenceFragment providePreferenceFragment(TabletSettingActivity.ConnInfoFragment connInfoFragment);
    }

    @dagger.Module(includes = PreferenceFragmentModule.class)
    public interface ConnSettingFragmentInstanceModule {
        @Binds PreferenceFragment providePreferenceFragment(TabletSettingActivity.ConnSettingFragment connSettingFragment);
    }

    @dagger.Module(includes = PreferenceFragmentModule.class)
    public interface PrefsSecurityFragmentInstanceModule {
        /**
         * PrefsSecurityFragment's module is paired with the method named
         * preferenceSecurityFragment and with FragmentBindingModule_PreferenceSecurityFragment.
         */
        @Binds PreferenceFragment providePreferenceFragment(TabletSettingActivity.PrefsSecurityFragment prefsSecurityFragment);
    }

    // endregion

}
