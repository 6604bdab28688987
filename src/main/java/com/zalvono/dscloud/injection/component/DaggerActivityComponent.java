/*
 * Implements ActivityComponent on top of an ApplicationComponent supplied through Builder.
 * initialize() builds one Provider per needed application-level instance, each forwarding to the
 * matching ApplicationComponent accessor and refusing null. It then builds one MembersInjector per
 * activity from those providers. The inject methods pass the activity to its injector, and the
 * accessors call get() on a provider. plus() creates an inner preference component that reuses the
 * same providers alongside PreferenceModule factories.
 */
package com.zalvono.dscloud.injection.component;

import android.content.Context;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;

import com.zalvono.dscloud.activities.AddFolderActivity;
import com.zalvono.dscloud.activities.AddFolderActivity_MembersInjector;
import com.zalvono.dscloud.activities.ChooseLocalFolderActivity;
import com.zalvono.dscloud.activities.ChooseLocalFolderActivity_MembersInjector;
import com.zalvono.dscloud.activities.ChooseLocalFolderDestinationActivity;
import com.zalvono.dscloud.activities.ConnectionListActivity;
import com.zalvono.dscloud.activities.ConnectionListActivity_MembersInjector;
import com.zalvono.dscloud.activities.CreateLinkActivity;
import com.zalvono.dscloud.activities.CreateLinkActivity_MembersInjector;
import com.zalvono.dscloud.activities.FolderOptions;
import com.zalvono.dscloud.activities.FolderOptions_MembersInjector;
import com.zalvono.dscloud.activities.FolderStatusActivity;
import com.zalvono.dscloud.activities.FolderStatusActivity_MembersInjector;
import com.zalvono.dscloud.activities.MainActivity;
import com.zalvono.dscloud.activities.MainActivity_MembersInjector;
import com.zalvono.dscloud.activities.SettingActivity;
import com.zalvono.dscloud.activities.SettingActivity_MembersInjector;
import com.zalvono.dscloud.activities.SplashActivity;
import com.zalvono.dscloud.activities.SplashActivity_MembersInjector;
import com.zalvono.dscloud.activities.TabletSettingActivity;
import com.zalvono.dscloud.activities.TabletSettingActivity_ConnInfoFragment_MembersInjector;
import com.zalvono.dscloud.injection.module.ActivityModule;
import com.zalvono.dscloud.injection.module.PreferenceModule;
import com.zalvono.dscloud.injection.module.PreferenceModule_ProvideContextFactory;
import com.zalvono.dscloud.injection.module.PreferenceModule_ProvidePreferenceManagerFactory;
import com.zalvono.dscloud.injection.module.PreferenceModule_ProvidePreferenceProxyFactory;
import com.zalvono.dscloud.injection.module.PreferenceModule_ProvidePreferenceScreenFactory;
import com.zalvono.dscloud.model.cloud.CloudDaemonController;
import com.zalvono.dscloud.model.data.CertificateManager;
import com.zalvono.dscloud.model.data.ConnectionManager;
import com.zalvono.dscloud.model.data.DataModelManager;
import com.zalvono.dscloud.model.data.SessionManager;
import com.zalvono.dscloud.model.data.StatusInterpreter;
import com.zalvono.dscloud.model.data.StorageConsistencyManager;
import com.zalvono.dscloud.model.file.LocalFileManager;
import com.zalvono.dscloud.model.setting.ConnetionPreferenceHelper;
import com.zalvono.dscloud.model.setting.ConnetionPreferenceHelper_Factory;
import com.zalvono.dscloud.model.setting.PreferenceProxy;
import com.zalvono.sylib.ui.util.FileInfoHelper;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Every field is assigned once in initialize() and never changed after. The providers cache
 * nothing, so each get() asks ApplicationComponent again, and any single-instance behaviour
 * depends on that component's own scoping.
 */
public final class DaggerActivityComponent implements ActivityComponent {
  /**
   * Shared by the splash, main, create-link, connection-list and add-folder injectors, and by the
   * preference helper in PrefrenceComponentImpl.
   */
  private Provider<ConnectionManager> connectionManagerProvider;

  private MembersInjector<SplashActivity> splashActivityMembersInjector;

  /**
   * Read only by the MainActivity injector.
   */
  private Provider<DataModelManager> dataModelManagerProvider;

  private Provider<CloudDaemonController> cloudDaemonControllerProvider;

  private Provider<SessionManager> sessionManagerProvider;

  private Provider<LocalFileManager> localFileManagerProvider;

  /**
   * Like dataModelManagerProvider, read only by the MainActivity injector and not exposed through
   * any accessor.
   */
  private Provider<FileInfoHelper> fileInfoHelperProvider;

  private MembersInjector<MainActivity> mainActivityMembersInjector;

  private Provider<CertificateManager> certificateManagerProvider;

  private Provider<StatusInterpreter> statusInterpreterProvider;

  private MembersInjector<CreateLinkActivity> createLinkActivityMembersInjector;

  private MembersInjector<ConnectionListActivity> connectionListActivityMembersInjector;

  /**
   * Read only by the ChooseLocalFolderActivity injector.
   */
  private Provider<StorageConsistencyManager> storageConsistencyManagerProvider;

  private MembersInjector<ChooseLocalFolderActivity>
      chooseLocalFolderActivityMembersInjector;

  private MembersInjector<AddFolderActivity> addFolderActivityMembersInjector;

  private MembersInjector<FolderOptions> folderOptionsMembersInjector;

  private MembersInjector<FolderStatusActivity> folderStatusActivityMembersInjector;

  /**
   * The constructor is private, so it is reached only through Builder.build(), which has already
   * rejected a missing application component. The assert runs only when assertions are enabled.
   */
  private DaggerActivityComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * The order of steps matters: each create() call receives the current value of a provider field.
   * For example, splashActivityMembersInjector is built right after connectionManagerProvider is
   * set; if the two were swapped, the injector would be built from a null provider.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    this.connectionManagerProvider =
        new Factory<ConnectionManager>() {
          // The anonymous provider copies the application component when it is created, so it
          // keeps working after the Builder is discarded.
          private final ApplicationComponent applicationComponent =
              builder.applicationComponent;

          @Override
          public ConnectionManager get() {
            // If the accessor returns null, checkNotNull throws a NullPointerException with this
            // message instead of injecting null into an activity.
            return Preconditions.checkNotNull(
                applicationComponent.connectionManager(),
                "Cannot return null from a non-@Nullable component method");
          }
        };

    this.splashActivityMembersInjector =
        SplashActivity_MembersInjector.create(connectionManagerProvider);

    this.dataModelManagerProvider =
        new Factory<DataModelManager>() {
          private final ApplicationComponent applicationComponent =
              builder.applicationComponent;

          @Override
          public DataModelManager get() {
            return Preconditions.checkNotNull(
                applicationComponent.dataModelManager(),
                "Cannot return null from a non-@Nullable component method");
          }
        };

    this.cloudDaemonControllerProvider =
        new Factory<CloudDaemonController>() {
          private final ApplicationComponent applicationComponent =
              builder.applicationComponent;

          @Override
          public CloudDaemonController get() {
            return Preconditions.checkNotNull(
                applicationComponent.cloudDaemonController(),
                "Cannot return null from a non-@Nullable component method");
          }
        };

    this.sessionManagerProvider =
        new Factory<SessionManager>() {
          private final ApplicationComponent applicationComponent =
              builder.applicationComponent;

          @Override
          public SessionManager get() {
            return Preconditions.checkNotNull(
                applicationComponent.sessionManager(),
                "Cannot return null from a non-@Nullable component method");
          }
        };

    this.localFileManagerProvider =
        new Factory<LocalFileManager>() {
          private final ApplicationComponent applicationComponent =
              builder.applicationComponent;

          @Override
          public LocalFileManager get() {
            return Preconditions.checkNotNull(
                applicationComponent.localFileManager(),
                "Cannot return null from a non-@Nullable component method");
          }
        };

    this.fileInfoHelperProvider =
        new Factory<FileInfoHelper>() {
          private final ApplicationComponent applicationComponent =
              builder.applicationComponent;

          @Override
          public FileInfoHelper get() {
            return Preconditions.checkNotNull(
                applicationComponent.fileInfoHelper(),
                "Cannot return null from a non-@Nullable component method");
          }
        };

    // MainActivity takes the most dependencies: six providers, including the only uses of the
    // DataModelManager and FileInfoHelper providers.
    this.mainActivityMembersInjector =
        MainActivity_MembersInjector.create(
            dataModelManagerProvider,
            cloudDaemonControllerProvider,
            connectionManagerProvider,
            sessionManagerProvider,
            localFileManagerProvider,
            fileInfoHelperProvider);

    this.certificateManagerProvider =
        new Factory<CertificateManager>() {
          private final ApplicationComponent applicationComponent =
              builder.applicationComponent;

          @Override
          public CertificateManager get() {
            return Preconditions.checkNotNull(
                applicationComponent.certificateManager(),
                "Cannot return null from a non-@Nullable component method");
          }
        };

    this.statusInterpreterProvider =
        new Factory<StatusInterpreter>() {
          private final ApplicationComponent applicationComponent =
              builder.applicationComponent;

          @Override
          public StatusInterpreter get() {
            return Preconditions.checkNotNull(
                applicationComponent.statusInterpreter(),
                "Cannot return null from a non-@Nullable component method");
          }
        };

    // The certificate and status-interpreter providers above must already be set, because this
    // injector and the preference helper are the ones that read them.
    this.createLinkActivityMembersInjector =
        CreateLinkActivity_MembersInjector.create(
            connectionManagerProvider,
            cloudDaemonControllerProvider,
            certificateManagerProvider,
            statusInterpreterProvider);

    // Reuses three providers already built for other activities, so every injector forwards to the
    // same ApplicationComponent accessors.
    this.connectionListActivityMembersInjector =
        ConnectionListActivity_MembersInjector.create(
            connectionManagerProvider, cloudDaemonControllerProvider, sessionManagerProvider);

    this.storageConsistencyManagerProvider =
        new Factory<StorageConsistencyManager>() {
          private final ApplicationComponent applicationComponent =
              builder.applicationComponent;

          @Override
          public StorageConsistencyManager get() {
            return Preconditions.checkNotNull(
                applicationComponent.storageConsistencyManager(),
                "Cannot return null from a non-@Nullable component method");
          }
        };

    // Placed after storageConsistencyManagerProvider, which is assigned just above and used
    // nowhere else.
    this.chooseLocalFolderActivityMembersInjector =
        ChooseLocalFolderActivity_MembersInjector.create(storageConsistencyManagerProvider);

    // Needs four providers, all assigned earlier in this method.
    this.addFolderActivityMembersInjector =
        AddFolderActivity_MembersInjector.create(
            cloudDaemonControllerProvider,
            connectionManagerProvider,
            statusInterpreterProvider,
            sessionManagerProvider);

    // Needs only the cloud daemon controller provider.
    this.folderOptionsMembersInjector =
        FolderOptions_MembersInjector.create(cloudDaemonControllerProvider);

    // Its two providers are assigned earlier in this method.
    this.folderStatusActivityMembersInjector =
        FolderStatusActivity_MembersInjector.create(
            sessionManagerProvider, statusInterpreterProvider);
  }

  @Override
  public void inject(SplashActivity splashActivity) {
    splashActivityMembersInjector.injectMembers(splashActivity);
  }

  @Override
  public void inject(MainActivity mainActivity) {
    mainActivityMembersInjector.injectMembers(mainActivity);
  }

  @Override
  public void inject(CreateLinkActivity activity) {
    createLinkActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(ConnectionListActivity connectionListActivity) {
    connectionListActivityMembersInjector.injectMembers(connectionListActivity);
  }

  @Override
  public void inject(ChooseLocalFolderActivity chooseLocalFolderActivity) {
    chooseLocalFolderActivityMembersInjector.injectMembers(chooseLocalFolderActivity);
  }

  @Override
  public void inject(ChooseLocalFolderDestinationActivity chooseLocalFolderDestinationActivity) {
    // ChooseLocalFolderDestinationActivity gets a no-op injector, so this call sets none of its
    // fields.
    MembersInjectors.<ChooseLocalFolderDestinationActivity>noOp()
        .injectMembers(chooseLocalFolderDestinationActivity);
  }

  @Override
  public void inject(AddFolderActivity addFolderActivity) {
    addFolderActivityMembersInjector.injectMembers(addFolderActivity);
  }

  @Override
  public void inject(FolderOptions folderOptions) {
    folderOptionsMembersInjector.injectMembers(folderOptions);
  }

  @Override
  public void inject(FolderStatusActivity folderStatusActivity) {
    folderStatusActivityMembersInjector.injectMembers(folderStatusActivity);
  }

  /**
   * Each accessor calls get() again, so the caller receives whatever ApplicationComponent returns
   * at that moment, or a NullPointerException if that is null.
   */
  @Override
  public CloudDaemonController cloudDaemonController() {
    return cloudDaemonControllerProvider.get();
  }

  @Override
  public ConnectionManager connectionManager() {
    return connectionManagerProvider.get();
  }

  @Override
  public SessionManager sessionManager() {
    return sessionManagerProvider.get();
  }

  @Override
  public CertificateManager certificateManager() {
    return certificateManagerProvider.get();
  }

  @Override
  public LocalFileManager localFileManager() {
    return localFileManagerProvider.get();
  }

  @Override
  public StatusInterpreter statusInterpreter() {
    return statusInterpreterProvider.get();
  }

  /**
   * Each call creates a new subcomponent with its own preference providers. It shares this
   * component's application-level providers, which were all set in the constructor before plus()
   * could be called.
   */
  @Override
  public PrefrenceComponent plus(PreferenceModule prefrenceModule) {
    return new PrefrenceComponentImpl(prefrenceModule);
  }

  /**
   * Holds only the application component, which must be set before build().
   */
  public static final class Builder {
    private ApplicationComponent applicationComponent;

    private Builder() {}

    /**
     * Calling build() twice gives two independent components that wrap the same
     * ApplicationComponent.
     */
    public ActivityComponent build() {
      if (applicationComponent == null) {
        throw new IllegalStateException(
            ApplicationComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerActivityComponent(this);
    }

    @Deprecated
    public Builder activityModule(ActivityModule activityModule) {
      Preconditions.checkNotNull(activityModule);
      return this;
    }

    /**
     * Null is rejected at once, and a later call replaces an earlier value.
     */
    public Builder applicationComponent(ApplicationComponent applicationComponent) {
      this.applicationComponent = Preconditions.checkNotNull(applicationComponent);
      return this;
    }
  }

  /**
   * This is an inner class, not a static nested one, so initialize() reads the enclosing
   * component's provider fields directly.
   */
  private final class PrefrenceComponentImpl implements PrefrenceComponent {
    private Provider<ConnetionPreferenceHelper> connetionPreferenceHelperProvider;

    private MembersInjector<TabletSettingActivity.ConnInfoFragment>
        connInfoFragmentMembersInjector;

    private MembersInjector<SettingActivity> settingActivityMembersInjector;

    private final PreferenceModule preferenceModule;

    private Provider<Context> provideContextProvider;

    private Provider<PreferenceScreen> providePreferenceScreenProvider;

    private Provider<PreferenceProxy> providePreferenceProxyProvider;

    private Provider<PreferenceManager> providePreferenceManagerProvider;

    /**
     * A null module fails here, before any provider is built.
     */
    private PrefrenceComponentImpl(PreferenceModule preferenceModule) {
      this.preferenceModule = Preconditions.checkNotNull(preferenceModule);
      initialize();
    }

    /**
     * The preference proxy provider is assigned first because the connection preference helper
     * factory takes it. That helper provider in turn must exist before the ConnInfoFragment and
     * SettingActivity injectors are built from it.
     */
    @SuppressWarnings("unchecked")
    private void initialize() {
      this.providePreferenceProxyProvider =
          PreferenceModule_ProvidePreferenceProxyFactory.create(preferenceModule);

      // Combines one provider from the preference module with four providers from the enclosing
      // activity component.
      this.connetionPreferenceHelperProvider =
          ConnetionPreferenceHelper_Factory.create(
              providePreferenceProxyProvider,
              connectionManagerProvider,
              sessionManagerProvider,
              certificateManagerProvider,
              statusInterpreterProvider);

      this.connInfoFragmentMembersInjector =
          TabletSettingActivity_ConnInfoFragment_MembersInjector.create(
              connetionPreferenceHelperProvider);

      // SettingActivity also takes the enclosing component's cloud daemon controller provider.
      this.settingActivityMembersInjector =
          SettingActivity_MembersInjector.create(
              cloudDaemonControllerProvider, connetionPreferenceHelperProvider);

      // The context, screen and manager providers are read only by the three accessors below, not
      // by any injector.
      this.provideContextProvider =
          PreferenceModule_ProvideContextFactory.create(preferenceModule);

      this.providePreferenceScreenProvider =
          PreferenceModule_ProvidePreferenceScreenFactory.create(preferenceModule);

      this.providePreferenceManagerProvider =
          PreferenceModule_ProvidePreferenceManagerFactory.create(preferenceModule);
    }

    /**
     * Fills only the members declared on TabletSettingActivity.ConnInfoFragment.
     */
    @Override
    public void inject(TabletSettingActivity.ConnInfoFragment connInfoFragment) {
      connInfoFragmentMembersInjector.injectMembers(connInfoFragment);
    }

    @Override
    public void inject(SettingActivity settingActivity) {
      settingActivityMembersInjector.injectMembers(settingActivity);
    }

    /**
     * Each accessor calls get() on its module-backed provider.
     */
    @Override
    public Context context() {
      return provideContextProvider.get();
    }

    @Override
    public PreferenceScreen preferenceScreen() {
      return providePreferenceScreenProvider.get();
    }

    @Override
    public PreferenceManager preferenceManager() {
      return providePreferenceManagerProvider.get();
    }
  }
}
