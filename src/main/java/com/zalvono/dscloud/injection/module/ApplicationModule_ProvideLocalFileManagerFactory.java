/*
 * Lets the injector obtain a LocalFileManager from ApplicationModule: create wraps the module, and
 * get calls provideLocalFileManager on every request, then checks that the result is not null.
 */
package com.zalvono.dscloud.injection.module;

import com.zalvono.dscloud.model.file.LocalFileManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideLocalFileManagerFactory implements Factory<LocalFileManager> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideLocalFileManagerFactory(ApplicationModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public LocalFileManager get() {
    // checkNotNull returns its argument unchanged when it is not null, so the module's object is
    // passed straight through.
    return Preconditions.checkNotNull(
        module.provideLocalFileManager(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<LocalFileManager> create(ApplicationModule module) {
    return new ApplicationModule_ProvideLocalFileManagerFactory(module);
  }
}
