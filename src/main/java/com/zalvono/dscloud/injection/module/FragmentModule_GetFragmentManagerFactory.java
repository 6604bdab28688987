/*
 * Factory for the FragmentManager binding. get() resolves the Fragment and asks
 * FragmentModule.getFragmentManager for its manager, and the static create() and proxy methods
 * expose the same chain.
 */
package com.zalvono.dscloud.injection.module;

import android.app.Fragment;
import android.app.FragmentManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FragmentModule_GetFragmentManagerFactory implements Factory<FragmentManager> {
  /**
   * Supplies the fragment whose manager is returned; it is resolved on every call.
   */
  private final Provider<Fragment> fragmentProvider;

  public FragmentModule_GetFragmentManagerFactory(Provider<Fragment> fragmentProvider) {
    this.fragmentProvider = fragmentProvider;
  }

  @Override
  public FragmentManager get() {
    return provideInstance(fragmentProvider);
  }

  public static FragmentManager provideInstance(Provider<Fragment> fragmentProvider) {
    return proxyGetFragmentManager(fragmentProvider.get());
  }

  public static FragmentModule_GetFragmentManagerFactory create(Provider<Fragment> fragmentProvider) {
    return new FragmentModule_GetFragmentManagerFactory(fragmentProvider);
  }

  public static FragmentManager proxyGetFragmentManager(Fragment fragment) {
    // An unattached fragment gives null here, and the check turns that into an immediate
    // exception.
    return Preconditions.checkNotNull(
        FragmentModule.getFragmentManager(fragment),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
