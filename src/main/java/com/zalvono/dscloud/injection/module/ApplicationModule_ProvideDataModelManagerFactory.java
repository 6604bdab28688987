/*
 * Wraps ApplicationModule so the injector can obtain a DataModelManager through the Factory
 * interface; get forwards to provideDataModelManager each time it is called.
 */
package com.zalvono.dscloud.injection.module;

import com.zalvono.dscloud.model.data.DataModelManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideDataModelManagerFactory implements Factory<DataModelManager> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideDataModelManagerFactory(ApplicationModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public DataModelManager get() {
    return Preconditions.checkNotNull(
        module.provideDataModelManager(), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Each call builds a new factory around the given module; the factory stores a reference to that
   * module rather than a copy.
   */
  public static Factory<DataModelManager> create(ApplicationModule module) {
    return new ApplicationModule_ProvideDataModelManagerFactory(module);
  }
}
