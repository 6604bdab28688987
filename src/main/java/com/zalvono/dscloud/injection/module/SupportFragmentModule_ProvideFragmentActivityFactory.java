/*
 * Supplies the support FragmentActivity that hosts a Fragment. get takes the fragment from the
 * stored provider, passes it to SupportFragmentModule.provideFragmentActivity, and rejects a null
 * result. Because the fragment is resolved on every get, the result reflects whether the fragment
 * is attached at that moment, not at construction.
 */
package com.zalvono.dscloud.injection.module;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SupportFragmentModule_ProvideFragmentActivityFactory implements Factory<FragmentActivity> {
  private final Provider<Fragment> fragmentProvider;

  public SupportFragmentModule_ProvideFragmentActivityFactory(Provider<Fragment> fragmentProvider) {
    this.fragmentProvider = fragmentProvider;
  }

  @Override
  public FragmentActivity get() {
    return provideInstance(fragmentProvider);
  }

  public static FragmentActivity provideInstance(Provider<Fragment> fragmentProvider) {
    return proxyProvideFragmentActivity(fragmentProvider.get());
  }

  public static SupportFragmentModule_ProvideFragmentActivityFactory create(Provider<Fragment> fragmentProvider) {
    return new SupportFragmentModule_ProvideFragmentActivityFactory(fragmentProvider);
  }

  public static FragmentActivity proxyProvideFragmentActivity(Fragment fragment) {
    // A detached fragment yields null here, which becomes a NullPointerException.
    return Preconditions.checkNotNull(SupportFragmentModule.provideFragmentActivity(fragment), "Cannot return null from a non-@Nullable @Provides method");
  }
}
