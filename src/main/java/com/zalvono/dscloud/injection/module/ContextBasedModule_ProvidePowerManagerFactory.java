/*
 * Factory for the PowerManager binding: get() delegates to provideInstance, which reads the
 * Context provider and calls the module's power service lookup. The static create() builds the
 * factory from the single Context provider it needs.
 */
package com.zalvono.dscloud.injection.module;

import android.content.Context;
import android.os.PowerManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ContextBasedModule_ProvidePowerManagerFactory implements Factory<PowerManager> {
  /**
   * Only dependency is the Context, and it is resolved again on each get().
   */
  private final Provider<Context> contextProvider;

  public ContextBasedModule_ProvidePowerManagerFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public PowerManager get() {
    return provideInstance(contextProvider);
  }

  public static PowerManager provideInstance(Provider<Context> contextProvider) {
    return proxyProvidePowerManager(contextProvider.get());
  }

  public static ContextBasedModule_ProvidePowerManagerFactory create(
      Provider<Context> contextProvider) {
    return new ContextBasedModule_ProvidePowerManagerFactory(contextProvider);
  }

  public static PowerManager proxyProvidePowerManager(Context context) {
    // Turns a null PowerManager into an immediate failure with the fixed message.
    return Preconditions.checkNotNull(
        ContextBasedModule.providePowerManager(context),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
