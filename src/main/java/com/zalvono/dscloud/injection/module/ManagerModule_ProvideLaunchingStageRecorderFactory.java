/*
 * Supplies a LaunchingStageRecorder built from a LaunchingStageController. get() forwards to
 * provideInstance, which resolves the controller through its provider and passes it through the
 * proxy method to ManagerModule.provideLaunchingStageRecorder. Nothing is cached, so every get()
 * returns a fresh result from the module.
 */
package com.zalvono.dscloud.injection.module;

import com.zalvono.dscloud.app.LaunchingStageController;
import com.zalvono.dscloud.app.LaunchingStageRecorder;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ManagerModule_ProvideLaunchingStageRecorderFactory implements Factory<LaunchingStageRecorder> {
  private final ManagerModule module;

  /**
   * Resolved on each get(), so a controller is obtained only when a recorder is requested.
   */
  private final Provider<LaunchingStageController> launchingStageControllerProvider;

  public ManagerModule_ProvideLaunchingStageRecorderFactory(ManagerModule module, Provider<LaunchingStageController> launchingStageControllerProvider) {
    this.module = module;
    this.launchingStageControllerProvider = launchingStageControllerProvider;
  }

  @Override
  public LaunchingStageRecorder get() {
    return provideInstance(module, launchingStageControllerProvider);
  }

  public static LaunchingStageRecorder provideInstance(ManagerModule module, Provider<LaunchingStageController> launchingStageControllerProvider) {
    return proxyProvideLaunchingStageRecorder(module, launchingStageControllerProvider.get());
  }

  public static ManagerModule_ProvideLaunchingStageRecorderFactory create(ManagerModule module, Provider<LaunchingStageController> launchingStageControllerProvider) {
    return new ManagerModule_ProvideLaunchingStageRecorderFactory(module, launchingStageControllerProvider);
  }

  public static LaunchingStageRecorder proxyProvideLaunchingStageRecorder(ManagerModule instance,
      LaunchingStageController launchingStageController) {
    // A null from the module becomes a NullPointerException with this message instead of reaching
    // the injection site.
    return Preconditions.checkNotNull(instance.provideLaunchingStageRecorder(launchingStageController), "Cannot return null from a non-@Nullable @Provides method");
  }
}
