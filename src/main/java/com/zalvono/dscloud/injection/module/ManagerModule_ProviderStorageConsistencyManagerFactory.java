/*
 * Supplies a StorageConsistencyManager built by ManagerModule.providerStorageConsistencyManager
 * from a DataModelManager. get() calls provideInstance, which resolves the DataModelManager
 * provider and passes the value to the proxy. The proxy calls the module and rejects a null
 * result. Each get() repeats the whole chain, since the factory keeps no instance.
 */
package com.zalvono.dscloud.injection.module;

import com.zalvono.dscloud.model.data.DataModelManager;
import com.zalvono.dscloud.model.data.StorageConsistencyManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ManagerModule_ProviderStorageConsistencyManagerFactory implements Factory<StorageConsistencyManager> {
  private final ManagerModule module;

  private final Provider<DataModelManager> dataModelManagerProvider;

  /**
   * Just records the module and provider; the DataModelManager is not fetched here.
   */
  public ManagerModule_ProviderStorageConsistencyManagerFactory(ManagerModule module,
      Provider<DataModelManager> dataModelManagerProvider) {
    this.module = module;
    this.dataModelManagerProvider = dataModelManagerProvider;
  }

  @Override
  public StorageConsistencyManager get() {
    return provideInstance(module, dataModelManagerProvider);
  }

  public static StorageConsistencyManager provideInstance(ManagerModule module,
      Provider<DataModelManager> dataModelManagerProvider) {
    return proxyProviderStorageConsistencyManager(module, dataModelManagerProvider.get());
  }

  public static ManagerModule_ProviderStorageConsistencyManagerFactory create(ManagerModule module,
      Provider<DataModelManager> dataModelManagerProvider) {
    return new ManagerModule_ProviderStorageConsistencyManagerFactory(module, dataModelManagerProvider);
  }

  public static StorageConsistencyManager proxyProviderStorageConsistencyManager(
      ManagerModule instance, DataModelManager dataModelManager) {
    // A null from the module is turned into a NullPointerException with this message.
    return Preconditions.checkNotNull(instance.providerStorageConsistencyManager(dataModelManager), "Cannot return null from a non-@Nullable @Provides method");
  }
}
