/*
 * Factory for the NotificationManager binding. Each get() asks the Context provider for a fresh
 * value and routes it through ContextBasedModule.provideNotificationManager. The static
 * provideInstance and proxy methods form the same chain, so all routes share one null check.
 */
package com.zalvono.dscloud.injection.module;

import android.app.NotificationManager;
import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ContextBasedModule_ProvideNotificationManagerFactory implements Factory<NotificationManager> {
  /**
   * The provider is read on every call, and no result is cached here.
   */
  private final Provider<Context> contextProvider;

  public ContextBasedModule_ProvideNotificationManagerFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public NotificationManager get() {
    return provideInstance(contextProvider);
  }

  public static NotificationManager provideInstance(Provider<Context> contextProvider) {
    return proxyProvideNotificationManager(contextProvider.get());
  }

  public static ContextBasedModule_ProvideNotificationManagerFactory create(
      Provider<Context> contextProvider) {
    return new ContextBasedModule_ProvideNotificationManagerFactory(contextProvider);
  }

  public static NotificationManager proxyProvideNotificationManager(Context context) {
    // A null service lookup fails at this point with the fixed message, not as a cast or NPE
    // further downstream.
    return Preconditions.checkNotNull(
        ContextBasedModule.provideNotificationManager(context),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
