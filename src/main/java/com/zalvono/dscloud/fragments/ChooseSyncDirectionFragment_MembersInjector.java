/*
 * Gives a ChooseSyncDirectionFragment the injector it uses for its child fragments. injectMembers
 * takes a DispatchingAndroidInjector from the stored provider and passes it to DaggerFragment's
 * member injection.
 */
package com.zalvono.dscloud.fragments;

import android.support.v4.app.Fragment;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerFragment_MembersInjector;

import javax.inject.Provider;

public final class ChooseSyncDirectionFragment_MembersInjector
    implements MembersInjector<ChooseSyncDirectionFragment> {
  private final Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider;

  public ChooseSyncDirectionFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider) {
    this.childFragmentInjectorProvider = childFragmentInjectorProvider;
  }

  public static MembersInjector<ChooseSyncDirectionFragment> create(
      Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider) {
    return new ChooseSyncDirectionFragment_MembersInjector(childFragmentInjectorProvider);
  }

  @Override
  public void injectMembers(ChooseSyncDirectionFragment instance) {
    // get() runs on each call, so every fragment injected receives whatever instance the
    // provider's scope yields at that moment.
    DaggerFragment_MembersInjector.injectChildFragmentInjector(
        instance, childFragmentInjectorProvider.get());
  }
}
