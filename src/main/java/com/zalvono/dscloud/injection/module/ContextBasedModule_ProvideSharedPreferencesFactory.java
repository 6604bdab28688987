/*
 * Factory for the @Default SharedPreferences binding, the root of the preference chain used by the
 * editor and Rx wrapper factories. Each get() reads the Context provider and calls
 * PreferenceManager's default-preferences lookup through the module.
 */
package com.zalvono.dscloud.injection.module;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ContextBasedModule_ProvideSharedPreferencesFactory implements Factory<SharedPreferences> {
  /**
   * The Context provider determines whose default preferences are returned.
   */
  private final Provider<Context> contextProvider;

  public ContextBasedModule_ProvideSharedPreferencesFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public SharedPreferences get() {
    return provideInstance(contextProvider);
  }

  public static SharedPreferences provideInstance(Provider<Context> contextProvider) {
    // The editor and Rx wrapper factories reach this path through their SharedPreferences
    // provider.
    return proxyProvideSharedPreferences(contextProvider.get());
  }

  public static ContextBasedModule_ProvideSharedPreferencesFactory create(
      Provider<Context> contextProvider) {
    return new ContextBasedModule_ProvideSharedPreferencesFactory(contextProvider);
  }

  public static SharedPreferences proxyProvideSharedPreferences(Context context) {
    // Guarantees that dependants never receive null preferences.
    return Preconditions.checkNotNull(
        ContextBasedModule.provideSharedPreferences(context),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
