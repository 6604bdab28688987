/*
 * Supplies a SessionManager. get() hands off to provideInstance, which asks its provider for a
 * DataModelManager and passes it to the proxy. The proxy calls ManagerModule.provideSessionManager
 * and refuses a null result. The static methods allow the same construction without a factory
 * instance.
 */
package com.zalvono.dscloud.injection.module;

import com.zalvono.dscloud.model.data.DataModelManager;
import com.zalvono.dscloud.model.data.SessionManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ManagerModule_ProvideSessionManagerFactory implements Factory<SessionManager> {
  private final ManagerModule module;

  private final Provider<DataModelManager> dataModelManagerProvider;

  public ManagerModule_ProvideSessionManagerFactory(ManagerModule module, Provider<DataModelManager> dataModelManagerProvider) {
    this.module = module;
    this.dataModelManagerProvider = dataModelManagerProvider;
  }

  @Override
  public SessionManager get() {
    return provideInstance(module, dataModelManagerProvider);
  }

  public static SessionManager provideInstance(ManagerModule module, Provider<DataModelManager> dataModelManagerProvider) {
    // The DataModelManager is looked up at call time, not captured when the factory is created.
    return proxyProvideSessionManager(module, dataModelManagerProvider.get());
  }

  public static ManagerModule_ProvideSessionManagerFactory create(ManagerModule module,
      Provider<DataModelManager> dataModelManagerProvider) {
    return new ManagerModule_ProvideSessionManagerFactory(module, dataModelManagerProvider);
  }

  public static SessionManager proxyProvideSessionManager(ManagerModule instance,
      DataModelManager dataModelManager) {
    // A null from the module becomes a NullPointerException with this message.
    return Preconditions.checkNotNull(instance.provideSessionManager(dataModelManager), "Cannot return null from a non-@Nullable @Provides method");
  }
}
