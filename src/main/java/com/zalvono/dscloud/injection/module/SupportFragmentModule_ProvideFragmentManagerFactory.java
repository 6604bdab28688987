/*
 * Supplies a support Fragment's FragmentManager. get fetches the fragment from the stored
 * provider, calls SupportFragmentModule.provideFragmentManager, and rejects a null result. The
 * fragment is resolved anew on each get, so the manager reflects the fragment's state at call
 * time.
 */
package com.zalvono.dscloud.injection.module;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SupportFragmentModule_ProvideFragmentManagerFactory implements Factory<FragmentManager> {
  private final Provider<Fragment> fragmentProvider;

  public SupportFragmentModule_ProvideFragmentManagerFactory(Provider<Fragment> fragmentProvider) {
    this.fragmentProvider = fragmentProvider;
  }

  @Override
  public FragmentManager get() {
    return provideInstance(fragmentProvider);
  }

  public static FragmentManager provideInstance(Provider<Fragment> fragmentProvider) {
    return proxyProvideFragmentManager(fragmentProvider.get());
  }

  public static SupportFragmentModule_ProvideFragmentManagerFactory create(Provider<Fragment> fragmentProvider) {
    return new SupportFragmentModule_ProvideFragmentManagerFactory(fragmentProvider);
  }

  public static FragmentManager proxyProvideFragmentManager(Fragment fragment) {
    // If the fragment has no manager at that point, the null check throws with this message.
    return Preconditions.checkNotNull(SupportFragmentModule.provideFragmentManager(fragment), "Cannot return null from a non-@Nullable @Provides method");
  }
}
