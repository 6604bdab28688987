/*
 * Supplies a LogHelper through a straight chain of get(), provideInstance and the proxy to
 * ManagerModule.provideLogger, which takes no dependencies, and throws a NullPointerException with
 * the given message if that call returns null.
 */
package com.zalvono.dscloud.injection.module;

import com.zalvono.dscloud.log.LogHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ManagerModule_ProvideLoggerFactory implements Factory<LogHelper> {
  private final ManagerModule module;

  public ManagerModule_ProvideLoggerFactory(ManagerModule module) {
    this.module = module;
  }

  @Override
  public LogHelper get() {
    // No caching: each get() invokes the module method again.
    return provideInstance(module);
  }

  public static LogHelper provideInstance(ManagerModule module) {
    return proxyProvideLogger(module);
  }

  public static ManagerModule_ProvideLoggerFactory create(ManagerModule module) {
    return new ManagerModule_ProvideLoggerFactory(module);
  }

  public static LogHelper proxyProvideLogger(ManagerModule instance) {
    return Preconditions.checkNotNull(instance.provideLogger(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
