/*
 * Turns ApplicationModule's provideStatusInterpreter into a Factory: build it with a module
 * through the constructor or create, then call get for each StatusInterpreter wanted.
 */
package com.zalvono.dscloud.injection.module;

import com.zalvono.dscloud.model.data.StatusInterpreter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideStatusInterpreterFactory implements Factory<StatusInterpreter> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideStatusInterpreterFactory(ApplicationModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public StatusInterpreter get() {
    // No caching happens here, so two get calls return the same object only if the module returns
    // the same one.
    return Preconditions.checkNotNull(
        module.provideStatusInterpreter(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<StatusInterpreter> create(ApplicationModule module) {
    return new ApplicationModule_ProvideStatusInterpreterFactory(module);
  }
}
