/*
 * Feeds a StatusEventManager into injection by calling provideStatusEventManager on the
 * ApplicationModule whenever get is invoked, and guards against null before returning.
 */
package com.zalvono.dscloud.injection.module;

import com.zalvono.dscloud.model.data.StatusEventManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideStatusEventManagerFactory implements Factory<StatusEventManager> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideStatusEventManagerFactory(ApplicationModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public StatusEventManager get() {
    return Preconditions.checkNotNull(
        module.provideStatusEventManager(), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static entry point equivalent to the constructor; it returns the factory typed as Factory, so
   * callers see only get.
   */
  public static Factory<StatusEventManager> create(ApplicationModule module) {
    return new ApplicationModule_ProvideStatusEventManagerFactory(module);
  }
}
