/*
 * Supplies the PreferenceScreen that PreferenceModule reads from its PreferenceProxy, fetching it
 * again on each get call.
 */
package com.zalvono.dscloud.injection.module;

import android.preference.PreferenceScreen;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PreferenceModule_ProvidePreferenceScreenFactory implements Factory<PreferenceScreen> {
  private final PreferenceModule module;

  public PreferenceModule_ProvidePreferenceScreenFactory(PreferenceModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public PreferenceScreen get() {
    // A null screen from the proxy causes a NullPointerException here with the given message
    // rather than a null injection.
    return Preconditions.checkNotNull(
        module.providePreferenceScreen(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<PreferenceScreen> create(PreferenceModule module) {
    return new PreferenceModule_ProvidePreferenceScreenFactory(module);
  }
}
