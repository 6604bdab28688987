/*
 * Injects a ChooseMaxSizeFragment, which declares no injectable fields of its own. injectMembers
 * therefore only passes the child-fragment injector to the DaggerFragment base.
 */
package com.zalvono.dscloud.fragments;

import android.support.v4.app.Fragment;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerFragment_MembersInjector;

import javax.inject.Provider;

public final class ChooseMaxSizeFragment_MembersInjector implements MembersInjector<ChooseMaxSizeFragment> {
  private final Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider;

  public ChooseMaxSizeFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider) {
    this.childFragmentInjectorProvider = childFragmentInjectorProvider;
  }

  /**
   * Only stores the provider; nothing is fetched until injectMembers is called.
   */
  public static MembersInjector<ChooseMaxSizeFragment> create(
      Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider) {
    return new ChooseMaxSizeFragment_MembersInjector(childFragmentInjectorProvider);
  }

  @Override
  public void injectMembers(ChooseMaxSizeFragment instance) {
    // Calls get() on each injection, so each fragment receives whatever the provider returns at
    // that moment.
    DaggerFragment_MembersInjector.injectChildFragmentInjector(instance, childFragmentInjectorProvider.get());
  }
}
