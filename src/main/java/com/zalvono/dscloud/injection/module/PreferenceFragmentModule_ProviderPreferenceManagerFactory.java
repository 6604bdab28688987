/*
 * Supplies the PreferenceManager of a PreferenceFragment. get pulls the fragment from the stored
 * provider, hands it to PreferenceFragmentModule.providerPreferenceManager, and null-checks the
 * result. create and the constructor only store the provider, so the fragment is untouched until
 * get is called. The static provideInstance and proxy methods let callers do the same work without
 * a factory object.
 */
package com.zalvono.dscloud.injection.module;

import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PreferenceFragmentModule_ProviderPreferenceManagerFactory implements Factory<PreferenceManager> {
  /**
   * Queried anew on each get, so the manager comes from whatever fragment the provider returns at
   * that moment.
   */
  private final Provider<PreferenceFragment> preferenceFragmentProvider;

  public PreferenceFragmentModule_ProviderPreferenceManagerFactory(Provider<PreferenceFragment> preferenceFragmentProvider) {
    this.preferenceFragmentProvider = preferenceFragmentProvider;
  }

  @Override
  public PreferenceManager get() {
    return provideInstance(preferenceFragmentProvider);
  }

  public static PreferenceManager provideInstance(Provider<PreferenceFragment> preferenceFragmentProvider) {
    return proxyProviderPreferenceManager(preferenceFragmentProvider.get());
  }

  public static PreferenceFragmentModule_ProviderPreferenceManagerFactory create(Provider<PreferenceFragment> preferenceFragmentProvider) {
    return new PreferenceFragmentModule_ProviderPreferenceManagerFactory(preferenceFragmentProvider);
  }

  public static PreferenceManager proxyProviderPreferenceManager(PreferenceFragment preferenceFragment) {
    return Preconditions.checkNotNull(PreferenceFragmentModule.providerPreferenceManager(preferenceFragment), "Cannot return null from a non-@Nullable @Provides method");
  }
}
