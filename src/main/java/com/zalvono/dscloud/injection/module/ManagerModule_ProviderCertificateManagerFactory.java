/*
 * Supplies a CertificateManager by passing a DataModelManager, resolved from its provider on each
 * get(), to ManagerModule.providerCertificateManager. get() delegates to provideInstance, which
 * resolves the provider and hands the value to the proxy. The proxy invokes the module and refuses
 * a null result.
 */
package com.zalvono.dscloud.injection.module;

import com.zalvono.dscloud.model.data.CertificateManager;
import com.zalvono.dscloud.model.data.DataModelManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ManagerModule_ProviderCertificateManagerFactory implements Factory<CertificateManager> {
  private final ManagerModule module;

  /**
   * Kept as a Provider, so no DataModelManager is requested until a CertificateManager is.
   */
  private final Provider<DataModelManager> dataModelManagerProvider;

  public ManagerModule_ProviderCertificateManagerFactory(ManagerModule module, Provider<DataModelManager> dataModelManagerProvider) {
    this.module = module;
    this.dataModelManagerProvider = dataModelManagerProvider;
  }

  @Override
  public CertificateManager get() {
    return provideInstance(module, dataModelManagerProvider);
  }

  public static CertificateManager provideInstance(ManagerModule module, Provider<DataModelManager> dataModelManagerProvider) {
    return proxyProviderCertificateManager(module, dataModelManagerProvider.get());
  }

  public static ManagerModule_ProviderCertificateManagerFactory create(ManagerModule module,
      Provider<DataModelManager> dataModelManagerProvider) {
    return new ManagerModule_ProviderCertificateManagerFactory(module, dataModelManagerProvider);
  }

  public static CertificateManager proxyProviderCertificateManager(ManagerModule instance,
      DataModelManager dataModelManager) {
    // Throws a NullPointerException with this message if the module method returns null.
    return Preconditions.checkNotNull(instance.providerCertificateManager(dataModelManager), "Cannot return null from a non-@Nullable @Provides method");
  }
}
