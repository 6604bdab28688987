/*
 * Sets up injection for four support-library fragments. Each one gets a small instance module that
 * binds it as the support Fragment type and includes SupportFragmentModule, plus a contributed
 * injector that installs that module. Inside each fragment's subcomponent, a request for Fragment
 * therefore resolves to the fragment being injected.
 */
package com.zalvono.dscloud.injection.binding;

import android.support.v4.app.Fragment;

import com.zalvono.dscloud.fragments.ChangeSessionOptionsFragment;
import com.zalvono.dscloud.fragments.ChooseMaxSizeFragment;
import com.zalvono.dscloud.fragments.ChooseSyncDirectionFragment;
import com.zalvono.dscloud.fragments.FileListFragment;
import com.zalvono.dscloud.injection.module.SupportFragmentModule;

import dagger.Binds;
import dagger.Module;
import dagger.android.ContributesAndroidInjector;

@Module
public abstract class SupportFragmentBindingModule {
	@Module(includes = SupportFragmentModule.class)
	public interface FileListFragmentInstanceModule {
		@Binds Fragment provideFragment(FileListFragment fragment);
	}

	@Module(includes = SupportFragmentModule.class)
	public interface ChangeSessionOptionsFragmentInstanceModule {
		@Binds Fragment provideFragment(ChangeSessionOptionsFragment fragment);
	}

	@Module(includes = SupportFragmentModule.class)
	public interface ChooseSyncDirectionFragmentInstanceModule {
		@Binds Fragment provideFragment(ChooseSyncDirectionFragment fragment);
	}

	@Module(includes = SupportFragmentModule.class)
	public interface ChooseMaxSizeFragmentInstanceModule {
		@Binds
		Fragment provideFragment(ChooseMaxSizeFragment fragment);
	}

	/**
	 * Each abstract method yields one subcomponent and one injector map entry keyed by its return
	 * type. The method is never implemented; what matters is the return type and the module list.
	 */
	@ContributesAndroidInjector(
			modules = FileListFragmentInstanceModule.class)
	abstract FileListFragment fileListFragment();

	@ContributesAndroidInjector(
			modules = ChangeSessionOptionsFragmentInstanceModule.class)
	abstract ChangeSessionOptionsFragment changeSessionOptionsFragment();

	@ContributesAndroidInjector(
			modules = ChooseSyncDirectionFragmentInstanceModule.class)
	abstract ChooseSyncDirectionFragment chooseSyncDirectionFragment();

	@ContributesAndroidInjector(
			modules = ChooseMaxSizeFragmentInstanceModule.class)
	abstract ChooseMaxSizeFragment chooseMaxSizeFragment();
}
