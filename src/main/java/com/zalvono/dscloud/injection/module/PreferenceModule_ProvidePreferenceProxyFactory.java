/*
 * Returns the PreferenceProxy held by PreferenceModule through the Factory interface; since the
 * module stores a single proxy, every get call returns that same object.
 */
package com.zalvono.dscloud.injection.module;

import com.zalvono.dscloud.model.setting.PreferenceProxy;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PreferenceModule_ProvidePreferenceProxyFactory implements Factory<PreferenceProxy> {
  private final PreferenceModule module;

  public PreferenceModule_ProvidePreferenceProxyFactory(PreferenceModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public PreferenceProxy get() {
    // Throws NullPointerException here if the module was constructed with a null proxy.
    return Preconditions.checkNotNull(
        module.providePreferenceProxy(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<PreferenceProxy> create(PreferenceModule module) {
    return new PreferenceModule_ProvidePreferenceProxyFactory(module);
  }
}
