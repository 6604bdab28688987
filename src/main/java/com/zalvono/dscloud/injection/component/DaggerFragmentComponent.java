/*
 * Wires fragments to objects that come from an ActivityComponent. initialize wraps six
 * ActivityComponent accessors in Factory adapters that null-check each result, then builds members
 * injectors for FileListFragment and ChangeSessionOptionsFragment from those adapters. Each inject
 * method hands its fragment to the matching injector, and two fragment types get a no-op injector.
 * plus(PreferenceModule) creates a nested subcomponent that combines the outer adapters with the
 * module's own provisions. It therefore relies on initialize having run, which the private
 * constructor guarantees before any instance escapes.
 */
package com.zalvono.dscloud.injection.component;

import android.content.Context;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;

import com.zalvono.dscloud.activities.SettingActivity;
import com.zalvono.dscloud.activities.SettingActivity_MembersInjector;
import com.zalvono.dscloud.activities.TabletSettingActivity;
import com.zalvono.dscloud.activities.TabletSettingActivity_ConnInfoFragment_MembersInjector;
import com.zalvono.dscloud.fragments.ChangeSessionOptionsFragment;
import com.zalvono.dscloud.fragments.ChangeSessionOptionsFragment_MembersInjector;
import com.zalvono.dscloud.fragments.ChooseMaxSizeFragment;
import com.zalvono.dscloud.fragments.ChooseSyncDirectionFragment;
import com.zalvono.dscloud.fragments.FileListFragment;
import com.zalvono.dscloud.fragments.FileListFragment_MembersInjector;
import com.zalvono.dscloud.injection.module.FragmentModule;
import com.zalvono.dscloud.injection.module.PreferenceModule;
import com.zalvono.dscloud.injection.module.PreferenceModule_ProvideContextFactory;
import com.zalvono.dscloud.injection.module.PreferenceModule_ProvidePreferenceManagerFactory;
import com.zalvono.dscloud.injection.module.PreferenceModule_ProvidePreferenceProxyFactory;
import com.zalvono.dscloud.injection.module.PreferenceModule_ProvidePreferenceScreenFactory;
import com.zalvono.dscloud.model.cloud.CloudDaemonController;
import com.zalvono.dscloud.model.data.CertificateManager;
import com.zalvono.dscloud.model.data.ConnectionManager;
import com.zalvono.dscloud.model.data.SessionManager;
import com.zalvono.dscloud.model.data.StatusInterpreter;
import com.zalvono.dscloud.model.file.LocalFileManager;
import com.zalvono.dscloud.model.setting.ConnetionPreferenceHelper;
import com.zalvono.dscloud.model.setting.ConnetionPreferenceHelper_Factory;
import com.zalvono.dscloud.model.setting.PreferenceProxy;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerFragmentComponent implements FragmentComponent {
  /**
   * These adapter fields are shared by this component's injectors and by every
   * PrefrenceComponentImpl created through plus().
   */
  private Provider<LocalFileManager> localFileManagerProvider;

  private Provider<ConnectionManager> connectionManagerProvider;

  private Provider<SessionManager> sessionManagerProvider;

  private Provider<CloudDaemonController> cloudDaemonControllerProvider;

  private MembersInjector<FileListFragment> fileListFragmentMembersInjector;

  private MembersInjector<ChangeSessionOptionsFragment> changeSessionOptionsFragmentMembersInjector;

  private Provider<CertificateManager> certificateManagerProvider;

  private Provider<StatusInterpreter> statusInterpreterProvider;

  private DaggerFragmentComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters: the four adapters passed to FileListFragment_MembersInjector.create must be
   * assigned before that call, or null Providers would be handed over; certificateManagerProvider
   * and statusInterpreterProvider come last because only the preference subcomponent uses them.
   */
  private void initialize(final Builder builder) {
    this.localFileManagerProvider =
        new Factory<LocalFileManager>() {
          // Copies the ActivityComponent into a final field when the adapter is created, so later
          // changes to the Builder do not reach this component.
          private final ActivityComponent activityComponent = builder.activityComponent;

          // Each get() asks the ActivityComponent again and nothing is cached here; a null result
          // becomes a NullPointerException carrying the message below, and every adapter in this
          // method behaves the same way.
          @Override
          public LocalFileManager get() {
            return Preconditions.checkNotNull(
                activityComponent.localFileManager(), "Cannot return null from a non-@Nullable component method");
          }
        };

    this.connectionManagerProvider =
        new Factory<ConnectionManager>() {
          private final ActivityComponent activityComponent = builder.activityComponent;

          @Override
          public ConnectionManager get() {
            return Preconditions.checkNotNull(
                activityComponent.connectionManager(), "Cannot return null from a non-@Nullable component method");
          }
        };

    this.sessionManagerProvider =
        new Factory<SessionManager>() {
          private final ActivityComponent activityComponent = builder.activityComponent;

          @Override
          public SessionManager get() {
            return Preconditions.checkNotNull(
                activityComponent.sessionManager(), "Cannot return null from a non-@Nullable component method");
          }
        };

    this.cloudDaemonControllerProvider =
        new Factory<CloudDaemonController>() {
          private final ActivityComponent activityComponent = builder.activityComponent;

          @Override
          public CloudDaemonController get() {
            return Preconditions.checkNotNull(
                activityComponent.cloudDaemonController(),
                "Cannot return null from a non-@Nullable component method");
          }
        };

    this.fileListFragmentMembersInjector =
        FileListFragment_MembersInjector.create(
            localFileManagerProvider,
            connectionManagerProvider,
            sessionManagerProvider,
            cloudDaemonControllerProvider);

    // ChangeSessionOptionsFragment receives only the CloudDaemonController, through the same
    // adapter instance that FileListFragment's injector uses.
    this.changeSessionOptionsFragmentMembersInjector =
        ChangeSessionOptionsFragment_MembersInjector.create(cloudDaemonControllerProvider);

    // No injector of the outer component takes this adapter; PrefrenceComponentImpl passes it,
    // together with statusInterpreterProvider, to ConnetionPreferenceHelper_Factory.
    this.certificateManagerProvider =
        new Factory<CertificateManager>() {
          private final ActivityComponent activityComponent = builder.activityComponent;

          @Override
          public CertificateManager get() {
            return Preconditions.checkNotNull(
                activityComponent.certificateManager(), "Cannot return null from a non-@Nullable component method");
          }
        };

    this.statusInterpreterProvider =
        new Factory<StatusInterpreter>() {
          private final ActivityComponent activityComponent = builder.activityComponent;

          @Override
          public StatusInterpreter get() {
            return Preconditions.checkNotNull(
                activityComponent.statusInterpreter(), "Cannot return null from a non-@Nullable component method");
          }
        };
  }

  @Override
  public void inject(FileListFragment fileListFragment) {
    fileListFragmentMembersInjector.injectMembers(fileListFragment);
  }

  @Override
  public void inject(ChangeSessionOptionsFragment changeSessionOptionsFragment) {
    changeSessionOptionsFragmentMembersInjector.injectMembers(changeSessionOptionsFragment);
  }

  @Override
  public void inject(ChooseMaxSizeFragment chooseMaxSizeFragment) {
    // The noOp injector sets no fields on the fragment, so calling inject for this type and for
    // ChooseSyncDirectionFragment depends on no provider.
    MembersInjectors.<ChooseMaxSizeFragment>noOp().injectMembers(chooseMaxSizeFragment);
  }

  @Override
  public void inject(ChooseSyncDirectionFragment chooseSyncDirectionFragment) {
    MembersInjectors.<ChooseSyncDirectionFragment>noOp().injectMembers(chooseSyncDirectionFragment);
  }

  /**
   * Each call builds a separate subcomponent with its own providers, while the outer adapters are
   * shared between all of them rather than copied.
   */
  @Override
  public PrefrenceComponent plus(PreferenceModule prefrenceModule) {
    return new PrefrenceComponentImpl(prefrenceModule);
  }

  /**
   * A non-static inner class, so that its initialize can read the outer component's adapter fields
   * directly.
   */
  private final class PrefrenceComponentImpl implements PrefrenceComponent {
    private Provider<PreferenceProxy> providePreferenceProxyProvider;

    private Provider<ConnetionPreferenceHelper> connetionPreferenceHelperProvider;

    private MembersInjector<TabletSettingActivity.ConnInfoFragment>
        connInfoFragmentMembersInjector;

    private MembersInjector<SettingActivity> settingActivityMembersInjector;

    private Provider<Context> provideContextProvider;

    private Provider<PreferenceScreen> providePreferenceScreenProvider;

    private Provider<PreferenceManager> providePreferenceManagerProvider;

    private final PreferenceModule preferenceModule;

    private PrefrenceComponentImpl(PreferenceModule preferenceModule) {
      // A null module throws NullPointerException here, before any provider is created.
      this.preferenceModule = Preconditions.checkNotNull(preferenceModule);
      initialize();
    }

    /**
     * providePreferenceProxyProvider must be set before connetionPreferenceHelperProvider, which
     * must in turn be set before both injectors that take it; the Context, PreferenceScreen and
     * PreferenceManager providers depend only on the module.
     */
    private void initialize() {

      this.providePreferenceProxyProvider =
          PreferenceModule_ProvidePreferenceProxyFactory.create(this.preferenceModule);

      // Combines the module's PreferenceProxy with four outer adapters, so building a helper
      // queries the ActivityComponent through the same null-checking path.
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

      // SettingActivity receives an outer adapter (CloudDaemonController) alongside this
      // subcomponent's helper provider.
      this.settingActivityMembersInjector =
          SettingActivity_MembersInjector.create(
              cloudDaemonControllerProvider, connetionPreferenceHelperProvider);

      this.provideContextProvider =
          PreferenceModule_ProvideContextFactory.create(this.preferenceModule);

      this.providePreferenceScreenProvider =
          PreferenceModule_ProvidePreferenceScreenFactory.create(this.preferenceModule);

      this.providePreferenceManagerProvider =
          PreferenceModule_ProvidePreferenceManagerFactory.create(this.preferenceModule);
    }

    @Override
    public void inject(TabletSettingActivity.ConnInfoFragment connInfoFragment) {
      connInfoFragmentMembersInjector.injectMembers(connInfoFragment);
    }

    @Override
    public void inject(SettingActivity settingActivity) {
      settingActivityMembersInjector.injectMembers(settingActivity);
    }

    /**
     * context, preferenceScreen and preferenceManager call through to the PreferenceModule
     * factories on every call.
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

  /**
   * Only activityComponent is required; fragmentModule is null-checked and then discarded.
   */
  public static final class Builder {
    private ActivityComponent activityComponent;

    private Builder() {}

    /**
     * Throws IllegalStateException naming ActivityComponent when activityComponent() was never
     * called.
     */
    public FragmentComponent build() {
      if (activityComponent == null) {
        throw new IllegalStateException(ActivityComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerFragmentComponent(this);
    }

    /**
     * @deprecated This module is declared, but an instance is not used in the component.
     */
    @Deprecated
    public Builder fragmentModule(FragmentModule fragmentModule) {
      Preconditions.checkNotNull(fragmentModule);
      return this;
    }

    /**
     * Rejects null with a NullPointerException, and a second call replaces the earlier component.
     */
    public Builder activityComponent(ActivityComponent activityComponent) {
      this.activityComponent = Preconditions.checkNotNull(activityComponent);
      return this;
    }
  }
}
