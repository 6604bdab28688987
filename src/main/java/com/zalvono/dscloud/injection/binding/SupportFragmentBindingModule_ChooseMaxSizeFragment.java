package com.zalvono.dscloud.injection.binding;

import android.support.v4.app.Fragment;

import com.zalvono.dscloud.fragments.ChooseMaxSizeFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.android.support.FragmentKey;
import dagger.multibindings.IntoMap;

/**
 * This module binds fragment's injector factory with its fragment type {@link ChooseMaxSizeFragment}.
 * The injector factory is put into the injector map under the key {@link ChooseMaxSizeFragment}.
 * Its subcomponent installs {@link SupportFragmentBindingModule.ChooseMaxSizeFragmentInstanceModule}.
 */
@Module(subcomponents = SupportFragmentBindingModule_ChooseMaxSizeFragment.ChooseMaxSizeFragmentSubcomponent.class)
public abstract class SupportFragmentBindingModule_ChooseMaxSizeFragment {
    /**
     * Never instantiated; the class only holds the abstract binding.
     */
    private SupportFragmentBindingModule_ChooseMaxSizeFragment() {
    }

    /**
     * Support FragmentKey, matching android.support.v4.app.Fragment in the return type; the
     * framework key would file this factory in the other map.
     */
    @Binds
    @IntoMap
    @FragmentKey(ChooseMaxSizeFragment.class)
    abstract AndroidInjector.Factory<? extends Fragment> bindAndroidInjectorFactory(ChooseMaxSizeFragmentSubcomponent.Builder builder);

    @Subcomponent(modules = SupportFragmentBindingModule.ChooseMaxSizeFragmentInstanceModule.class)
    public interface ChooseMaxSizeFragmentSubcomponent extends AndroidInjector<ChooseMaxSizeFragment> {
        /**
         * The builder receives the fragment instance and binds it as ChooseMaxSizeFragment inside
         * the subcomponent.
         */
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<ChooseMaxSizeFragment> {}
    }
}
