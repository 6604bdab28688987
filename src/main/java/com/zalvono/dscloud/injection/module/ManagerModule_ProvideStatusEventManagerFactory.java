/*
 * Supplies a StatusEventManager created by ManagerModule.provideStatusEventManager from a
 * DataModelManager obtained through a provider. get(), provideInstance and the proxy run in that
 * order: resolve the dependency, call the module, then check the result for null. No result is
 * stored, so repeated get() calls go back to the module.
 */
package com.zalvono.dscloud.injection.module;

import com.zalvono.dscloud.model.data.DataModelManager;
import com.zalvono.dscloud.model.data.StatusEventManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ManagerModule_ProvideStatusEventManagerFactory implements Factory<StatusEventManager> {
  private final ManagerModule module;

  private final Provider<DataModelManager> dataModelManagerProvider;

  public ManagerModule_ProvideStatusEventManagerFactory(ManagerModule module, Provider<DataModelManager> dataModelManagerProvider) {
    this.module = module;
    this.dataModelManagerProvider = dataModelManagerProvider;
  }

  @Override
  public StatusEventManager get() {
    return provideInstance(module, dataModelManagerProvider);
  }

  public static StatusEventManager provideInstance(ManagerModule module, Provider<DataModelManager> dataModelManagerProvider) {
    return proxyProvideStatusEventManager(module, dataModelManagerProvider.get());
  }

  public static ManagerModule_ProvideStatusEventManagerFactory create(ManagerModule module,
      Provider<DataModelManager> dataModelManagerProvider) {
    return new ManagerModule_ProvideStatusEventManagerFactory(module, dataModelManagerProvider);
  }

  public static StatusEventManager proxyProvideStatusEventManager(ManagerModule instance,
      DataModelManager dataModelManager) {
    // checkNotNull throws a NullPointerException with this message if the module returns null, so
    // callers never receive null.
    return Preconditions.checkNotNull(instance.provideStatusEventManager(dataModelManager), "Cannot return null from a non-@Nullable @Provides method");
  }
}
