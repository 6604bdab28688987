/*
 * Supplies a SessionDatabaseStore built by ManagerModule.provideSessionDatabaseStore from a
 * DataModelManager. Calls go from get() to provideInstance, which resolves the DataModelManager
 * provider, and then to the proxy, which invokes the module and guards against null.
 */
package com.zalvono.dscloud.injection.module;

import com.zalvono.dscloud.model.data.DataModelManager;
import com.zalvono.dscloud.model.data.SessionDatabaseStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ManagerModule_ProvideSessionDatabaseStoreFactory implements Factory<SessionDatabaseStore> {
  private final ManagerModule module;

  /**
   * Dereferenced only inside provideInstance, once per store requested.
   */
  private final Provider<DataModelManager> dataModelManagerProvider;

  public ManagerModule_ProvideSessionDatabaseStoreFactory(ManagerModule module, Provider<DataModelManager> dataModelManagerProvider) {
    this.module = module;
    this.dataModelManagerProvider = dataModelManagerProvider;
  }

  @Override
  public SessionDatabaseStore get() {
    return provideInstance(module, dataModelManagerProvider);
  }

  public static SessionDatabaseStore provideInstance(ManagerModule module,
      Provider<DataModelManager> dataModelManagerProvider) {
    // If the provider itself throws, the module method is never reached.
    return proxyProvideSessionDatabaseStore(module, dataModelManagerProvider.get());
  }

  public static ManagerModule_ProvideSessionDatabaseStoreFactory create(ManagerModule module,
      Provider<DataModelManager> dataModelManagerProvider) {
    return new ManagerModule_ProvideSessionDatabaseStoreFactory(module, dataModelManagerProvider);
  }

  public static SessionDatabaseStore proxyProvideSessionDatabaseStore(ManagerModule instance,
      DataModelManager dataModelManager) {
    // Throws a NullPointerException with this message when the module yields null.
    return Preconditions.checkNotNull(instance.provideSessionDatabaseStore(dataModelManager), "Cannot return null from a non-@Nullable @Provides method");
  }
}
