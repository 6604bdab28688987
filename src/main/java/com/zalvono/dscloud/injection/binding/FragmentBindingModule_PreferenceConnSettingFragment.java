/*
 * Makes TabletSettingActivity.ConnSettingFragment injectable. The parent component gains
 * ConnSettingFragmentSubcomponent. Its builder is stored under the fragment's class as the
 * AndroidInjector.Factory. Each injection builds a child seeded with that fragment instance.
 */
package com.zalvono.dscloud.injection.binding;

import android.app.Fragment;

import com.zalvono.dscloud.activities.TabletSettingActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.android.FragmentKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = FragmentBindingModule_PreferenceConnSettingFragment.ConnSettingFragmentSubcomponent.class)
public abstract class FragmentBindingModule_PreferenceConnSettingFragment {
    private FragmentBindingModule_PreferenceConnSettingFragment() {
    }

    @Binds
    @IntoMap
    @FragmentKey(TabletSettingActivity.ConnSettingFragment.class)
    abstract AndroidInjector.Factory<? extends Fragment>
    bindAndroidInjectorFactory(ConnSettingFragmentSubcomponent.Builder builder);

    /**
     * Uses FragmentBindingModule.ConnSettingFragmentInstanceModule, so PreferenceFragmentModule's
     * bindings see this fragment as a PreferenceFragment.
     */
    @Subcomponent(modules = FragmentBindingModule.ConnSettingFragmentInstanceModule.class)
    public interface ConnSettingFragmentSubcomponent extends AndroidInjector<TabletSettingActivity.ConnSettingFragment> {
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<TabletSettingActivity.ConnSettingFragment> {}
    }

}
