/*
 * Puts the ChooseSyncDirectionFragment injector into the support-fragment injector map. The lookup
 * key is the fragment class, and the value is the subcomponent builder. Injecting that fragment
 * seeds a fresh subcomponent with it, and ChooseSyncDirectionFragmentInstanceModule binds it as
 * Fragment there.
 */
package com.zalvono.dscloud.injection.binding;

import android.support.v4.app.Fragment;

import com.zalvono.dscloud.fragments.ChooseSyncDirectionFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.android.support.FragmentKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = SupportFragmentBindingModule_ChooseSyncDirectionFragment.ChooseSyncDirectionFragmentSubcomponent.class)
public abstract class SupportFragmentBindingModule_ChooseSyncDirectionFragment {
	private SupportFragmentBindingModule_ChooseSyncDirectionFragment() {
	}

	/**
	 * Binds the subcomponent builder as the map value; its key must stay unique among support
	 * fragment entries.
	 */
	@Binds
	@IntoMap
	@FragmentKey(ChooseSyncDirectionFragment.class)
	abstract AndroidInjector.Factory<? extends Fragment> bindAndroidInjectorFactory(
			ChooseSyncDirectionFragmentSubcomponent.Builder builder);

	/**
	 * A separate subcomponent is created for every injected instance of this fragment.
	 */
	@Subcomponent(modules = SupportFragmentBindingModule.ChooseSyncDirectionFragmentInstanceModule.class)
	public interface ChooseSyncDirectionFragmentSubcomponent extends AndroidInjector<ChooseSyncDirectionFragment> {
		@Subcomponent.Builder
		abstract class Builder extends AndroidInjector.Builder<ChooseSyncDirectionFragment> { }
	}
}
