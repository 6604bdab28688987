/*
 * Builds the application-wide object graph from a single ApplicationModule. A Builder collects the
 * module, and build() checks that it is present before constructing the component. initialize then
 * wraps each of the thirteen module provisions in a Provider held in a field, and every accessor
 * calls get() on its Provider. Each request therefore goes to the matching module factory at call
 * time rather than being resolved during construction. The module given to the Builder is the only
 * input these providers share, and DaggerServiceComponent's adapters reach application-level
 * objects through these accessors.
 */
package com.zalvono.dscloud.injection.component;

import android.content.Context;

import com.zalvono.dscloud.App;
import com.zalvono.dscloud.injection.module.ApplicationModule;
import com.zalvono.dscloud.injection.module.ApplicationModule_AppFactory;
import com.zalvono.dscloud.injection.module.ApplicationModule_ProvideApplicationContextFactory;
import com.zalvono.dscloud.injection.module.ApplicationModule_ProvideCloudDaemonControllerFactory;
import com.zalvono.dscloud.injection.module.ApplicationModule_ProvideConnectionManagerFactory;
import com.zalvono.dscloud.injection.module.ApplicationModule_ProvideDataModelManagerFactory;
import com.zalvono.dscloud.injection.module.ApplicationModule_ProvideFileInfoHelperFactory;
import com.zalvono.dscloud.injection.module.ApplicationModule_ProvideLocalFileManagerFactory;
import com.zalvono.dscloud.injection.module.ApplicationModule_ProvideReconnectionManagerFactory;
import com.zalvono.dscloud.injection.module.ApplicationModule_ProvideSessionManagerFactory;
import com.zalvono.dscloud.injection.module.ApplicationModule_ProvideStatusEventManagerFactory;
import com.zalvono.dscloud.injection.module.ApplicationModule_ProvideStatusInterpreterFactory;
import com.zalvono.dscloud.injection.module.ApplicationModule_ProviderCertificateManagerFactory;
import com.zalvono.dscloud.injection.module.ApplicationModule_ProviderStorageConsistencyManagerFactory;
import com.zalvono.dscloud.model.cloud.CloudDaemonController;
import com.zalvono.dscloud.model.data.CertificateManager;
import com.zalvono.dscloud.model.data.ConnectionManager;
import com.zalvono.dscloud.model.data.DataModelManager;
import com.zalvono.dscloud.model.data.ReconnectionManager;
import com.zalvono.dscloud.model.data.SessionManager;
import com.zalvono.dscloud.model.data.StatusEventManager;
import com.zalvono.dscloud.model.data.StatusInterpreter;
import com.zalvono.dscloud.model.data.StorageConsistencyManager;
import com.zalvono.dscloud.model.file.LocalFileManager;
import com.zalvono.sylib.ui.util.FileInfoHelper;

import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Instances can only be made through builder().build(), because the constructor is private and
 * build() is its only caller.
 */
public final class DaggerApplicationComponent implements ApplicationComponent {
  /**
   * Each Provider field is assigned exactly once in initialize and never reassigned, so every
   * accessor finds a non-null Provider after construction.
   */
  private Provider<App> appProvider;

  private Provider<Context> provideApplicationContextProvider;

  private Provider<DataModelManager> provideDataModelManagerProvider;

  private Provider<CloudDaemonController> provideCloudDaemonControllerProvider;

  private Provider<ConnectionManager> provideConnectionManagerProvider;

  private Provider<SessionManager> provideSessionManagerProvider;

  private Provider<StatusEventManager> provideStatusEventManagerProvider;

  private Provider<ReconnectionManager> provideReconnectionManagerProvider;

  private Provider<CertificateManager> providerCertificateManagerProvider;

  private Provider<StorageConsistencyManager> providerStorageConsistencyManagerProvider;

  private Provider<LocalFileManager> provideLocalFileManagerProvider;

  private Provider<StatusInterpreter> provideStatusInterpreterProvider;

  private Provider<FileInfoHelper> provideFileInfoHelperProvider;

  /**
   * The assert runs only when assertions are enabled; the real null guard is build(), which always
   * passes its own non-null Builder.
   */
  private DaggerApplicationComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Every provider here depends only on builder.applicationModule, so assignment order does not
   * matter; a new provision that took another provider as input would need that provider assigned
   * before it.
   */
  private void initialize(final Builder builder) {
    this.appProvider = ApplicationModule_AppFactory.create(builder.applicationModule);

    this.provideApplicationContextProvider =
        ApplicationModule_ProvideApplicationContextFactory.create(builder.applicationModule);

    this.provideDataModelManagerProvider =
        ApplicationModule_ProvideDataModelManagerFactory.create(builder.applicationModule);

    this.provideCloudDaemonControllerProvider =
        ApplicationModule_ProvideCloudDaemonControllerFactory.create(builder.applicationModule);

    this.provideConnectionManagerProvider =
        ApplicationModule_ProvideConnectionManagerFactory.create(builder.applicationModule);

    this.provideSessionManagerProvider =
        ApplicationModule_ProvideSessionManagerFactory.create(builder.applicationModule);

    this.provideStatusEventManagerProvider =
        ApplicationModule_ProvideStatusEventManagerFactory.create(builder.applicationModule);

    this.provideReconnectionManagerProvider =
        ApplicationModule_ProvideReconnectionManagerFactory.create(builder.applicationModule);

    this.providerCertificateManagerProvider =
        ApplicationModule_ProviderCertificateManagerFactory.create(builder.applicationModule);

    this.providerStorageConsistencyManagerProvider =
        ApplicationModule_ProviderStorageConsistencyManagerFactory.create(
            builder.applicationModule);

    this.provideLocalFileManagerProvider =
        ApplicationModule_ProvideLocalFileManagerFactory.create(builder.applicationModule);

    this.provideStatusInterpreterProvider =
        ApplicationModule_ProvideStatusInterpreterFactory.create(builder.applicationModule);

    this.provideFileInfoHelperProvider =
        ApplicationModule_ProvideFileInfoHelperFactory.create(builder.applicationModule);
  }

  /**
   * Each call invokes get() again, so whether the same App comes back depends on
   * ApplicationModule_AppFactory and the module, not on this class; the same holds for every
   * accessor below.
   */
  @Override
  public App app() {
    return appProvider.get();
  }

  @Override
  public Context applicationContext() {
    return provideApplicationContextProvider.get();
  }

  @Override
  public DataModelManager dataModelManager() {
    return provideDataModelManagerProvider.get();
  }

  @Override
  public CloudDaemonController cloudDaemonController() {
    return provideCloudDaemonControllerProvider.get();
  }

  @Override
  public ConnectionManager connectionManager() {
    return provideConnectionManagerProvider.get();
  }

  @Override
  public SessionManager sessionManager() {
    return provideSessionManagerProvider.get();
  }

  @Override
  public StatusEventManager statusEventManager() {
    return provideStatusEventManagerProvider.get();
  }

  @Override
  public ReconnectionManager reconnectionManager() {
    return provideReconnectionManagerProvider.get();
  }

  @Override
  public CertificateManager certificateManager() {
    return providerCertificateManagerProvider.get();
  }

  @Override
  public StorageConsistencyManager storageConsistencyManager() {
    return providerStorageConsistencyManagerProvider.get();
  }

  @Override
  public LocalFileManager localFileManager() {
    return provideLocalFileManagerProvider.get();
  }

  @Override
  public StatusInterpreter statusInterpreter() {
    return provideStatusInterpreterProvider.get();
  }

  @Override
  public FileInfoHelper fileInfoHelper() {
    return provideFileInfoHelperProvider.get();
  }

  /**
   * A mutable holder for the one required module; a single Builder can build several components,
   * and each references the same ApplicationModule object.
   */
  public static final class Builder {
    private ApplicationModule applicationModule;

    private Builder() {}

    /**
     * Fails fast when the module was never set; for example, builder().build() throws
     * IllegalStateException with the message
     * "com.zalvono.dscloud.injection.module.ApplicationModule must be set".
     */
    public ApplicationComponent build() {
      if (applicationModule == null) {
        throw new IllegalStateException(
            ApplicationModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerApplicationComponent(this);
    }

    /**
     * checkNotNull rejects null with a NullPointerException, so build() can only see a missing
     * module if this setter was never called; calling it twice keeps the last module.
     */
    public Builder applicationModule(ApplicationModule applicationModule) {
      this.applicationModule = Preconditions.checkNotNull(applicationModule);
      return this;
    }
  }
}
