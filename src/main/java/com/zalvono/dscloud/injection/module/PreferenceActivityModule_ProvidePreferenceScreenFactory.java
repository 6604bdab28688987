/*
 * Supplies a PreferenceScreen to the injection graph by taking a PreferenceActivity from a
 * provider and passing it to PreferenceActivityModule.providePreferenceScreen. Each get call asks
 * the provider again and runs the module method again, so nothing is cached here. A null result
 * becomes a NullPointerException rather than being injected.
 */
package com.zalvono.dscloud.injection.module;

import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PreferenceActivityModule_ProvidePreferenceScreenFactory implements Factory<PreferenceScreen> {
  /**
   * Source of the activity, resolved on every get rather than at construction.
   */
  private final Provider<PreferenceActivity> preferenceActivityProvider;

  public PreferenceActivityModule_ProvidePreferenceScreenFactory(Provider<PreferenceActivity> preferenceActivityProvider) {
    this.preferenceActivityProvider = preferenceActivityProvider;
  }

  @Override
  public PreferenceScreen get() {
    return provideInstance(preferenceActivityProvider);
  }

  public static PreferenceScreen provideInstance(Provider<PreferenceActivity> preferenceActivityProvider) {
    return proxyProvidePreferenceScreen(preferenceActivityProvider.get());
  }

  public static PreferenceActivityModule_ProvidePreferenceScreenFactory create(Provider<PreferenceActivity> preferenceActivityProvider) {
    return new PreferenceActivityModule_ProvidePreferenceScreenFactory(preferenceActivityProvider);
  }

  public static PreferenceScreen proxyProvidePreferenceScreen(PreferenceActivity preferenceActivity) {
    // The null check makes the failure surface at the injection point, with this message.
    return Preconditions.checkNotNull(PreferenceActivityModule.providePreferenceScreen(preferenceActivity), "Cannot return null from a non-@Nullable @Provides method");
  }
}
