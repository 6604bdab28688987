/*
 * Supplies SessionManager objects by delegating get to the stored ApplicationModule; the factory
 * keeps no state besides that module.
 */
package com.zalvono.dscloud.injection.module;

import com.zalvono.dscloud.model.data.SessionManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideSessionManagerFactory implements Factory<SessionManager> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideSessionManagerFactory(ApplicationModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public SessionManager get() {
    // Throws NullPointerException with this message if provideSessionManager returns null.
    return Preconditions.checkNotNull(
        module.provideSessionManager(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SessionManager> create(ApplicationModule module) {
    return new ApplicationModule_ProvideSessionManagerFactory(module);
  }
}
