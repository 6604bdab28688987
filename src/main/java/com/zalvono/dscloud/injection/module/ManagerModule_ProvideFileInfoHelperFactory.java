/*
 * Factory for the FileInfoHelper binding. With no Provider dependencies, get() simply calls the
 * module, which returns FileInfoHelper.getInstance(), and the result is null-checked.
 */
package com.zalvono.dscloud.injection.module;

import com.zalvono.sylib.ui3.util.FileInfoHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ManagerModule_ProvideFileInfoHelperFactory implements Factory<FileInfoHelper> {
  /**
   * Receiver for the instance method provideFileInfoHelper.
   */
  private final ManagerModule module;

  public ManagerModule_ProvideFileInfoHelperFactory(ManagerModule module) {
    this.module = module;
  }

  @Override
  public FileInfoHelper get() {
    return provideInstance(module);
  }

  public static FileInfoHelper provideInstance(ManagerModule module) {
    // No inputs to resolve, so this is a direct call to the module.
    return proxyProvideFileInfoHelper(module);
  }

  public static ManagerModule_ProvideFileInfoHelperFactory create(ManagerModule module) {
    return new ManagerModule_ProvideFileInfoHelperFactory(module);
  }

  public static FileInfoHelper proxyProvideFileInfoHelper(ManagerModule instance) {
    // A null instance from the helper's accessor throws here with the fixed message.
    return Preconditions.checkNotNull(
        instance.provideFileInfoHelper(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
