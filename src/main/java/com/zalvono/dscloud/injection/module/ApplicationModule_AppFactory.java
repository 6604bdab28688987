/*
 * Factory for the App binding that reads the App held by one ApplicationModule instance. It needs
 * no provider because app() takes no arguments; it just returns the module's stored field.
 */
package com.zalvono.dscloud.injection.module;

import com.zalvono.dscloud.App;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_AppFactory
    implements Factory<App> {
  private final ApplicationModule module;

  public ApplicationModule_AppFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public App get() {
    return provideInstance(module);
  }

  public static App provideInstance(ApplicationModule module) {
    return proxyApp(module);
  }

  public static ApplicationModule_AppFactory create(ApplicationModule module) {
    return new ApplicationModule_AppFactory(module);
  }

  public static App proxyApp(ApplicationModule instance) {
    // If the module was built with a null App, requests for App fail here with
    // NullPointerException.
    return Preconditions.checkNotNull(
        instance.app(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
