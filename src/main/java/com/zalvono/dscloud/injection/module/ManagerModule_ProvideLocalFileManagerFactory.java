/*
 * Supplies a LocalFileManager. get() delegates to provideInstance, which obtains a
 * DataModelManager from its provider and passes it through the proxy to
 * ManagerModule.provideLocalFileManager. The static create and helper methods let callers build
 * the factory or invoke the module without holding an instance.
 */
package com.zalvono.dscloud.injection.module;

import com.zalvono.dscloud.model.data.DataModelManager;
import com.zalvono.dscloud.model.file.LocalFileManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ManagerModule_ProvideLocalFileManagerFactory implements Factory<LocalFileManager> {
  private final ManagerModule module;

  private final Provider<DataModelManager> dataModelManagerProvider;

  public ManagerModule_ProvideLocalFileManagerFactory(ManagerModule module, Provider<DataModelManager> dataModelManagerProvider) {
    this.module = module;
    this.dataModelManagerProvider = dataModelManagerProvider;
  }

  @Override
  public LocalFileManager get() {
    return provideInstance(module, dataModelManagerProvider);
  }

  public static LocalFileManager provideInstance(ManagerModule module, Provider<DataModelManager> dataModelManagerProvider) {
    // The provider is queried per call, so each LocalFileManager request makes a fresh lookup.
    return proxyProvideLocalFileManager(module, dataModelManagerProvider.get());
  }

  public static ManagerModule_ProvideLocalFileManagerFactory create(ManagerModule module, Provider<DataModelManager> dataModelManagerProvider) {
    return new ManagerModule_ProvideLocalFileManagerFactory(module, dataModelManagerProvider);
  }

  public static LocalFileManager proxyProvideLocalFileManager(ManagerModule instance, DataModelManager dataModelManager) {
    // Fails fast with a NullPointerException if the module method returns null.
    return Preconditions.checkNotNull(instance.provideLocalFileManager(dataModelManager), "Cannot return null from a non-@Nullable @Provides method");
  }
}
