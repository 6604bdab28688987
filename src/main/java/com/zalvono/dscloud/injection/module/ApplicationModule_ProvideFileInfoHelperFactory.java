/*
 * Exposes the module's FileInfoHelper through the Factory interface, forwarding each get call to
 * provideFileInfoHelper and rejecting null results.
 */
package com.zalvono.dscloud.injection.module;

import com.zalvono.sylib.ui.util.FileInfoHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideFileInfoHelperFactory implements Factory<FileInfoHelper> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideFileInfoHelperFactory(ApplicationModule module) {
    // Checked only when run with -ea; without it, a null module is stored and get throws
    // NullPointerException on first use.
    assert module != null;
    this.module = module;
  }

  @Override
  public FileInfoHelper get() {
    return Preconditions.checkNotNull(
        module.provideFileInfoHelper(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<FileInfoHelper> create(ApplicationModule module) {
    return new ApplicationModule_ProvideFileInfoHelperFactory(module);
  }
}
