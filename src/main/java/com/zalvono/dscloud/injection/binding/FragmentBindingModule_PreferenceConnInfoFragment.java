/*
 * Registers TabletSettingActivity.ConnInfoFragment in Dagger's fragment injector map. The value is
 * ConnInfoFragmentSubcomponent.Builder. The builder is seeded with the fragment and builds a
 * subcomponent over FragmentBindingModule.ConnInfoFragmentInstanceModule, which also binds the
 * fragment as a PreferenceFragment.
 */
package com.zalvono.dscloud.injection.binding;

import android.app.Fragment;

import com.zalvono.dscloud.activities.TabletSettingActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.android.FragmentKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = FragmentBindingModule_PreferenceConnInfoFragment.ConnInfoFragmentSubcomponent.class)
public abstract class FragmentBindingModule_PreferenceConnInfoFragment {
    private FragmentBindingModule_PreferenceConnInfoFragment() {
    }

    /**
     * The key type is the framework android.app.Fragment, which PreferenceFragment extends, so
     * this map serves framework fragments only.
     */
    @Binds
    @IntoMap
    @FragmentKey(TabletSettingActivity.ConnInfoFragment.class)
    abstract AndroidInjector.Factory<? extends Fragment>
    bindAndroidInjectorFactory(ConnInfoFragmentSubcomponent.Builder builder);

    @Subcomponent(modules = FragmentBindingModule.ConnInfoFragmentInstanceModule.class)
    public interface ConnInfoFragmentSubcomponent extends AndroidInjector<TabletSettingActivity.ConnInfoFragment> {
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<TabletSettingActivity.ConnInfoFragment> {
        }
    }

}
