/*
 * Factory for the @Default RxSharedPreferences binding. It depends on the SharedPreferences
 * binding, not on Context, so get() first resolves the preferences and then wraps them through
 * ContextBasedModule.provideRxSharedPreferences. Because nothing is cached here, each get()
 * creates a new wrapper over whatever preferences the provider returns.
 */
package com.zalvono.dscloud.injection.module;

import android.content.SharedPreferences;

import com.f2prateek.rx.preferences2.RxSharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ContextBasedModule_ProvideRxSharedPreferencesFactory implements Factory<RxSharedPreferences> {
  /**
   * Supplies the default preferences; the qualifier is applied where this factory is wired, not in
   * this class.
   */
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public ContextBasedModule_ProvideRxSharedPreferencesFactory(
      Provider<SharedPreferences> sharedPreferencesProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public RxSharedPreferences get() {
    return provideInstance(sharedPreferencesProvider);
  }

  public static RxSharedPreferences provideInstance(
      Provider<SharedPreferences> sharedPreferencesProvider) {
    // Resolving the preferences first means any failure in that binding surfaces before the
    // wrapper is built.
    return proxyProvideRxSharedPreferences(sharedPreferencesProvider.get());
  }

  public static ContextBasedModule_ProvideRxSharedPreferencesFactory create(
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new ContextBasedModule_ProvideRxSharedPreferencesFactory(sharedPreferencesProvider);
  }

  public static RxSharedPreferences proxyProvideRxSharedPreferences(
      SharedPreferences sharedPreferences) {
    // Enforces that the wrapper is never null; a null result throws with the fixed message.
    return Preconditions.checkNotNull(
        ContextBasedModule.provideRxSharedPreferences(sharedPreferences),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
