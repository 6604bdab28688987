/*
 * Fills the two fragment-injector members of an AbstractChooseLocalFolderActivity from the
 * providers given at construction. The static create method builds the injector, and injectMembers
 * hands each provided value to the matching static helper of
 * DaggerAppCompatActivity_MembersInjector.
 */
package com.zalvono.dscloud.activities;

import android.support.v4.app.Fragment;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;

import javax.inject.Provider;

public final class AbstractChooseLocalFolderActivity_MembersInjector
    implements MembersInjector<AbstractChooseLocalFolderActivity> {
  /**
   * The providers themselves are stored, not their values, so get() runs each time injectMembers
   * is called rather than once at construction.
   */
  private final Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider;
  private final Provider<DispatchingAndroidInjector<android.app.Fragment>>
      frameworkFragmentInjectorProvider;

  public AbstractChooseLocalFolderActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider,
      Provider<DispatchingAndroidInjector<android.app.Fragment>> frameworkFragmentInjectorProvider
      ) {
    this.supportFragmentInjectorProvider = supportFragmentInjectorProvider;
    this.frameworkFragmentInjectorProvider = frameworkFragmentInjectorProvider;
  }

  public static MembersInjector<AbstractChooseLocalFolderActivity> create(
      Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider,
      Provider<DispatchingAndroidInjector<android.app.Fragment>> frameworkFragmentInjectorProvider
      ) {
    return new AbstractChooseLocalFolderActivity_MembersInjector(
      supportFragmentInjectorProvider, frameworkFragmentInjectorProvider);
  }

  @Override
  public void injectMembers(AbstractChooseLocalFolderActivity instance) {
    // The support-library injector is set first, then the framework one, and each value is fetched
    // from its provider only at this point.
    DaggerAppCompatActivity_MembersInjector.injectSupportFragmentInjector(
        instance, supportFragmentInjectorProvider.get());
    DaggerAppCompatActivity_MembersInjector.injectFrameworkFragmentInjector(
        instance, frameworkFragmentInjectorProvider.get());
  }
}
