/*
 * Injects CloudService with eight objects read from an ApplicationComponent. initialize wraps each
 * of those eight accessors in a Factory adapter. An adapter repeats its call on every get() and
 * throws NullPointerException if the result is null. All eight adapters then go to
 * CloudService_MembersInjector, and inject(CloudService) is the single entry point that uses them.
 * Construction goes only through builder().applicationComponent(...).build(), which refuses to
 * build without an ApplicationComponent.
 */
package com.zalvono.dscloud.injection.component;

import com.zalvono.dscloud.cloudservice.CloudService;
import com.zalvono.dscloud.cloudservice.CloudService_MembersInjector;
import com.zalvono.dscloud.injection.module.ServiceModule;
import com.zalvono.dscloud.model.cloud.CloudDaemonController;
import com.zalvono.dscloud.model.data.CertificateManager;
import com.zalvono.dscloud.model.data.ConnectionManager;
import com.zalvono.dscloud.model.data.DataModelManager;
import com.zalvono.dscloud.model.data.ReconnectionManager;
import com.zalvono.dscloud.model.data.SessionManager;
import com.zalvono.dscloud.model.data.StatusEventManager;
import com.zalvono.dscloud.model.data.StatusInterpreter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerServiceComponent implements ServiceComponent {
  /**
   * Adapters are assigned once in initialize, and all eight exist only to feed
   * cloudServiceMembersInjector.
   */
  private Provider<DataModelManager> dataModelManagerProvider;

  private Provider<CloudDaemonController> cloudDaemonControllerProvider;

  private Provider<ConnectionManager> connectionManagerProvider;

  private Provider<SessionManager> sessionManagerProvider;

  private Provider<ReconnectionManager> reconnectionManagerProvider;

  private Provider<CertificateManager> certificateManagerProvider;

  private Provider<StatusEventManager> statusEventManagerProvider;

  private Provider<StatusInterpreter> statusInterpreterProvider;

  private MembersInjector<CloudService> cloudServiceMembersInjector;

  private DaggerServiceComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * All eight adapters must be assigned before CloudService_MembersInjector.create at the end,
   * because it receives the field values as they stand at that moment.
   */
  private void initialize(final Builder builder) {
    this.dataModelManagerProvider =
        new Factory<DataModelManager>() {
          // Captured when the adapter is built, so each adapter holds the ApplicationComponent
          // that was on the Builder when build() ran.
          private final ApplicationComponent applicationComponent = builder.applicationComponent;

          // With DaggerApplicationComponent as the dependency, this calls its dataModelManager(),
          // which asks the ApplicationModule factory; the check turns a null result into a
          // NullPointerException with the message below instead of returning null.
          @Override
          public DataModelManager get() {
            return Preconditions.checkNotNull(
                applicationComponent.dataModelManager(),
                "Cannot return null from a non-@Nullable component method");
          }
        };

    this.cloudDaemonControllerProvider =
        new Factory<CloudDaemonController>() {
          private final ApplicationComponent applicationComponent = builder.applicationComponent;

          @Override
          public CloudDaemonController get() {
            return Preconditions.checkNotNull(
                applicationComponent.cloudDaemonController(),
                "Cannot return null from a non-@Nullable component method");
          }
        };

    this.connectionManagerProvider =
        new Factory<ConnectionManager>() {
          private final ApplicationComponent applicationComponent = builder.applicationComponent;

          @Override
          public ConnectionManager get() {
            return Preconditions.checkNotNull(
                applicationComponent.connectionManager(),
                "Cannot return null from a non-@Nullable component method");
          }
        };

    this.sessionManagerProvider =
        new Factory<SessionManager>() {
          private final ApplicationComponent applicationComponent = builder.applicationComponent;

          @Override
          public SessionManager get() {
            return Preconditions.checkNotNull(
                applicationComponent.sessionManager(),
                "Cannot return null from a non-@Nullable component method");
          }
        };

    this.reconnectionManagerProvider =
        new Factory<ReconnectionManager>() {
          private final ApplicationComponent applicationComponent = builder.applicationComponent;

          @Override
          public ReconnectionManager get() {
            return Preconditions.checkNotNull(
                applicationComponent.reconnectionManager(),
                "Cannot return null from a non-@Nullable component method");
          }
        };

    this.certificateManagerProvider =
        new Factory<CertificateManager>() {
          private final ApplicationComponent applicationComponent = builder.applicationComponent;

          @Override
          public CertificateManager get() {
            return Preconditions.checkNotNull(
                applicationComponent.certificateManager(),
                "Cannot return null from a non-@Nullable component method");
          }
        };

    this.statusEventManagerProvider =
        new Factory<StatusEventManager>() {
          private final ApplicationComponent applicationComponent = builder.applicationComponent;

          @Override
          public StatusEventManager get() {
            return Preconditions.checkNotNull(
                applicationComponent.statusEventManager(),
                "Cannot return null from a non-@Nullable component method");
          }
        };

    this.statusInterpreterProvider =
        new Factory<StatusInterpreter>() {
          private final ApplicationComponent applicationComponent = builder.applicationComponent;

          @Override
          public StatusInterpreter get() {
            return Preconditions.checkNotNull(
                applicationComponent.statusInterpreter(),
                "Cannot return null from a non-@Nullable component method");
          }
        };

    // The Provider arguments are positional, and CloudService receives whatever these adapters
    // return when injection runs.
    this.cloudServiceMembersInjector =
        CloudService_MembersInjector.create(
            dataModelManagerProvider,
            cloudDaemonControllerProvider,
            connectionManagerProvider,
            sessionManagerProvider,
            reconnectionManagerProvider,
            certificateManagerProvider,
            statusEventManagerProvider,
            statusInterpreterProvider);
  }

  /**
   * Each call queries the ApplicationComponent again through the adapters, so two injected
   * services get different instances if that component's providers create new ones.
   */
  @Override
  public void inject(CloudService cloudService) {
    cloudServiceMembersInjector.injectMembers(cloudService);
  }

  public static final class Builder {
    private ApplicationComponent applicationComponent;

    private Builder() {}

    /**
     * Throws IllegalStateException naming ApplicationComponent when none was supplied;
     * serviceModule needs no check here because it is never stored.
     */
    public ServiceComponent build() {
      if (applicationComponent == null) {
        throw new IllegalStateException(
            ApplicationComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerServiceComponent(this);
    }

    /**
     * @deprecated This module is declared, but an instance is not used in the component.
     */
    @Deprecated
    public Builder serviceModule(ServiceModule serviceModule) {
      Preconditions.checkNotNull(serviceModule);
      return this;
    }

    /**
     * Null is rejected immediately, and a later call replaces the stored component.
     */
    public Builder applicationComponent(ApplicationComponent applicationComponent) {
      this.applicationComponent = Preconditions.checkNotNull(applicationComponent);
      return this;
    }
  }
}
