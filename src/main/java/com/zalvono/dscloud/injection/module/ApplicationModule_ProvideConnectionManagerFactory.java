/*
 * Hands out a ConnectionManager by calling the held ApplicationModule's provideConnectionManager;
 * nothing is cached here, so whether callers share one instance depends on that module.
 */
package com.zalvono.dscloud.injection.module;

import com.zalvono.dscloud.model.data.ConnectionManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideConnectionManagerFactory implements Factory<ConnectionManager> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideConnectionManagerFactory(ApplicationModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public ConnectionManager get() {
    // A null result from the module throws NullPointerException carrying this message instead of
    // reaching the caller.
    return Preconditions.checkNotNull(
        module.provideConnectionManager(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ConnectionManager> create(ApplicationModule module) {
    return new ApplicationModule_ProvideConnectionManagerFactory(module);
  }
}
