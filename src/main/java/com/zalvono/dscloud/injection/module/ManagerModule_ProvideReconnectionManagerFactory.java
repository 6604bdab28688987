/*
 * Supplies a ReconnectionManager by passing a DataModelManager, fetched from its provider on each
 * request, to ManagerModule.provideReconnectionManager. get() forwards to provideInstance, which
 * resolves the provider and calls the proxy. The proxy invokes the module and throws if it returns
 * null.
 */
package com.zalvono.dscloud.injection.module;

import com.zalvono.dscloud.model.data.DataModelManager;
import com.zalvono.dscloud.model.data.ReconnectionManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ManagerModule_ProvideReconnectionManagerFactory implements Factory<ReconnectionManager> {
  private final ManagerModule module;

  private final Provider<DataModelManager> dataModelManagerProvider;

  /**
   * Only stores its arguments; neither the module nor the provider is touched until get().
   */
  public ManagerModule_ProvideReconnectionManagerFactory(ManagerModule module, Provider<DataModelManager> dataModelManagerProvider) {
    this.module = module;
    this.dataModelManagerProvider = dataModelManagerProvider;
  }

  @Override
  public ReconnectionManager get() {
    return provideInstance(module, dataModelManagerProvider);
  }

  public static ReconnectionManager provideInstance(ManagerModule module, Provider<DataModelManager> dataModelManagerProvider) {
    return proxyProvideReconnectionManager(module, dataModelManagerProvider.get());
  }

  public static ManagerModule_ProvideReconnectionManagerFactory create(ManagerModule module,
      Provider<DataModelManager> dataModelManagerProvider) {
    return new ManagerModule_ProvideReconnectionManagerFactory(module, dataModelManagerProvider);
  }

  public static ReconnectionManager proxyProvideReconnectionManager(ManagerModule instance,
      DataModelManager dataModelManager) {
    // checkNotNull turns a null from the module into a NullPointerException with this message.
    return Preconditions.checkNotNull(instance.provideReconnectionManager(dataModelManager), "Cannot return null from a non-@Nullable @Provides method");
  }
}
