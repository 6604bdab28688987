/*
 * Dagger factory that turns the Context binding into a ContentResolver by calling the module's
 * static provider each time get() runs. The static helpers let code build the value without
 * holding a factory object, and every path ends in the same null check.
 */
package com.zalvono.dscloud.injection.module;

import android.content.ContentResolver;
import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ContextBasedModule_ProvideContentResolverFactory implements Factory<ContentResolver> {
  /**
   * A Provider is read lazily, so the Context is fetched only when a resolver is requested.
   */
  private final Provider<Context> contextProvider;

  public ContextBasedModule_ProvideContentResolverFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public ContentResolver get() {
    return provideInstance(contextProvider);
  }

  public static ContentResolver provideInstance(Provider<Context> contextProvider) {
    return proxyProvideContentResolver(contextProvider.get());
  }

  public static ContextBasedModule_ProvideContentResolverFactory create(
      Provider<Context> contextProvider) {
    return new ContextBasedModule_ProvideContentResolverFactory(contextProvider);
  }

  public static ContentResolver proxyProvideContentResolver(Context context) {
    // Rejects a null result at once, so a missing resolver fails here and not later at its point
    // of use.
    return Preconditions.checkNotNull(
        ContextBasedModule.provideContentResolver(context),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
