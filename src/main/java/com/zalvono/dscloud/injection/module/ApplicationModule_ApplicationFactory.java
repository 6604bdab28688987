/*
 * Factory for the Application binding. It keeps the ApplicationModule instance and a Provider of
 * App. get() resolves the App, calls application(app) on the module, and rejects null. The App
 * therefore comes through its own binding, normally the one ApplicationModule_AppFactory serves.
 */
package com.zalvono.dscloud.injection.module;

import android.app.Application;

import com.zalvono.dscloud.App;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ApplicationFactory
    implements Factory<Application> {
  private final ApplicationModule module;

  /**
   * Resolved on each get(), not when the factory is constructed.
   */
  private final Provider<App> appProvider;

  public ApplicationModule_ApplicationFactory(ApplicationModule module, Provider<App> appProvider) {
    this.module = module;
    this.appProvider = appProvider;
  }

  @Override
  public Application get() {
    return provideInstance(module, appProvider);
  }

  public static Application provideInstance(ApplicationModule module, Provider<App> appProvider) {
    // Needs the module instance, because application() is an instance method, not a static one.
    return proxyApplication(module, appProvider.get());
  }

  public static ApplicationModule_ApplicationFactory create(ApplicationModule module, Provider<App> appProvider) {
    return new ApplicationModule_ApplicationFactory(module, appProvider);
  }

  public static Application proxyApplication(ApplicationModule instance, App app) {
    return Preconditions.checkNotNull(
        instance.application(app),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
