/*
 * Provides a StorageConsistencyManager through the Factory interface: get calls
 * providerStorageConsistencyManager on the held ApplicationModule each time and throws
 * NullPointerException if it returns null.
 */
package com.zalvono.dscloud.injection.module;

import com.zalvono.dscloud.model.data.StorageConsistencyManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProviderStorageConsistencyManagerFactory
    implements Factory<StorageConsistencyManager> {
  private final ApplicationModule module;

  public ApplicationModule_ProviderStorageConsistencyManagerFactory(ApplicationModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public StorageConsistencyManager get() {
    return Preconditions.checkNotNull(
        module.providerStorageConsistencyManager(), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Builds a fresh factory for the module; calling create twice yields two factories that delegate
   * to the same module.
   */
  public static Factory<StorageConsistencyManager> create(ApplicationModule module) {
    return new ApplicationModule_ProviderStorageConsistencyManagerFactory(module);
  }
}
