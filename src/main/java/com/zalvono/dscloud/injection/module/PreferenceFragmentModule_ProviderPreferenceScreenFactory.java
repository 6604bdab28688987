/*
 * Supplies the PreferenceScreen of a PreferenceFragment. get pulls the fragment from the stored
 * provider, passes it to PreferenceFragmentModule.providerPreferenceScreen, and null-checks the
 * result. Construction only stores the provider, and the fragment is looked up again on every get.
 * The static provideInstance and proxy methods repeat these steps without needing an instance.
 */
package com.zalvono.dscloud.injection.module;

import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PreferenceFragmentModule_ProviderPreferenceScreenFactory implements Factory<PreferenceScreen> {
  /**
   * Resolved on every get, never held as a fragment reference.
   */
  private final Provider<PreferenceFragment> preferenceFragmentProvider;

  public PreferenceFragmentModule_ProviderPreferenceScreenFactory(Provider<PreferenceFragment> preferenceFragmentProvider) {
    this.preferenceFragmentProvider = preferenceFragmentProvider;
  }

  @Override
  public PreferenceScreen get() {
    return provideInstance(preferenceFragmentProvider);
  }

  public static PreferenceScreen provideInstance(Provider<PreferenceFragment> preferenceFragmentProvider) {
    return proxyProviderPreferenceScreen(preferenceFragmentProvider.get());
  }

  public static PreferenceFragmentModule_ProviderPreferenceScreenFactory create(Provider<PreferenceFragment> preferenceFragmentProvider) {
    return new PreferenceFragmentModule_ProviderPreferenceScreenFactory(preferenceFragmentProvider);
  }

  public static PreferenceScreen proxyProviderPreferenceScreen(PreferenceFragment preferenceFragment) {
    // Throws NullPointerException with this message when the fragment has no screen yet.
    return Preconditions.checkNotNull(PreferenceFragmentModule.providerPreferenceScreen(preferenceFragment), "Cannot return null from a non-@Nullable @Provides method");
  }
}
