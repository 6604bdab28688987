/*
 * Turns ContentProviderModule.providerContext into a Factory for Context. get() obtains the
 * ContentProvider from the stored provider and passes it to the proxy. The proxy calls
 * getContext() through the module and rejects a null result. create() builds the factory; the
 * proxy serves callers that already hold the provider.
 */
package com.zalvono.dscloud.injection.module;

import android.content.ContentProvider;
import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ContentProviderModule_ProviderContextFactory
    implements Factory<Context> {
  private final Provider<ContentProvider> contentProvider;

  public ContentProviderModule_ProviderContextFactory(Provider<ContentProvider> contentProvider) {
    this.contentProvider = contentProvider;
  }

  @Override
  public Context get() {
    return provideInstance(contentProvider);
  }

  public static Context provideInstance(Provider<ContentProvider> contentProvider) {
    // The ContentProvider is fetched on every request, so the Context reflects the provider's
    // state at that moment.
    return proxyProviderContext(contentProvider.get());
  }

  public static ContentProviderModule_ProviderContextFactory create(Provider<ContentProvider> contentProvider) {
    return new ContentProviderModule_ProviderContextFactory(contentProvider);
  }

  public static Context proxyProviderContext(ContentProvider contentProvider) {
    // getContext() returns null on a ContentProvider that is not yet attached, so injecting before
    // then throws NullPointerException here.
    return Preconditions.checkNotNull(
        ContentProviderModule.providerContext(contentProvider),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
