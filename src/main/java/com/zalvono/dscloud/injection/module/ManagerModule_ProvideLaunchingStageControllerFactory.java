/*
 * Supplies a LaunchingStageController to the Dagger graph. get() calls provideInstance, which
 * pulls a DataModelManager from its provider and hands it to the proxy method. The proxy calls
 * ManagerModule.provideLaunchingStageController and rejects a null result. No instance is cached
 * here, so each get() asks the module again.
 */
package com.zalvono.dscloud.injection.module;

import com.zalvono.dscloud.app.LaunchingStageController;
import com.zalvono.dscloud.model.data.DataModelManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ManagerModule_ProvideLaunchingStageControllerFactory implements Factory<LaunchingStageController> {
  private final ManagerModule module;

  private final Provider<DataModelManager> dataModelManagerProvider;

  public ManagerModule_ProvideLaunchingStageControllerFactory(ManagerModule module, Provider<DataModelManager> dataModelManagerProvider) {
    this.module = module;
    this.dataModelManagerProvider = dataModelManagerProvider;
  }

  @Override
  public LaunchingStageController get() {
    return provideInstance(module, dataModelManagerProvider);
  }

  public static LaunchingStageController provideInstance(ManagerModule module, Provider<DataModelManager> dataModelManagerProvider) {
    // The DataModelManager is fetched at call time rather than in the constructor, so creating the
    // factory builds nothing.
    return proxyProvideLaunchingStageController(module, dataModelManagerProvider.get());
  }

  public static ManagerModule_ProvideLaunchingStageControllerFactory create(ManagerModule module, Provider<DataModelManager> dataModelManagerProvider) {
    return new ManagerModule_ProvideLaunchingStageControllerFactory(module, dataModelManagerProvider);
  }

  public static LaunchingStageController proxyProvideLaunchingStageController(ManagerModule instance, DataModelManager dataModelManager) {
    // checkNotNull throws a NullPointerException carrying this message when the module returns
    // null.
    return Preconditions.checkNotNull(instance.provideLaunchingStageController(dataModelManager), "Cannot return null from a non-@Nullable @Provides method");
  }
}
