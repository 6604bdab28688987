/*
 * Supplies a UserDataManager by calling ManagerModule.provideUserDataManager, which takes no
 * arguments, through get(), provideInstance and the proxy; a null return raises a
 * NullPointerException with the given message.
 */
package com.zalvono.dscloud.injection.module;

import com.zalvono.dscloud.model.data.UserDataManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ManagerModule_ProvideUserDataManagerFactory implements Factory<UserDataManager> {
  private final ManagerModule module;

  public ManagerModule_ProvideUserDataManagerFactory(ManagerModule module) {
    this.module = module;
  }

  @Override
  public UserDataManager get() {
    // Nothing is cached here; every call asks the module again.
    return provideInstance(module);
  }

  public static UserDataManager provideInstance(ManagerModule module) {
    return proxyProvideUserDataManager(module);
  }

  public static ManagerModule_ProvideUserDataManagerFactory create(ManagerModule module) {
    // Stores the module only; provideUserDataManager is not called until get().
    return new ManagerModule_ProvideUserDataManagerFactory(module);
  }

  public static UserDataManager proxyProvideUserDataManager(ManagerModule instance) {
    return Preconditions.checkNotNull(instance.provideUserDataManager(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
