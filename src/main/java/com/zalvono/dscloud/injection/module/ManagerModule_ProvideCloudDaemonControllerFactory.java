/*
 * Factory for the CloudDaemonController binding. Because ManagerModule's methods are instance
 * methods, the factory holds the module object together with the DataModelManager provider. get()
 * resolves the manager and calls provideCloudDaemonController on that module.
 */
package com.zalvono.dscloud.injection.module;

import com.zalvono.dscloud.model.cloud.CloudDaemonController;
import com.zalvono.dscloud.model.data.DataModelManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ManagerModule_ProvideCloudDaemonControllerFactory implements Factory<CloudDaemonController> {
  /**
   * Receiver for the non-static provider method; it must be the module instance that the component
   * was built with.
   */
  private final ManagerModule module;

  /**
   * The manager is resolved on each get(), so the controller is read fresh from it every time.
   */
  private final Provider<DataModelManager> dataModelManagerProvider;

  public ManagerModule_ProvideCloudDaemonControllerFactory(
      ManagerModule module,
      Provider<DataModelManager> dataModelManagerProvider) {
    this.module = module;
    this.dataModelManagerProvider = dataModelManagerProvider;
  }

  @Override
  public CloudDaemonController get() {
    return provideInstance(module, dataModelManagerProvider);
  }

  public static CloudDaemonController provideInstance(
      ManagerModule module,
      Provider<DataModelManager> dataModelManagerProvider) {
    // Resolving DataModelManager first means any failure in that binding happens before the module
    // method runs.
    return proxyProvideCloudDaemonController(module, dataModelManagerProvider.get());
  }

  public static ManagerModule_ProvideCloudDaemonControllerFactory create(
      ManagerModule module,
      Provider<DataModelManager> dataModelManagerProvider) {
    return new ManagerModule_ProvideCloudDaemonControllerFactory(module, dataModelManagerProvider);
  }

  public static CloudDaemonController proxyProvideCloudDaemonController(ManagerModule instance,
      DataModelManager dataModelManager) {
    // A manager that has no controller yet returns null, and this check throws with the fixed
    // message.
    return Preconditions.checkNotNull(
        instance.provideCloudDaemonController(dataModelManager),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
