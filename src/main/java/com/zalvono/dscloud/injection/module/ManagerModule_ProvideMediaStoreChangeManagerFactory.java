/*
 * Supplies a MediaStoreChangeManager by resolving a DataModelManager and passing it to
 * ManagerModule.provideMediaStoreChangeManager. Calls run from get() to provideInstance, which
 * calls the provider, and then to the proxy, which invokes the module and rejects null.
 */
package com.zalvono.dscloud.injection.module;

import com.zalvono.dscloud.model.data.DataModelManager;
import com.zalvono.dscloud.model.data.MediaStoreChangeManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ManagerModule_ProvideMediaStoreChangeManagerFactory implements Factory<MediaStoreChangeManager> {
  private final ManagerModule module;

  /**
   * Held as a Provider rather than a DataModelManager, so the dependency is resolved lazily at
   * each get().
   */
  private final Provider<DataModelManager> dataModelManagerProvider;

  public ManagerModule_ProvideMediaStoreChangeManagerFactory(ManagerModule module, Provider<DataModelManager> dataModelManagerProvider) {
    this.module = module;
    this.dataModelManagerProvider = dataModelManagerProvider;
  }

  @Override
  public MediaStoreChangeManager get() {
    return provideInstance(module, dataModelManagerProvider);
  }

  public static MediaStoreChangeManager provideInstance(ManagerModule module, Provider<DataModelManager> dataModelManagerProvider) {
    return proxyProvideMediaStoreChangeManager(module, dataModelManagerProvider.get());
  }

  public static ManagerModule_ProvideMediaStoreChangeManagerFactory create(ManagerModule module,
      Provider<DataModelManager> dataModelManagerProvider) {
    // Static entry point for wiring; it stores the module and provider without calling either.
    return new ManagerModule_ProvideMediaStoreChangeManagerFactory(module, dataModelManagerProvider);
  }

  public static MediaStoreChangeManager proxyProvideMediaStoreChangeManager(ManagerModule instance,
      DataModelManager dataModelManager) {
    // A null result raises a NullPointerException with this message.
    return Preconditions.checkNotNull(instance.provideMediaStoreChangeManager(dataModelManager), "Cannot return null from a non-@Nullable @Provides method");
  }
}
