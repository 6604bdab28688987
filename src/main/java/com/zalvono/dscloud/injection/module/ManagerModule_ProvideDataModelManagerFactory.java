/*
 * Factory for the DataModelManager binding, the root that the other ManagerModule factories draw
 * from. It has no Provider dependencies: get() calls the module, which returns
 * DataModelManager.getInstance().
 */
package com.zalvono.dscloud.injection.module;

import com.zalvono.dscloud.model.data.DataModelManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ManagerModule_ProvideDataModelManagerFactory implements Factory<DataModelManager> {
  /**
   * The only state the factory holds, used as the receiver of provideDataModelManager.
   */
  private final ManagerModule module;

  public ManagerModule_ProvideDataModelManagerFactory(ManagerModule module) {
    this.module = module;
  }

  @Override
  public DataModelManager get() {
    return provideInstance(module);
  }

  public static DataModelManager provideInstance(ManagerModule module) {
    // No dependencies need resolving, so this goes straight to the module call.
    return proxyProvideDataModelManager(module);
  }

  public static ManagerModule_ProvideDataModelManagerFactory create(ManagerModule module) {
    return new ManagerModule_ProvideDataModelManagerFactory(module);
  }

  public static DataModelManager proxyProvideDataModelManager(ManagerModule instance) {
    // If getInstance returns null, this throws, and every binding derived from the manager fails
    // with it.
    return Preconditions.checkNotNull(
        instance.provideDataModelManager(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
