/*
 * Gives the injector a CertificateManager by forwarding get to the module's
 * providerCertificateManager method and refusing a null result.
 */
package com.zalvono.dscloud.injection.module;

import com.zalvono.dscloud.model.data.CertificateManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProviderCertificateManagerFactory implements Factory<CertificateManager> {
  private final ApplicationModule module;

  /**
   * The module must be non-null; the assert enforces this only when assertions are enabled.
   */
  public ApplicationModule_ProviderCertificateManagerFactory(ApplicationModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public CertificateManager get() {
    // A null return from providerCertificateManager becomes a NullPointerException with this
    // message.
    return Preconditions.checkNotNull(
        module.providerCertificateManager(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<CertificateManager> create(ApplicationModule module) {
    return new ApplicationModule_ProviderCertificateManagerFactory(module);
  }
}
