/*
 * Adds the ChangeSessionOptionsFragment injector to the support-fragment injector map. The map key
 * is the fragment class, and the value is the subcomponent builder, which acts as the injector
 * factory. When that fragment is injected, the subcomponent is seeded with it and installs
 * ChangeSessionOptionsFragmentInstanceModule.
 */
package com.zalvono.dscloud.injection.binding;

import android.support.v4.app.Fragment;

import com.zalvono.dscloud.fragments.ChangeSessionOptionsFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.android.support.FragmentKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = SupportFragmentBindingModule_ChangeSessionOptionsFragment.ChangeSessionOptionsFragmentSubcomponent.class)
public abstract class SupportFragmentBindingModule_ChangeSessionOptionsFragment {
	private SupportFragmentBindingModule_ChangeSessionOptionsFragment() {
	}

	/**
	 * Uses dagger.android.support.FragmentKey, which matches the support Fragment type used for
	 * the map value.
	 */
	@Binds
	@IntoMap
	@FragmentKey(ChangeSessionOptionsFragment.class)
	abstract AndroidInjector.Factory<? extends Fragment> bindAndroidInjectorFactory(ChangeSessionOptionsFragmentSubcomponent.Builder builder);

	/**
	 * A new subcomponent is built for each fragment instance injected.
	 */
	@Subcomponent(modules = SupportFragmentBindingModule.ChangeSessionOptionsFragmentInstanceModule.class)
	public interface ChangeSessionOptionsFragmentSubcomponent extends AndroidInjector<ChangeSessionOptionsFragment> {
		@Subcomponent.Builder
		abstract class Builder extends AndroidInjector.Builder<ChangeSessionOptionsFragment> { }
	}
}
