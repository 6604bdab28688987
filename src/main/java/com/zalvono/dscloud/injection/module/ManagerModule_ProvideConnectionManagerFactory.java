/*
 * Factory for the ConnectionManager binding. It holds the ManagerModule instance and a
 * DataModelManager provider, and on each get() it asks the module to pull the connection manager
 * out of the resolved DataModelManager. The static helpers take the module explicitly, since the
 * provider method is not static.
 */
package com.zalvono.dscloud.injection.module;

import com.zalvono.dscloud.model.data.ConnectionManager;
import com.zalvono.dscloud.model.data.DataModelManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ManagerModule_ProvideConnectionManagerFactory implements Factory<ConnectionManager> {
  /**
   * Needed because provideConnectionManager is an instance method on the module.
   */
  private final ManagerModule module;

  /**
   * Resolved on every call; nothing is cached in this factory.
   */
  private final Provider<DataModelManager> dataModelManagerProvider;

  public ManagerModule_ProvideConnectionManagerFactory(
      ManagerModule module,
      Provider<DataModelManager> dataModelManagerProvider) {
    this.module = module;
    this.dataModelManagerProvider = dataModelManagerProvider;
  }

  @Override
  public ConnectionManager get() {
    return provideInstance(module, dataModelManagerProvider);
  }

  public static ConnectionManager provideInstance(
      ManagerModule module,
      Provider<DataModelManager> dataModelManagerProvider) {
    return proxyProvideConnectionManager(module, dataModelManagerProvider.get());
  }

  public static ManagerModule_ProvideConnectionManagerFactory create(
      ManagerModule module,
      Provider<DataModelManager> dataModelManagerProvider) {
    return new ManagerModule_ProvideConnectionManagerFactory(module, dataModelManagerProvider);
  }

  public static ConnectionManager proxyProvideConnectionManager(ManagerModule instance,
      DataModelManager dataModelManager) {
    // Null from DataModelManager's getter is rejected here with the fixed message.
    return Preconditions.checkNotNull(
        instance.provideConnectionManager(dataModelManager),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
