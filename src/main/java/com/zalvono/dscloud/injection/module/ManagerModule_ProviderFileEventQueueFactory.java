/*
 * Supplies a FileEventQueue from ManagerModule.providerFileEventQueue, which needs no
 * dependencies; get() forwards through provideInstance to the proxy, which calls the module and
 * throws a NullPointerException with the given message on null.
 */
package com.zalvono.dscloud.injection.module;

import com.zalvono.dscloud.model.file.FileEventQueue;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ManagerModule_ProviderFileEventQueueFactory implements Factory<FileEventQueue> {
  private final ManagerModule module;

  public ManagerModule_ProviderFileEventQueueFactory(ManagerModule module) {
    this.module = module;
  }

  @Override
  public FileEventQueue get() {
    // No instance is held, so each get() returns whatever the module produces on that call.
    return provideInstance(module);
  }

  public static FileEventQueue provideInstance(ManagerModule module) {
    return proxyProviderFileEventQueue(module);
  }

  public static ManagerModule_ProviderFileEventQueueFactory create(ManagerModule module) {
    return new ManagerModule_ProviderFileEventQueueFactory(module);
  }

  public static FileEventQueue proxyProviderFileEventQueue(ManagerModule instance) {
    return Preconditions.checkNotNull(instance.providerFileEventQueue(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
