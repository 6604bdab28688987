package com.zalvono.dscloud.injection.binding;

import android.app.Fragment;

import com.zalvono.dscloud.fragments.ShareAnalyticsFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.android.FragmentKey;
import dagger.multibindings.IntoMap;

/**
 * This module binds fragment's injector factory with its fragment type {@link ShareAnalyticsFragment}.
 * The injector factory is put into the injector map under the key {@link ShareAnalyticsFragment}.
 * Its subcomponent installs {@link FragmentBindingModule.ShareAnalyticFragmentFragmentInstanceModule}.
 */
@Module(subcomponents = FragmentBindingModule_ShareAnalyticFragment.ShareAnalyticsFragmentSubcomponent.class)
public abstract class FragmentBindingModule_ShareAnalyticFragment {
	/**
	 * Private constructor: this class only carries abstract binding declarations and is never
	 * instantiated.
	 */
	private FragmentBindingModule_ShareAnalyticFragment() {
	}

	/**
	 * The key is the framework android.app.Fragment type, so this factory goes into the
	 * framework-fragment injector map, not the support one.
	 */
	@Binds
	@IntoMap
	@FragmentKey(ShareAnalyticsFragment.class)
	abstract AndroidInjector.Factory<? extends Fragment> bindAndroidInjectorFactory(ShareAnalyticsFragmentSubcomponent.Builder builder);

	/**
	 * Each injected ShareAnalyticsFragment gets its own subcomponent built through this builder.
	 */
	@Subcomponent(modules = FragmentBindingModule.ShareAnalyticFragmentFragmentInstanceModule.class)
	public interface ShareAnalyticsFragmentSubcomponent extends AndroidInjector<ShareAnalyticsFragment> {
		@Subcomponent.Builder
		abstract class Builder extends AndroidInjector.Builder<ShareAnalyticsFragment> { }
	}
}
