/*
 * Bridges ApplicationModule's provideReconnectionManager into the Factory contract, so each get
 * call returns whatever the module yields and fails at once if that is null.
 */
package com.zalvono.dscloud.injection.module;

import com.zalvono.dscloud.model.data.ReconnectionManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideReconnectionManagerFactory implements Factory<ReconnectionManager> {
  /**
   * Final and set once in the constructor; every get call uses this same module.
   */
  private final ApplicationModule module;

  public ApplicationModule_ProvideReconnectionManagerFactory(ApplicationModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public ReconnectionManager get() {
    return Preconditions.checkNotNull(
        module.provideReconnectionManager(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ReconnectionManager> create(ApplicationModule module) {
    return new ApplicationModule_ProvideReconnectionManagerFactory(module);
  }
}
