/*
 * Supplies a PreferenceManager by taking the PreferenceActivity from its provider and calling the
 * static PreferenceActivityModule.providePreferenceManager, so no module instance is held. get()
 * forwards to provideInstance, which resolves the activity, and then to the proxy, which rejects a
 * null result.
 */
package com.zalvono.dscloud.injection.module;

import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PreferenceActivityModule_ProvidePreferenceManagerFactory implements Factory<PreferenceManager> {
  private final Provider<PreferenceActivity> preferenceActivityProvider;

  public PreferenceActivityModule_ProvidePreferenceManagerFactory(
      Provider<PreferenceActivity> preferenceActivityProvider) {
    this.preferenceActivityProvider = preferenceActivityProvider;
  }

  @Override
  public PreferenceManager get() {
    return provideInstance(preferenceActivityProvider);
  }

  public static PreferenceManager provideInstance(
      Provider<PreferenceActivity> preferenceActivityProvider) {
    // The activity is fetched on each call, so the manager comes from whichever activity the
    // provider currently returns.
    return proxyProvidePreferenceManager(preferenceActivityProvider.get());
  }

  public static PreferenceActivityModule_ProvidePreferenceManagerFactory create(
      Provider<PreferenceActivity> preferenceActivityProvider) {
    return new PreferenceActivityModule_ProvidePreferenceManagerFactory(preferenceActivityProvider);
  }

  public static PreferenceManager proxyProvidePreferenceManager(PreferenceActivity preferenceActivity) {
    // If getPreferenceManager returns null, this throws a NullPointerException with the given
    // message.
    return Preconditions.checkNotNull(PreferenceActivityModule.providePreferenceManager(preferenceActivity), "Cannot return null from a non-@Nullable @Provides method");
  }
}
