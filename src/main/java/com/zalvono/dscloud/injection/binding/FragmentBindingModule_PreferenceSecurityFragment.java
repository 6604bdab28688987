/*
 * Connects TabletSettingActivity.PrefsSecurityFragment to Dagger's fragment injection. The class
 * keys an entry in the fragment injector map. The entry's value is the builder of
 * PrefsSecurityFragmentSubcomponent, which injects one fragment instance at a time.
 */
package com.zalvono.dscloud.injection.binding;

import android.app.Fragment;

import com.zalvono.dscloud.activities.TabletSettingActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.android.FragmentKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = FragmentBindingModule_PreferenceSecurityFragment.PrefsSecurityFragmentSubcomponent.class)
public abstract class FragmentBindingModule_PreferenceSecurityFragment {
    private FragmentBindingModule_PreferenceSecurityFragment() {}

    /**
     * Only one factory may exist for this key in a parent component; a duplicate entry for
     * PrefsSecurityFragment makes Dagger reject the graph.
     */
    @Binds
    @IntoMap
    @FragmentKey(TabletSettingActivity.PrefsSecurityFragment.class)
    abstract AndroidInjector.Factory<? extends Fragment>
    bindAndroidInjectorFactory(PrefsSecurityFragmentSubcomponent.Builder builder);

    /**
     * The child's bindings come from FragmentBindingModule.PrefsSecurityFragmentInstanceModule,
     * which includes PreferenceFragmentModule.
     */
    @Subcomponent(modules = FragmentBindingModule.PrefsSecurityFragmentInstanceModule.class)
    public interface PrefsSecurityFragmentSubcomponent extends AndroidInjector<TabletSettingActivity.PrefsSecurityFragment> {
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<TabletSettingActivity.PrefsSecurityFragment> {}
    }

}
