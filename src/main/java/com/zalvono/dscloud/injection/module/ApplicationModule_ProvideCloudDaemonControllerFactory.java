/*
 * Supplies a CloudDaemonController to the dependency graph by delegating to the ApplicationModule
 * it holds; create builds the factory, and get asks the module again on every call.
 */
package com.zalvono.dscloud.injection.module;

import com.zalvono.dscloud.model.cloud.CloudDaemonController;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideCloudDaemonControllerFactory implements Factory<CloudDaemonController> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideCloudDaemonControllerFactory(ApplicationModule module) {
    // The null check runs only when assertions are enabled; otherwise a null module is stored and
    // get throws NullPointerException on first use.
    assert module != null;
    this.module = module;
  }

  @Override
  public CloudDaemonController get() {
    return Preconditions.checkNotNull(
        module.provideCloudDaemonController(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<CloudDaemonController> create(ApplicationModule module) {
    return new ApplicationModule_ProvideCloudDaemonControllerFactory(module);
  }
}
