/*
 * Supplies a NotificationCompat.Builder by resolving a Context and a NotificationManager from
 * their providers and passing both to NotificationModule.provideNotificationCompatBuilder. get()
 * runs provideInstance, which resolves both providers, and then the proxy, which calls the module
 * and throws if it returns null. Nothing is cached, so each get() gives a new builder and repeats
 * the channel registration that the module performs on API 26 and later.
 */
package com.zalvono.dscloud.injection.module;

import android.app.NotificationManager;
import android.content.Context;
import android.support.v4.app.NotificationCompat;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NotificationModule_ProvideNotificationCompatBuilderFactory implements Factory<NotificationCompat.Builder> {
  private final NotificationModule module;

  private final Provider<Context> contextProvider;

  /**
   * Needed on every call because the module registers the notification channel through it.
   */
  private final Provider<NotificationManager> notificationManagerProvider;

  public NotificationModule_ProvideNotificationCompatBuilderFactory(NotificationModule module,
      Provider<Context> contextProvider, Provider<NotificationManager> notificationManagerProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.notificationManagerProvider = notificationManagerProvider;
  }

  @Override
  public NotificationCompat.Builder get() {
    return provideInstance(module, contextProvider, notificationManagerProvider);
  }

  public static NotificationCompat.Builder provideInstance(NotificationModule module,
      Provider<Context> contextProvider, Provider<NotificationManager> notificationManagerProvider) {
    // Both providers are resolved, Context first, before the module is called, following Java's
    // left-to-right argument evaluation.
    return proxyProvideNotificationCompatBuilder(module, contextProvider.get(), notificationManagerProvider.get());
  }

  public static NotificationModule_ProvideNotificationCompatBuilderFactory create(
      NotificationModule module, Provider<Context> contextProvider,
      Provider<NotificationManager> notificationManagerProvider) {
    return new NotificationModule_ProvideNotificationCompatBuilderFactory(module, contextProvider, notificationManagerProvider);
  }

  public static NotificationCompat.Builder proxyProvideNotificationCompatBuilder(
      NotificationModule instance, Context context,
      NotificationManager notificationManager) {
    return Preconditions.checkNotNull(instance.provideNotificationCompatBuilder(context, notificationManager), "Cannot return null from a non-@Nullable @Provides method");
  }
}
