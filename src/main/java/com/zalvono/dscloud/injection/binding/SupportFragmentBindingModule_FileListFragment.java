/*
 * Maps FileListFragment to its subcomponent builder in the support-fragment injector map. When a
 * FileListFragment is injected, the builder is seeded with it, and FileListFragmentInstanceModule
 * exposes it as the support Fragment type.
 */
package com.zalvono.dscloud.injection.binding;

import android.support.v4.app.Fragment;

import com.zalvono.dscloud.fragments.FileListFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.android.support.FragmentKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = SupportFragmentBindingModule_FileListFragment.FileListFragmentSubcomponent.class)
public abstract class SupportFragmentBindingModule_FileListFragment {
	private SupportFragmentBindingModule_FileListFragment() {
	}

	/**
	 * Keyed with the support FragmentKey, so this entry lands in the support-library map, not the
	 * framework one.
	 */
	@Binds
	@IntoMap
	@FragmentKey(FileListFragment.class)
	abstract AndroidInjector.Factory<? extends Fragment> bindAndroidInjectorFactory(FileListFragmentSubcomponent.Builder builder);

	/**
	 * Built anew per injected fragment instance.
	 */
	@Subcomponent(modules = SupportFragmentBindingModule.FileListFragmentInstanceModule.class)
	public interface FileListFragmentSubcomponent extends AndroidInjector<FileListFragment> {
		@Subcomponent.Builder
		abstract class Builder extends AndroidInjector.Builder<FileListFragment> { }
	}
}
