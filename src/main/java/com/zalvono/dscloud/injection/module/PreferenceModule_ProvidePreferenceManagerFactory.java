/*
 * Supplies the android PreferenceManager by calling PreferenceModule.providePreferenceManager,
 * which reads it from the PreferenceProxy, on every get call.
 */
package com.zalvono.dscloud.injection.module;

import android.preference.PreferenceManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PreferenceModule_ProvidePreferenceManagerFactory implements Factory<PreferenceManager> {
  private final PreferenceModule module;

  public PreferenceModule_ProvidePreferenceManagerFactory(PreferenceModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public PreferenceManager get() {
    // If the proxy's getPreferenceManager yields null, this throws NullPointerException with the
    // message below.
    return Preconditions.checkNotNull(
        module.providePreferenceManager(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<PreferenceManager> create(PreferenceModule module) {
    return new PreferenceModule_ProvidePreferenceManagerFactory(module);
  }
}
