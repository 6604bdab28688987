/*
 * Factory for the FirebaseAnalytics binding. get() pulls the Context from its provider and calls
 * FirebaseModule.provideFirebaseAnalytics, which in turn uses FirebaseAnalytics.getInstance. The
 * static create() and proxy methods expose the same steps without a factory instance.
 */
package com.zalvono.dscloud.injection.module;

import android.content.Context;

import com.google.firebase.analytics.FirebaseAnalytics;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FirebaseModule_ProvideFirebaseAnalyticsFactory implements Factory<FirebaseAnalytics> {
  /**
   * Read on every get(), and the factory itself caches nothing.
   */
  private final Provider<Context> contextProvider;

  public FirebaseModule_ProvideFirebaseAnalyticsFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public FirebaseAnalytics get() {
    return provideInstance(contextProvider);
  }

  public static FirebaseAnalytics provideInstance(Provider<Context> contextProvider) {
    return proxyProvideFirebaseAnalytics(contextProvider.get());
  }

  public static FirebaseModule_ProvideFirebaseAnalyticsFactory create(
      Provider<Context> contextProvider) {
    return new FirebaseModule_ProvideFirebaseAnalyticsFactory(contextProvider);
  }

  public static FirebaseAnalytics proxyProvideFirebaseAnalytics(Context context) {
    // A null analytics instance fails here with the fixed message, so callers can rely on a
    // non-null value.
    return Preconditions.checkNotNull(
        FirebaseModule.provideFirebaseAnalytics(context),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
