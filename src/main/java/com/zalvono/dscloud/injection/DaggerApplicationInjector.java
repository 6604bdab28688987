/*
 * Builds the application's dependency graph with dagger.android and hands it out per Android
 * component. inject(App) gives the App one dispatching injector for each component kind:
 * activities, broadcast receivers, framework fragments, services, content providers and support
 * fragments. Each dispatching injector maps a concrete class to a provider of that class's
 * subcomponent builder. When a component asks to be injected, its class selects the builder, the
 * builder is seeded with the instance, and the built subcomponent fills the instance's fields.
 * Managers come from the single ManagerModule held here and are requested again on each lookup;
 * context-bound objects such as dialogs, power and notification managers are made from the seeded
 * component itself. The Builder needs an ApplicationModule before build(), and components reach
 * these injectors only after inject(App) has set them on the App.
 */
package com.zalvono.dscloud.injection;

import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ContentProvider;
import android.os.PowerManager;
import android.support.v4.app.FragmentManager;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.zalvono.dscloud.App;
import com.zalvono.dscloud.activities.AddFolderActivity;
import com.zalvono.dscloud.activities.AddFolderActivity_MembersInjector;
import com.zalvono.dscloud.activities.ChooseFolderActivity;
import com.zalvono.dscloud.activities.ChooseLocalFolderActivity;
import com.zalvono.dscloud.activities.ChooseLocalFolderActivity_MembersInjector;
import com.zalvono.dscloud.activities.ChooseLocalFolderDestinationActivity;
import com.zalvono.dscloud.activities.ChooseLocalFolderDestinationActivity_CopyFileTask_Factory;
import com.zalvono.dscloud.activities.ChooseLocalFolderDestinationActivity_MembersInjector;
import com.zalvono.dscloud.activities.ConnectionListActivity;
import com.zalvono.dscloud.activities.ConnectionListActivity_MembersInjector;
import com.zalvono.dscloud.activities.CreateLinkActivity;
import com.zalvono.dscloud.activities.CreateLinkActivity_MembersInjector;
import com.zalvono.dscloud.activities.DisplayPreferenceActivity;
import com.zalvono.dscloud.activities.FolderOptions;
import com.zalvono.dscloud.activities.FolderOptions_MembersInjector;
import com.zalvono.dscloud.activities.FolderStatusActivity;
import com.zalvono.dscloud.activities.FolderStatusActivity_MembersInjector;
import com.zalvono.dscloud.activities.MainActivity;
import com.zalvono.dscloud.activities.MainActivity_MembersInjector;
import com.zalvono.dscloud.activities.SettingActivity;
import com.zalvono.dscloud.activities.SettingActivity_MembersInjector;
import com.zalvono.dscloud.activities.ShowFirstTimeSettingActivity;
import com.zalvono.dscloud.activities.SplashActivity;
import com.zalvono.dscloud.activities.SplashActivity_MembersInjector;
import com.zalvono.dscloud.activities.TabletSettingActivity;
import com.zalvono.dscloud.activities.TabletSettingActivity_ConnInfoFragment_MembersInjector;
import com.zalvono.dscloud.activities.TabletSettingActivity_ConnSettingFragment_MembersInjector;
import com.zalvono.dscloud.activities.TabletSettingActivity_MembersInjector;
import com.zalvono.dscloud.app.AppInfoHelper;
import com.zalvono.dscloud.app.AppInfoHelper_Factory;
import com.zalvono.dscloud.app.AppInfoHelper_MembersInjector;
import com.zalvono.dscloud.app.LaunchingStageController;
import com.zalvono.dscloud.cloudservice.CloudBroadcastReceiver;
import com.zalvono.dscloud.cloudservice.CloudService;
import com.zalvono.dscloud.cloudservice.CloudServiceHelp;
import com.zalvono.dscloud.cloudservice.CloudServiceHelp_Factory;
import com.zalvono.dscloud.cloudservice.CloudServiceHelp_MembersInjector;
import com.zalvono.dscloud.cloudservice.CloudService_MembersInjector;
import com.zalvono.dscloud.fragments.ChangeSessionOptionsFragment;
import com.zalvono.dscloud.fragments.ChangeSessionOptionsFragment_MembersInjector;
import com.zalvono.dscloud.fragments.ChooseMaxSizeFragment;
import com.zalvono.dscloud.fragments.ChooseSyncDirectionFragment;
import com.zalvono.dscloud.fragments.FileListFragment;
import com.zalvono.dscloud.fragments.FileListFragment_MembersInjector;
import com.zalvono.dscloud.fragments.ShareAnalyticsFragment;
import com.zalvono.dscloud.injection.binding.ActivityBindingModule_AddFolderActivity;
import com.zalvono.dscloud.injection.binding.ActivityBindingModule_ChooseFolderActivity;
import com.zalvono.dscloud.injection.binding.ActivityBindingModule_ChooseLocalFolderActivity;
import com.zalvono.dscloud.injection.binding.ActivityBindingModule_ChooseLocalFolderDestinationActivity;
import com.zalvono.dscloud.injection.binding.ActivityBindingModule_ConnectionListActivity;
import com.zalvono.dscloud.injection.binding.ActivityBindingModule_CreateLinkActivity;
import com.zalvono.dscloud.injection.binding.ActivityBindingModule_DisplayPreferenceActivity;
import com.zalvono.dscloud.injection.binding.ActivityBindingModule_FolderOptions;
import com.zalvono.dscloud.injection.binding.ActivityBindingModule_FolderStatusActivity;
import com.zalvono.dscloud.injection.binding.ActivityBindingModule_MainActivity;
import com.zalvono.dscloud.injection.binding.ActivityBindingModule_SettingActivity;
import com.zalvono.dscloud.injection.binding.ActivityBindingModule_ShowFirstTimeSettingActivity;
import com.zalvono.dscloud.injection.binding.ActivityBindingModule_SplashActivity;
import com.zalvono.dscloud.injection.binding.ActivityBindingModule_TabletSettingActivity;
import com.zalvono.dscloud.injection.binding.BroadcastReceiverBindingModule_BootCompleteReceiver;
import com.zalvono.dscloud.injection.binding.BroadcastReceiverBindingModule_CloudBroadcastReceiver;
import com.zalvono.dscloud.injection.binding.BroadcastReceiverBindingModule_MyPackageReplacedReceiver;
import com.zalvono.dscloud.injection.binding.BroadcastReceiverBindingModule_ShutDownReceiver;
import com.zalvono.dscloud.injection.binding.ContentProviderBindingModule_FileStatusProvider;
import com.zalvono.dscloud.injection.binding.FragmentBindingModule_PreferenceConnInfoFragment;
import com.zalvono.dscloud.injection.binding.FragmentBindingModule_PreferenceConnSettingFragment;
import com.zalvono.dscloud.injection.binding.FragmentBindingModule_PreferenceSecurityFragment;
import com.zalvono.dscloud.injection.binding.FragmentBindingModule_ShareAnalyticFragment;
import com.zalvono.dscloud.injection.binding.ServiceBindingModule_CloudService;
import com.zalvono.dscloud.injection.binding.SupportFragmentBindingModule_ChangeSessionOptionsFragment;
import com.zalvono.dscloud.injection.binding.SupportFragmentBindingModule_ChooseMaxSizeFragment;
import com.zalvono.dscloud.injection.binding.SupportFragmentBindingModule_ChooseSyncDirectionFragment;
import com.zalvono.dscloud.injection.binding.SupportFragmentBindingModule_FileListFragment;
import com.zalvono.dscloud.injection.module.ActivityModule_ProvideAlertDialogBuilderFactory;
import com.zalvono.dscloud.injection.module.ActivityModule_ProvideProgressDialogFactory;
import com.zalvono.dscloud.injection.module.AppCompatActivityModule_ProvideAlertDialogBuilderFactory;
import com.zalvono.dscloud.injection.module.AppCompatActivityModule_ProviderFragmentManagerFactory;
import com.zalvono.dscloud.injection.module.ApplicationModule;
import com.zalvono.dscloud.injection.module.ApplicationModule_AppFactory;
import com.zalvono.dscloud.injection.module.ApplicationModule_ApplicationFactory;
import com.zalvono.dscloud.injection.module.ContextBasedModule_ProvideContentResolverFactory;
import com.zalvono.dscloud.injection.module.ContextBasedModule_ProvideInputMethodManagerFactory;
import com.zalvono.dscloud.injection.module.ContextBasedModule_ProvideNotificationManagerFactory;
import com.zalvono.dscloud.injection.module.ContextBasedModule_ProvidePowerManagerFactory;
import com.zalvono.dscloud.injection.module.FirebaseModule_ProvideFirebaseAnalyticsFactory;
import com.zalvono.dscloud.injection.module.FragmentModule_GetActivityFactory;
import com.zalvono.dscloud.injection.module.ManagerModule;
import com.zalvono.dscloud.injection.module.ManagerModule_ProvideCloudDaemonControllerFactory;
import com.zalvono.dscloud.injection.module.ManagerModule_ProvideConnectionManagerFactory;
import com.zalvono.dscloud.injection.module.ManagerModule_ProvideDataModelManagerFactory;
import com.zalvono.dscloud.injection.module.ManagerModule_ProvideFileInfoHelperFactory;
import com.zalvono.dscloud.injection.module.ManagerModule_ProvideLaunchingStageControllerFactory;
import com.zalvono.dscloud.injection.module.ManagerModule_ProvideLocalFileManagerFactory;
import com.zalvono.dscloud.injection.module.ManagerModule_ProvideLoggerFactory;
import com.zalvono.dscloud.injection.module.ManagerModule_ProvideMediaStoreChangeManagerFactory;
import com.zalvono.dscloud.injection.module.ManagerModule_ProvideReconnectionManagerFactory;
import com.zalvono.dscloud.injection.module.ManagerModule_ProvideSessionDatabaseStoreFactory;
import com.zalvono.dscloud.injection.module.ManagerModule_ProvideSessionManagerFactory;
import com.zalvono.dscloud.injection.module.ManagerModule_ProvideStatusEventManagerFactory;
import com.zalvono.dscloud.injection.module.ManagerModule_ProvideUserDataManagerFactory;
import com.zalvono.dscloud.injection.module.ManagerModule_ProviderCertificateManagerFactory;
import com.zalvono.dscloud.injection.module.ManagerModule_ProviderFileEventQueueFactory;
import com.zalvono.dscloud.injection.module.ManagerModule_ProviderStorageConsistencyManagerFactory;
import com.zalvono.dscloud.injection.module.NotificationModule;
import com.zalvono.dscloud.injection.module.NotificationModule_ProvideNotificationCompatBuilderFactory;
import com.zalvono.dscloud.injection.module.PreferenceActivityModule_ProvidePreferenceManagerFactory;
import com.zalvono.dscloud.injection.module.PreferenceActivityModule_ProvidePreferenceScreenFactory;
import com.zalvono.dscloud.injection.module.PreferenceFragmentModule_ProviderPreferenceManagerFactory;
import com.zalvono.dscloud.injection.module.PreferenceFragmentModule_ProviderPreferenceScreenFactory;
import com.zalvono.dscloud.jni.FileStatusProvider;
import com.zalvono.dscloud.model.cloud.CloudDaemonController;
import com.zalvono.dscloud.model.data.CertificateManager;
import com.zalvono.dscloud.model.data.ConnectionManager;
import com.zalvono.dscloud.model.data.MediaStoreChangeManager;
import com.zalvono.dscloud.model.data.ReconnectionManager;
import com.zalvono.dscloud.model.data.SessionDatabaseStore;
import com.zalvono.dscloud.model.data.SessionManager;
import com.zalvono.dscloud.model.data.StatusEventManager;
import com.zalvono.dscloud.model.data.StatusInterpreter;
import com.zalvono.dscloud.model.data.StatusInterpreter_Factory;
import com.zalvono.dscloud.model.data.StatusInterpreter_MembersInjector;
import com.zalvono.dscloud.model.data.StorageConsistencyManager;
import com.zalvono.dscloud.model.data.UserDataAssistant;
import com.zalvono.dscloud.model.data.UserDataAssistant_Factory;
import com.zalvono.dscloud.model.data.UserDataAssistant_MembersInjector;
import com.zalvono.dscloud.model.data.UserDataGenerator;
import com.zalvono.dscloud.model.file.FileActionHelper;
import com.zalvono.dscloud.model.file.FileActionHelper_Factory;
import com.zalvono.dscloud.model.file.FileActionHelper_MembersInjector;
import com.zalvono.dscloud.model.file.LocalFileManager;
import com.zalvono.dscloud.model.preference.AppInfoPreferenceHelper;
import com.zalvono.dscloud.model.preference.AppInfoPreferenceHelper_Factory;
import com.zalvono.dscloud.model.preference.AppInfoPreferenceHelper_MembersInjector;
import com.zalvono.dscloud.model.preference.ConnectionSettingPreferenceHelper;
import com.zalvono.dscloud.model.preference.ConnectionSettingPreferenceHelper_Factory;
import com.zalvono.dscloud.model.preference.ConnectionSettingPreferenceHelper_MembersInjector;
import com.zalvono.dscloud.model.preference.NotificationPreferenceHelper;
import com.zalvono.dscloud.model.preference.NotificationPreferenceHelper_Factory;
import com.zalvono.dscloud.model.preference.NotificationPreferenceHelper_MembersInjector;
import com.zalvono.dscloud.model.setting.ConnectionPreferenceHelper;
import com.zalvono.dscloud.model.setting.ConnectionPreferenceHelper_Factory;
import com.zalvono.dscloud.model.setting.ConnectionPreferenceHelper_MembersInjector;
import com.zalvono.dscloud.receivers.BootCompleteReceiver;
import com.zalvono.dscloud.receivers.BootCompleteReceiver_MembersInjector;
import com.zalvono.dscloud.receivers.MyPackageReplacedReceiver;
import com.zalvono.dscloud.receivers.MyPackageReplacedReceiver_MembersInjector;
import com.zalvono.dscloud.receivers.ShutDownReceiver;
import com.zalvono.dscloud.receivers.ShutDownReceiver_MembersInjector;
import com.zalvono.dscloud.util.ReceiverManager;

import dagger.android.AndroidInjector;
import dagger.android.DaggerApplication_MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;
import dagger.android.support.DaggerFragment_MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.MapBuilder;
import dagger.internal.Preconditions;

import java.util.Collections;
import java.util.Map;

import javax.inject.Provider;

/**
 * Top-level injector, created only through Builder because its constructor is private. The
 * subcomponent classes below are non-static inner classes, so they call this instance's
 * managerModule, applicationModule and manager helper methods directly instead of holding their
 * own copies.
 */
public final class DaggerApplicationInjector implements ApplicationInjector {
  /**
   * Each of the 28 builder-provider fields below returns a brand-new, unseeded builder on every
   * get(), so each injected component gets its own subcomponent built around its own seed. The
   * fields are filled once in initialize and then read by the map methods each time a dispatching
   * injector is assembled.
   */
  private Provider<ActivityBindingModule_SplashActivity.SplashActivitySubcomponent.Builder>
      splashActivitySubcomponentBuilderProvider;

  private Provider<ActivityBindingModule_CreateLinkActivity.CreateLinkActivitySubcomponent.Builder>
      createLinkActivitySubcomponentBuilderProvider;

  private Provider<ActivityBindingModule_MainActivity.MainActivitySubcomponent.Builder>
      mainActivitySubcomponentBuilderProvider;

  private Provider<ActivityBindingModule_ConnectionListActivity.ConnectionListActivitySubcomponent.Builder>
      connectionListActivitySubcomponentBuilderProvider;

  private Provider<ActivityBindingModule_AddFolderActivity.AddFolderActivitySubcomponent.Builder>
      addFolderActivitySubcomponentBuilderProvider;

  private Provider<ActivityBindingModule_ChooseLocalFolderActivity.ChooseLocalFolderActivitySubcomponent.Builder>
      chooseLocalFolderActivitySubcomponentBuilderProvider;

  private Provider<ActivityBindingModule_ChooseLocalFolderDestinationActivity.ChooseLocalFolderDestinationActivitySubcomponent.Builder>
      chooseLocalFolderDestinationActivitySubcomponentBuilderProvider;

  private Provider<ActivityBindingModule_FolderOptions.FolderOptionsSubcomponent.Builder>
      folderOptionsSubcomponentBuilderProvider;

  private Provider<ActivityBindingModule_ShowFirstTimeSettingActivity.ShowFirstTimeSettingActivitySubcomponent.Builder>
      showFirstTimeSettingActivitySubcomponentBuilderProvider;

  private Provider<ActivityBindingModule_ChooseFolderActivity.ChooseFolderActivitySubcomponent.Builder>
      chooseFolderActivitySubcomponentBuilderProvider;

  private Provider<ActivityBindingModule_FolderStatusActivity.FolderStatusActivitySubcomponent.Builder>
      folderStatusActivitySubcomponentBuilderProvider;

  private Provider<ActivityBindingModule_SettingActivity.SettingActivitySubcomponent.Builder>
      settingActivitySubcomponentBuilderProvider;

  private Provider<ActivityBindingModule_TabletSettingActivity.TabletSettingActivitySubcomponent.Builder>
      tabletSettingActivitySubcomponentBuilderProvider;

  private Provider<ActivityBindingModule_DisplayPreferenceActivity.DisplayPreferenceActivitySubcomponent.Builder>
      displayPreferenceActivitySubcomponentBuilderProvider;

  /**
   * Providers for the four broadcast receiver builders, which become the entries of
   * getMapOfClassOfAndProviderOfFactoryOf2.
   */
  private Provider<BroadcastReceiverBindingModule_CloudBroadcastReceiver.CloudBroadcastReceiverSubcomponent.Builder>
      cloudBroadcastReceiverSubcomponentBuilderProvider;

  private Provider<BroadcastReceiverBindingModule_MyPackageReplacedReceiver.MyPackageReplacedReceiverSubcomponent.Builder>
      myPackageReplacedReceiverSubcomponentBuilderProvider;

  private Provider<BroadcastReceiverBindingModule_BootCompleteReceiver.BootCompleteReceiverSubcomponent.Builder>
      bootCompleteReceiverSubcomponentBuilderProvider;

  private Provider<BroadcastReceiverBindingModule_ShutDownReceiver.ShutDownReceiverSubcomponent.Builder>
      shutDownReceiverSubcomponentBuilderProvider;

  /**
   * Providers for framework (android.app) fragment builders: three fragments nested in
   * TabletSettingActivity plus ShareAnalyticsFragment.
   */
  private Provider<FragmentBindingModule_PreferenceConnInfoFragment.ConnInfoFragmentSubcomponent.Builder>
      connInfoFragmentSubcomponentBuilderProvider;

  private Provider<FragmentBindingModule_PreferenceConnSettingFragment.ConnSettingFragmentSubcomponent.Builder>
      connSettingFragmentSubcomponentBuilderProvider;

  private Provider<FragmentBindingModule_PreferenceSecurityFragment.PrefsSecurityFragmentSubcomponent.Builder>
      prefsSecurityFragmentSubcomponentBuilderProvider;

  private Provider<FragmentBindingModule_ShareAnalyticFragment.ShareAnalyticsFragmentSubcomponent.Builder>
      shareAnalyticsFragmentSubcomponentBuilderProvider;

  /**
   * The service and the content provider each have exactly one builder provider, so their maps are
   * single-entry maps.
   */
  private Provider<ServiceBindingModule_CloudService.CloudServiceSubcomponent.Builder>
      cloudServiceSubcomponentBuilderProvider;

  private Provider<ContentProviderBindingModule_FileStatusProvider.FileStatusProviderSubcomponent.Builder>
      fileStatusProviderSubcomponentBuilderProvider;

  /**
   * Providers for the four support-library fragment builders, used by the App, by the
   * DaggerAppCompatActivity subclasses and as child-fragment injectors.
   */
  private Provider<SupportFragmentBindingModule_ChooseMaxSizeFragment.ChooseMaxSizeFragmentSubcomponent.Builder>
      chooseMaxSizeFragmentSubcomponentBuilderProvider;

  private Provider<SupportFragmentBindingModule_ChooseSyncDirectionFragment.ChooseSyncDirectionFragmentSubcomponent.Builder>
      chooseSyncDirectionFragmentSubcomponentBuilderProvider;

  private Provider<SupportFragmentBindingModule_ChangeSessionOptionsFragment.ChangeSessionOptionsFragmentSubcomponent.Builder>
      changeSessionOptionsFragmentSubcomponentBuilderProvider;

  private Provider<SupportFragmentBindingModule_FileListFragment.FileListFragmentSubcomponent.Builder>
      fileListFragmentSubcomponentBuilderProvider;

  /**
   * Taken from the Builder. The manager lookups in this file pass this one module object to
   * ManagerModule's static proxy methods. No result is cached here, so whether two lookups return
   * the same manager is decided inside ManagerModule.
   */
  private ManagerModule managerModule;

  /**
   * Required by Builder.build(). It resolves the App and, from it, the Application that receiver
   * subcomponents use as their Context. CloudService also receives the App from it as mApp.
   */
  private ApplicationModule applicationModule;

  /**
   * Factory-backed provider for the data model manager. It is created first in initialize because
   * the connection and session providers below take it as input, and it is read only for that
   * purpose.
   */
  private ManagerModule_ProvideDataModelManagerFactory provideDataModelManagerProvider;

  /**
   * Kept as a Provider rather than a value, so UserDataAssistant and SplashActivity can postpone
   * asking ManagerModule for a connection manager until they actually call get().
   */
  private ManagerModule_ProvideConnectionManagerFactory provideConnectionManagerProvider;

  /**
   * Provider form of the session manager, handed to each UserDataAssistant so it can request a
   * session manager only when it needs one.
   */
  private ManagerModule_ProvideSessionManagerFactory provideSessionManagerProvider;

  /**
   * Private. It runs only from Builder.build(), after build() has ensured both modules are
   * non-null, so initialize never sees a missing module.
   */
  private DaggerApplicationInjector(Builder builder) {
    initialize(builder);
  }

  /**
   * Entry point: callers set applicationModule, optionally set managerModule, then call build().
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Keys each of the 14 activity classes to the provider of its subcomponent builder. A new map is
   * built on every call, but the providers in it are the same field objects. The raw (Provider)
   * casts are needed because Java generics are invariant: a Provider of a specific Builder type is
   * not a Provider<AndroidInjector.Factory<? extends Activity>>, even though each builder acts as
   * such a factory. newMapBuilder(14) sizes the map for exactly these entries.
   */
  private Map<Class<? extends Activity>, Provider<AndroidInjector.Factory<? extends Activity>>>
      getMapOfClassOfAndProviderOfFactoryOf() {
    return MapBuilder
        .<Class<? extends Activity>, Provider<AndroidInjector.Factory<? extends Activity>>>
            newMapBuilder(14)
        .put(SplashActivity.class, (Provider) splashActivitySubcomponentBuilderProvider)
        .put(CreateLinkActivity.class, (Provider) createLinkActivitySubcomponentBuilderProvider)
        .put(MainActivity.class, (Provider) mainActivitySubcomponentBuilderProvider)
        .put(ConnectionListActivity.class, (Provider) connectionListActivitySubcomponentBuilderProvider)
        .put(AddFolderActivity.class, (Provider) addFolderActivitySubcomponentBuilderProvider)
        .put(
            ChooseLocalFolderActivity.class,
            (Provider) chooseLocalFolderActivitySubcomponentBuilderProvider)
        .put(
            ChooseLocalFolderDestinationActivity.class,
            (Provider) chooseLocalFolderDestinationActivitySubcomponentBuilderProvider)
        .put(FolderOptions.class, (Provider) folderOptionsSubcomponentBuilderProvider)
        .put(
            ShowFirstTimeSettingActivity.class,
            (Provider) showFirstTimeSettingActivitySubcomponentBuilderProvider)
        .put(
            ChooseFolderActivity.class,
            (Provider) chooseFolderActivitySubcomponentBuilderProvider)
        .put(
            FolderStatusActivity.class,
            (Provider) folderStatusActivitySubcomponentBuilderProvider)
        .put(SettingActivity.class, (Provider) settingActivitySubcomponentBuilderProvider)
        .put(
            TabletSettingActivity.class,
            (Provider) tabletSettingActivitySubcomponentBuilderProvider)
        .put(
            DisplayPreferenceActivity.class,
            (Provider) displayPreferenceActivitySubcomponentBuilderProvider)
        .build();
  }

  /**
   * Wraps the activity map in a new DispatchingAndroidInjector. That injector picks a builder by
   * the runtime class of the activity it receives, so an activity whose class is not a key here
   * cannot be injected through it.
   */
  private DispatchingAndroidInjector<Activity> getDispatchingAndroidInjectorOfActivity() {
    return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(
        getMapOfClassOfAndProviderOfFactoryOf());
  }

  /**
   * Four receiver entries, assembled the same way as the activity map, including the raw casts
   * that bridge the builder provider types.
   */
  private Map<Class<? extends BroadcastReceiver>, Provider<AndroidInjector.Factory<? extends BroadcastReceiver>>>
      getMapOfClassOfAndProviderOfFactoryOf2() {
    return MapBuilder
        .<Class<? extends BroadcastReceiver>, Provider<AndroidInjector.Factory<? extends BroadcastReceiver>>>
            newMapBuilder(4)
        .put(
            CloudBroadcastReceiver.class,
            (Provider) cloudBroadcastReceiverSubcomponentBuilderProvider)
        .put(
            MyPackageReplacedReceiver.class,
            (Provider) myPackageReplacedReceiverSubcomponentBuilderProvider)
        .put(
            BootCompleteReceiver.class,
            (Provider) bootCompleteReceiverSubcomponentBuilderProvider)
        .put(ShutDownReceiver.class, (Provider) shutDownReceiverSubcomponentBuilderProvider)
        .build();
  }

  /**
   * Called from injectApp. Like the other dispatching getters, each call creates a new injector
   * over the shared builder providers.
   */
  private DispatchingAndroidInjector<BroadcastReceiver>
      getDispatchingAndroidInjectorOfBroadcastReceiver() {
    return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(
        getMapOfClassOfAndProviderOfFactoryOf2());
  }

  /**
   * Framework android.app fragments. This map is separate from the support-library map in
   * getMapOfClassOfAndProviderOfFactoryOf6 because the two Fragment base classes are unrelated
   * types, and each dispatching injector serves one type.
   */
  private Map<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>>
      getMapOfClassOfAndProviderOfFactoryOf3() {
    return MapBuilder
        .<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>>
            newMapBuilder(4)
        .put(
            TabletSettingActivity.ConnInfoFragment.class,
            (Provider) connInfoFragmentSubcomponentBuilderProvider)
        .put(
            TabletSettingActivity.ConnSettingFragment.class,
            (Provider) connSettingFragmentSubcomponentBuilderProvider)
        .put(
            TabletSettingActivity.PrefsSecurityFragment.class,
            (Provider) prefsSecurityFragmentSubcomponentBuilderProvider)
        .put(
            ShareAnalyticsFragment.class,
            (Provider) shareAnalyticsFragmentSubcomponentBuilderProvider)
        .build();
  }

  /**
   * Used by injectApp and, as the framework-fragment injector, by each activity subcomponent that
   * goes through DaggerAppCompatActivity's members injector.
   */
  private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
    return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(
        getMapOfClassOfAndProviderOfFactoryOf3());
  }

  /**
   * Only CloudService is bound, so Collections.singletonMap replaces MapBuilder. The result is
   * immutable and holds exactly that one key.
   */
  private Map<Class<? extends Service>, Provider<AndroidInjector.Factory<? extends Service>>>
      getMapOfClassOfAndProviderOfFactoryOf4() {
    return Collections.<Class<? extends Service>, Provider<AndroidInjector.Factory<? extends Service>>>
        singletonMap(CloudService.class, (Provider) cloudServiceSubcomponentBuilderProvider);
  }

  /**
   * Dispatching injector for services. A service of any class other than CloudService finds no
   * entry in it.
   */
  private DispatchingAndroidInjector<Service> getDispatchingAndroidInjectorOfService() {
    return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(
        getMapOfClassOfAndProviderOfFactoryOf4());
  }

  /**
   * The same single-entry form, for FileStatusProvider as the only bound content provider.
   */
  private Map<
          Class<? extends ContentProvider>,
          Provider<AndroidInjector.Factory<? extends ContentProvider>>>
      getMapOfClassOfAndProviderOfFactoryOf5() {
    return Collections
        .<Class<? extends ContentProvider>, Provider<AndroidInjector.Factory<? extends ContentProvider>>>
            singletonMap(
                FileStatusProvider.class, (Provider) fileStatusProviderSubcomponentBuilderProvider);
  }

  /**
   * Handed to the App by injectApp as its content provider injector.
   */
  private DispatchingAndroidInjector<ContentProvider>
      getDispatchingAndroidInjectorOfContentProvider() {
    return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(
        getMapOfClassOfAndProviderOfFactoryOf5());
  }

  /**
   * Support-library fragments. The type is written fully qualified because the simple name
   * Fragment already refers to android.app.Fragment through the imports.
   */
  private Map<
          Class<? extends android.support.v4.app.Fragment>,
          Provider<AndroidInjector.Factory<? extends android.support.v4.app.Fragment>>>
      getMapOfClassOfAndProviderOfFactoryOf6() {
    return MapBuilder
        .<Class<? extends android.support.v4.app.Fragment>, Provider<AndroidInjector.Factory<? extends android.support.v4.app.Fragment>>>
            newMapBuilder(4)
        .put(
            ChooseMaxSizeFragment.class,
            (Provider) chooseMaxSizeFragmentSubcomponentBuilderProvider)
        .put(
            ChooseSyncDirectionFragment.class,
            (Provider) chooseSyncDirectionFragmentSubcomponentBuilderProvider)
        .put(
            ChangeSessionOptionsFragment.class,
            (Provider) changeSessionOptionsFragmentSubcomponentBuilderProvider)
        .put(FileListFragment.class, (Provider) fileListFragmentSubcomponentBuilderProvider)
        .build();
  }

  /**
   * The same four support fragment classes are served by the App's support injector, by each
   * DaggerAppCompatActivity subcomponent here and by the child-fragment injector of the
   * DaggerFragment-based fragments, so all three levels resolve the same classes.
   */
  private DispatchingAndroidInjector<android.support.v4.app.Fragment>
      getDispatchingAndroidInjectorOfFragment2() {
    return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(
        getMapOfClassOfAndProviderOfFactoryOf6());
  }

  /**
   * Each helper in this group calls a ManagerModule proxy with managerModule and a data model
   * manager fetched from the same module on the spot. Nothing is stored between calls. For
   * example, MainActivity's injection calls getConnectionManager once and getSessionManager once,
   * and each call goes back to the module.
   */
  private LaunchingStageController getLaunchingStageController() {
    return ManagerModule_ProvideLaunchingStageControllerFactory
        .proxyProvideLaunchingStageController(
            managerModule,
            ManagerModule_ProvideDataModelManagerFactory.proxyProvideDataModelManager(
                managerModule));
  }

  /**
   * Connection manager lookup. It is used by several activities, fragments, ConnInfoFragment's
   * helper and CloudService, each through its own call.
   */
  private ConnectionManager getConnectionManager() {
    return ManagerModule_ProvideConnectionManagerFactory.proxyProvideConnectionManager(
        managerModule,
        ManagerModule_ProvideDataModelManagerFactory.proxyProvideDataModelManager(
            managerModule));
  }

  /**
   * Cloud daemon controller lookup, injected into the folder, connection, link and main
   * activities, two fragments and the service.
   */
  private CloudDaemonController getCloudDaemonController() {
    return ManagerModule_ProvideCloudDaemonControllerFactory.proxyProvideCloudDaemonController(
        managerModule,
        ManagerModule_ProvideDataModelManagerFactory.proxyProvideDataModelManager(
            managerModule));
  }

  /**
   * Certificate manager lookup, used by the connection preference helpers, CreateLinkActivity and
   * CloudService.
   */
  private CertificateManager getCertificateManager() {
    return ManagerModule_ProviderCertificateManagerFactory.proxyProviderCertificateManager(
        managerModule,
        ManagerModule_ProvideDataModelManagerFactory.proxyProvideDataModelManager(
            managerModule));
  }

  /**
   * Session manager lookup, used directly by several components. UserDataAssistant instead
   * receives provideSessionManagerProvider.
   */
  private SessionManager getSessionManager() {
    return ManagerModule_ProvideSessionManagerFactory.proxyProvideSessionManager(
        managerModule,
        ManagerModule_ProvideDataModelManagerFactory.proxyProvideDataModelManager(
            managerModule));
  }

  /**
   * Local file manager lookup, used by MainActivity, its FileActionHelper and FileListFragment.
   */
  private LocalFileManager getLocalFileManager() {
    return ManagerModule_ProvideLocalFileManagerFactory.proxyProvideLocalFileManager(
        managerModule,
        ManagerModule_ProvideDataModelManagerFactory.proxyProvideDataModelManager(
            managerModule));
  }

  /**
   * Storage consistency manager lookup, used by ChooseLocalFolderActivity, MainActivity and
   * CloudService.
   */
  private StorageConsistencyManager getStorageConsistencyManager() {
    return ManagerModule_ProviderStorageConsistencyManagerFactory
        .proxyProviderStorageConsistencyManager(
            managerModule,
            ManagerModule_ProvideDataModelManagerFactory.proxyProvideDataModelManager(
                managerModule));
  }

  /**
   * Resolves the App from applicationModule first, then asks the same module for the Application
   * derived from it. A receiver has no Context of its own bound at injection, so the receiver
   * subcomponents use this Application as the Context for the helpers they build.
   */
  private Application getApplication() {
    return ApplicationModule_ApplicationFactory.proxyApplication(
        applicationModule, ApplicationModule_AppFactory.proxyApp(applicationModule));
  }

  /**
   * Session database store lookup, needed only by CloudService in this file.
   */
  private SessionDatabaseStore getSessionDatabaseStore() {
    return ManagerModule_ProvideSessionDatabaseStoreFactory.proxyProvideSessionDatabaseStore(
        managerModule,
        ManagerModule_ProvideDataModelManagerFactory.proxyProvideDataModelManager(
            managerModule));
  }

  /**
   * Reconnection manager lookup, used only by CloudService here.
   */
  private ReconnectionManager getReconnectionManager() {
    return ManagerModule_ProvideReconnectionManagerFactory.proxyProvideReconnectionManager(
        managerModule,
        ManagerModule_ProvideDataModelManagerFactory.proxyProvideDataModelManager(
            managerModule));
  }

  /**
   * Status event manager lookup, used only by CloudService here.
   */
  private StatusEventManager getStatusEventManager() {
    return ManagerModule_ProvideStatusEventManagerFactory.proxyProvideStatusEventManager(
        managerModule,
        ManagerModule_ProvideDataModelManagerFactory.proxyProvideDataModelManager(
            managerModule));
  }

  /**
   * Media store change manager lookup, used only by CloudService here.
   */
  private MediaStoreChangeManager getMediaStoreChangeManager() {
    return ManagerModule_ProvideMediaStoreChangeManagerFactory.proxyProvideMediaStoreChangeManager(
        managerModule,
        ManagerModule_ProvideDataModelManagerFactory.proxyProvideDataModelManager(
            managerModule));
  }

  /**
   * Fills all 28 builder providers before the manager providers. The anonymous Provider classes
   * are inner instances of this injector, so each builder they return belongs to this same graph.
   * Order matters only at the end: provideDataModelManagerProvider must exist before it is passed
   * into the connection and session factories.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    // Each get() below constructs a new builder, so the seed of one component never lingers in the
    // builder used for the next.
    this.splashActivitySubcomponentBuilderProvider =
        new Provider<ActivityBindingModule_SplashActivity.SplashActivitySubcomponent.Builder>() {
          @Override
          public ActivityBindingModule_SplashActivity.SplashActivitySubcomponent.Builder get() {
            return new SplashActivitySubcomponentBuilder();
          }
        };
    this.createLinkActivitySubcomponentBuilderProvider =
        new Provider<ActivityBindingModule_CreateLinkActivity.CreateLinkActivitySubcomponent.Builder>() {
          @Override
          public ActivityBindingModule_CreateLinkActivity.CreateLinkActivitySubcomponent.Builder get() {
            return new CreateLinkActivitySubcomponentBuilder();
          }
        };
    this.mainActivitySubcomponentBuilderProvider =
        new Provider<ActivityBindingModule_MainActivity.MainActivitySubcomponent.Builder>() {
          @Override
          public ActivityBindingModule_MainActivity.MainActivitySubcomponent.Builder get() {
            return new MainActivitySubcomponentBuilder();
          }
        };
    this.connectionListActivitySubcomponentBuilderProvider =
        new Provider<ActivityBindingModule_ConnectionListActivity.ConnectionListActivitySubcomponent.Builder>() {
          @Override
          public ActivityBindingModule_ConnectionListActivity.ConnectionListActivitySubcomponent.Builder get() {
            return new ConnectionListActivitySubcomponentBuilder();
          }
        };
    this.addFolderActivitySubcomponentBuilderProvider =
        new Provider<ActivityBindingModule_AddFolderActivity.AddFolderActivitySubcomponent.Builder>() {
          @Override
          public ActivityBindingModule_AddFolderActivity.AddFolderActivitySubcomponent.Builder get() {
            return new AddFolderActivitySubcomponentBuilder();
          }
        };
    this.chooseLocalFolderActivitySubcomponentBuilderProvider =
        new Provider<ActivityBindingModule_ChooseLocalFolderActivity.ChooseLocalFolderActivitySubcomponent.Builder>() {
          @Override
          public ActivityBindingModule_ChooseLocalFolderActivity.ChooseLocalFolderActivitySubcomponent.Builder get() {
            return new ChooseLocalFolderActivitySubcomponentBuilder();
          }
        };
    this.chooseLocalFolderDestinationActivitySubcomponentBuilderProvider =
        new Provider<ActivityBindingModule_ChooseLocalFolderDestinationActivity.ChooseLocalFolderDestinationActivitySubcomponent.Builder>() {
          @Override
          public ActivityBindingModule_ChooseLocalFolderDestinationActivity.ChooseLocalFolderDestinationActivitySubcomponent.Builder get() {
            return new ChooseLocalFolderDestinationActivitySubcomponentBuilder();
          }
        };
    this.folderOptionsSubcomponentBuilderProvider =
        new Provider<ActivityBindingModule_FolderOptions.FolderOptionsSubcomponent.Builder>() {
          @Override
          public ActivityBindingModule_FolderOptions.FolderOptionsSubcomponent.Builder get() {
            return new FolderOptionsSubcomponentBuilder();
          }
        };
    this.showFirstTimeSettingActivitySubcomponentBuilderProvider =
        new Provider<ActivityBindingModule_ShowFirstTimeSettingActivity.ShowFirstTimeSettingActivitySubcomponent.Builder>() {
          @Override
          public ActivityBindingModule_ShowFirstTimeSettingActivity.ShowFirstTimeSettingActivitySubcomponent.Builder get() {
            return new ShowFirstTimeSettingActivitySubcomponentBuilder();
          }
        };
    this.chooseFolderActivitySubcomponentBuilderProvider =
        new Provider<ActivityBindingModule_ChooseFolderActivity.ChooseFolderActivitySubcomponent.Builder>() {
          @Override
          public ActivityBindingModule_ChooseFolderActivity.ChooseFolderActivitySubcomponent.Builder get() {
            return new ChooseFolderActivitySubcomponentBuilder();
          }
        };
    this.folderStatusActivitySubcomponentBuilderProvider =
        new Provider<ActivityBindingModule_FolderStatusActivity.FolderStatusActivitySubcomponent.Builder>() {
          @Override
          public ActivityBindingModule_FolderStatusActivity.FolderStatusActivitySubcomponent.Builder get() {
            return new FolderStatusActivitySubcomponentBuilder();
          }
        };
    this.settingActivitySubcomponentBuilderProvider =
        new Provider<ActivityBindingModule_SettingActivity.SettingActivitySubcomponent.Builder>() {
          @Override
          public ActivityBindingModule_SettingActivity.SettingActivitySubcomponent.Builder get() {
            return new SettingActivitySubcomponentBuilder();
          }
        };
    this.tabletSettingActivitySubcomponentBuilderProvider =
        new Provider<ActivityBindingModule_TabletSettingActivity.TabletSettingActivitySubcomponent.Builder>() {
          @Override
          public ActivityBindingModule_TabletSettingActivity.TabletSettingActivitySubcomponent.Builder get() {
            return new TabletSettingActivitySubcomponentBuilder();
          }
        };
    this.displayPreferenceActivitySubcomponentBuilderProvider =
        new Provider<ActivityBindingModule_DisplayPreferenceActivity.DisplayPreferenceActivitySubcomponent.Builder>() {
          @Override
          public ActivityBindingModule_DisplayPreferenceActivity.DisplayPreferenceActivitySubcomponent.Builder get() {
            return new DisplayPreferenceActivitySubcomponentBuilder();
          }
        };
    this.cloudBroadcastReceiverSubcomponentBuilderProvider =
        new Provider<BroadcastReceiverBindingModule_CloudBroadcastReceiver.CloudBroadcastReceiverSubcomponent.Builder>() {
          @Override
          public BroadcastReceiverBindingModule_CloudBroadcastReceiver.CloudBroadcastReceiverSubcomponent.Builder get() {
            return new CloudBroadcastReceiverSubcomponentBuilder();
          }
        };
    this.myPackageReplacedReceiverSubcomponentBuilderProvider =
        new Provider<BroadcastReceiverBindingModule_MyPackageReplacedReceiver.MyPackageReplacedReceiverSubcomponent.Builder>() {
          @Override
          public BroadcastReceiverBindingModule_MyPackageReplacedReceiver.MyPackageReplacedReceiverSubcomponent.Builder get() {
            return new MyPackageReplacedReceiverSubcomponentBuilder();
          }
        };
    this.bootCompleteReceiverSubcomponentBuilderProvider =
        new Provider<BroadcastReceiverBindingModule_BootCompleteReceiver.BootCompleteReceiverSubcomponent.Builder>() {
          @Override
          public BroadcastReceiverBindingModule_BootCompleteReceiver.BootCompleteReceiverSubcomponent.Builder get() {
            return new BootCompleteReceiverSubcomponentBuilder();
          }
        };
    this.shutDownReceiverSubcomponentBuilderProvider =
        new Provider<BroadcastReceiverBindingModule_ShutDownReceiver.ShutDownReceiverSubcomponent.Builder>() {
          @Override
          public BroadcastReceiverBindingModule_ShutDownReceiver.ShutDownReceiverSubcomponent.Builder get() {
            return new ShutDownReceiverSubcomponentBuilder();
          }
        };
    this.connInfoFragmentSubcomponentBuilderProvider =
        new Provider<FragmentBindingModule_PreferenceConnInfoFragment.ConnInfoFragmentSubcomponent.Builder>() {
          @Override
          public FragmentBindingModule_PreferenceConnInfoFragment.ConnInfoFragmentSubcomponent.Builder get() {
            return new ConnInfoFragmentSubcomponentBuilder();
          }
        };
    this.connSettingFragmentSubcomponentBuilderProvider =
        new Provider<FragmentBindingModule_PreferenceConnSettingFragment.ConnSettingFragmentSubcomponent.Builder>() {
          @Override
          public FragmentBindingModule_PreferenceConnSettingFragment.ConnSettingFragmentSubcomponent.Builder get() {
            return new ConnSettingFragmentSubcomponentBuilder();
          }
        };
    this.prefsSecurityFragmentSubcomponentBuilderProvider =
        new Provider<FragmentBindingModule_PreferenceSecurityFragment.PrefsSecurityFragmentSubcomponent.Builder>() {
          @Override
          public FragmentBindingModule_PreferenceSecurityFragment.PrefsSecurityFragmentSubcomponent.Builder get() {
            return new PrefsSecurityFragmentSubcomponentBuilder();
          }
        };
    this.shareAnalyticsFragmentSubcomponentBuilderProvider =
        new Provider<FragmentBindingModule_ShareAnalyticFragment.ShareAnalyticsFragmentSubcomponent.Builder>() {
          @Override
          public FragmentBindingModule_ShareAnalyticFragment.ShareAnalyticsFragmentSubcomponent.Builder get() {
            return new ShareAnalyticsFragmentSubcomponentBuilder();
          }
        };
    this.cloudServiceSubcomponentBuilderProvider =
        new Provider<ServiceBindingModule_CloudService.CloudServiceSubcomponent.Builder>() {
          @Override
          public ServiceBindingModule_CloudService.CloudServiceSubcomponent.Builder get() {
            return new CloudServiceSubcomponentBuilder();
          }
        };
    this.fileStatusProviderSubcomponentBuilderProvider =
        new Provider<ContentProviderBindingModule_FileStatusProvider.FileStatusProviderSubcomponent.Builder>() {
          @Override
          public ContentProviderBindingModule_FileStatusProvider.FileStatusProviderSubcomponent.Builder get() {
            return new FileStatusProviderSubcomponentBuilder();
          }
        };
    this.chooseMaxSizeFragmentSubcomponentBuilderProvider =
        new Provider<SupportFragmentBindingModule_ChooseMaxSizeFragment.ChooseMaxSizeFragmentSubcomponent.Builder>() {
          @Override
          public SupportFragmentBindingModule_ChooseMaxSizeFragment.ChooseMaxSizeFragmentSubcomponent.Builder get() {
            return new ChooseMaxSizeFragmentSubcomponentBuilder();
          }
        };
    this.chooseSyncDirectionFragmentSubcomponentBuilderProvider =
        new Provider<SupportFragmentBindingModule_ChooseSyncDirectionFragment.ChooseSyncDirectionFragmentSubcomponent.Builder>() {
          @Override
          public SupportFragmentBindingModule_ChooseSyncDirectionFragment.ChooseSyncDirectionFragmentSubcomponent.Builder get() {
            return new ChooseSyncDirectionFragmentSubcomponentBuilder();
          }
        };
    this.changeSessionOptionsFragmentSubcomponentBuilderProvider =
        new Provider<SupportFragmentBindingModule_ChangeSessionOptionsFragment.ChangeSessionOptionsFragmentSubcomponent.Builder>() {
          @Override
          public SupportFragmentBindingModule_ChangeSessionOptionsFragment.ChangeSessionOptionsFragmentSubcomponent.Builder get() {
            return new ChangeSessionOptionsFragmentSubcomponentBuilder();
          }
        };
    this.fileListFragmentSubcomponentBuilderProvider =
        new Provider<SupportFragmentBindingModule_FileListFragment.FileListFragmentSubcomponent.Builder>() {
          @Override
          public SupportFragmentBindingModule_FileListFragment.FileListFragmentSubcomponent.Builder get() {
            return new FileListFragmentSubcomponentBuilder();
          }
        };
    // create(...) only wraps the module in a factory. ManagerModule is not asked for a data model
    // manager until someone calls get() on this provider or on a provider built from it.
    this.provideDataModelManagerProvider =
        ManagerModule_ProvideDataModelManagerFactory.create(builder.managerModule);
    // Depends on the data model provider just created. Each get() asks the module again, with a
    // data model manager from that provider.
    this.provideConnectionManagerProvider =
        ManagerModule_ProvideConnectionManagerFactory.create(
            builder.managerModule, provideDataModelManagerProvider);
    // Assigned after the providers above, which already received builder.managerModule directly.
    // Both paths refer to the same module object.
    this.managerModule = builder.managerModule;
    // Session manager provider built the same way as the connection one. It is shared by every
    // UserDataAssistant this injector creates.
    this.provideSessionManagerProvider =
        ManagerModule_ProvideSessionManagerFactory.create(
            builder.managerModule, provideDataModelManagerProvider);
    // Kept for getApplication and CloudService's mApp. build() has already rejected a missing
    // module, so this is non-null.
    this.applicationModule = builder.applicationModule;
  }

  /**
   * Public injection entry; it delegates to injectApp, which installs the six dispatching
   * injectors on the App.
   */
  @Override
  public void inject(App app) {
    injectApp(app);
  }

  /**
   * Sets the five framework injectors the App reads, each newly built over the shared providers.
   * It then calls injectSetInjected to mark the App as injected, and last sets the
   * support-fragment injector. That last setter belongs to the support library's DaggerApplication
   * members injector, a different class with the same simple name, which is why the call is fully
   * qualified.
   */
  private App injectApp(App instance) {
    DaggerApplication_MembersInjector.injectActivityInjector(
        instance, getDispatchingAndroidInjectorOfActivity());
    DaggerApplication_MembersInjector.injectBroadcastReceiverInjector(
        instance, getDispatchingAndroidInjectorOfBroadcastReceiver());
    DaggerApplication_MembersInjector.injectFragmentInjector(
        instance, getDispatchingAndroidInjectorOfFragment());
    DaggerApplication_MembersInjector.injectServiceInjector(
        instance, getDispatchingAndroidInjectorOfService());
    DaggerApplication_MembersInjector.injectContentProviderInjector(
        instance, getDispatchingAndroidInjectorOfContentProvider());
    // Marks the App as injected; it is placed after the five framework injectors have been
    // assigned.
    DaggerApplication_MembersInjector.injectSetInjected(instance);
    dagger.android.support.DaggerApplication_MembersInjector.injectSupportFragmentInjector(
        instance, getDispatchingAndroidInjectorOfFragment2());
    return instance;
  }

  /**
   * Collects the two modules. build() falls back to a new ManagerModule if none was given, but it
   * has no default for ApplicationModule and insists on one.
   */
  public static final class Builder {
    private ManagerModule managerModule;

    private ApplicationModule applicationModule;

    private Builder() {}

    public ApplicationInjector build() {
      // Example: builder().applicationModule(m).build() creates a fresh ManagerModule and returns
      // a working injector, while builder().build() throws IllegalStateException whose message
      // names ApplicationModule's canonical class name.
      if (managerModule == null) {
        this.managerModule = new ManagerModule();
      }
      if (applicationModule == null) {
        throw new IllegalStateException(
            ApplicationModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerApplicationInjector(this);
    }

    /**
     * Null is rejected at once with checkNotNull's NullPointerException, so passing null cannot
     * silently turn into the default module at build time.
     */
    public Builder managerModule(ManagerModule managerModule) {
      this.managerModule = Preconditions.checkNotNull(managerModule);
      return this;
    }

    /**
     * Same null rejection. Calling this is the only way to satisfy build()'s ApplicationModule
     * check.
     */
    public Builder applicationModule(ApplicationModule applicationModule) {
      this.applicationModule = Preconditions.checkNotNull(applicationModule);
      return this;
    }
  }

  /**
   * Every SubcomponentBuilder below follows this pattern: seedInstance stores the component to
   * inject and rejects null, and build() throws IllegalStateException naming the component class
   * if no seed was given. Otherwise build() creates the matching Impl, which reads the seed back
   * from this builder.
   */
  private final class ShareAnalyticsFragmentSubcomponentBuilder
      extends FragmentBindingModule_ShareAnalyticFragment.ShareAnalyticsFragmentSubcomponent.Builder {
    private ShareAnalyticsFragment seedInstance;

    @Override
    public FragmentBindingModule_ShareAnalyticFragment.ShareAnalyticsFragmentSubcomponent build() {
      if (seedInstance == null) {
        throw new IllegalStateException(
            ShareAnalyticsFragment.class.getCanonicalName() + " must be set");
      }
      return new ShareAnalyticsFragmentSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(ShareAnalyticsFragment instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * inject is empty. The class has a map entry, so the dispatching injector finds it and succeeds,
   * but no field of the fragment is set here.
   */
  private final class ShareAnalyticsFragmentSubcomponentImpl
      implements FragmentBindingModule_ShareAnalyticFragment.ShareAnalyticsFragmentSubcomponent {
    private ShareAnalyticsFragmentSubcomponentImpl(
        ShareAnalyticsFragmentSubcomponentBuilder builder) {}

    @Override
    public void inject(ShareAnalyticsFragment instance) {}
  }

  /**
   * Builder for TabletSettingActivity.PrefsSecurityFragment. Its build() fails with
   * IllegalStateException until seedInstance has received a non-null fragment.
   */
  private final class PrefsSecurityFragmentSubcomponentBuilder
      extends FragmentBindingModule_PreferenceSecurityFragment.PrefsSecurityFragmentSubcomponent
          .Builder {
    private TabletSettingActivity.PrefsSecurityFragment seedInstance;

    @Override
    public FragmentBindingModule_PreferenceSecurityFragment.PrefsSecurityFragmentSubcomponent
        build() {
      if (seedInstance == null) {
        throw new IllegalStateException(
            TabletSettingActivity.PrefsSecurityFragment.class.getCanonicalName() + " must be set");
      }
      return new PrefsSecurityFragmentSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(TabletSettingActivity.PrefsSecurityFragment instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Like ShareAnalyticsFragment's subcomponent, its inject sets no fields; the binding exists so
   * that dispatch for this class finds an entry.
   */
  private final class PrefsSecurityFragmentSubcomponentImpl
      implements FragmentBindingModule_PreferenceSecurityFragment.PrefsSecurityFragmentSubcomponent {
    private PrefsSecurityFragmentSubcomponentImpl(PrefsSecurityFragmentSubcomponentBuilder builder) {}

    @Override
    public void inject(TabletSettingActivity.PrefsSecurityFragment instance) {}
  }

  /**
   * Builder for the connection-setting fragment, with the same seed check as the other builders.
   */
  private final class ConnSettingFragmentSubcomponentBuilder
      extends FragmentBindingModule_PreferenceConnSettingFragment.ConnSettingFragmentSubcomponent.Builder {
    private TabletSettingActivity.ConnSettingFragment seedInstance;

    @Override
    public FragmentBindingModule_PreferenceConnSettingFragment.ConnSettingFragmentSubcomponent
        build() {
      if (seedInstance == null) {
        throw new IllegalStateException(
            TabletSettingActivity.ConnSettingFragment.class.getCanonicalName() + " must be set");
      }
      return new ConnSettingFragmentSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(TabletSettingActivity.ConnSettingFragment instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Builds two preference helpers for the connection-setting fragment. Both use the fragment's
   * host activity as Context and share the fragment-based preference screen provider, but each
   * helper wraps that provider in its own Lazy.
   */
  private final class ConnSettingFragmentSubcomponentImpl
      implements FragmentBindingModule_PreferenceConnSettingFragment.ConnSettingFragmentSubcomponent {
    /**
     * The fragment being injected. getActivity reads the host activity from it on each call rather
     * than storing the activity.
     */
    private TabletSettingActivity.ConnSettingFragment seedInstance;

    /**
     * InstanceFactory wrapper that always returns the seed, so factory-style providers can take
     * the fragment as a Provider input.
     */
    private Provider<TabletSettingActivity.ConnSettingFragment> seedInstanceProvider;

    /**
     * Produces the preference screen from the fragment whenever get() is called. Helpers see it
     * only through DoubleCheck.lazy, which keeps the first result for that Lazy.
     */
    private PreferenceFragmentModule_ProviderPreferenceScreenFactory providerPreferenceScreenProvider;

    private ConnSettingFragmentSubcomponentImpl(ConnSettingFragmentSubcomponentBuilder builder) {
      initialize(builder);
    }

    @SuppressWarnings("unchecked")
    private void initialize(final ConnSettingFragmentSubcomponentBuilder builder) {
      // Copied from the builder, whose build() has already rejected a missing seed.
      this.seedInstance = builder.seedInstance;
      this.seedInstanceProvider = InstanceFactory.create(builder.seedInstance);
      // The raw cast hands the Provider<ConnSettingFragment> to a factory whose parameter has a
      // different generic type.
      this.providerPreferenceScreenProvider =
          PreferenceFragmentModule_ProviderPreferenceScreenFactory.create((Provider) seedInstanceProvider);
    }

    /**
     * Host activity of the seeded fragment, looked up through FragmentModule each time a helper
     * needs a Context or an Activity.
     */
    private Activity getActivity() {
      return FragmentModule_GetActivityFactory.proxyGetActivity(seedInstance);
    }

    /**
     * A new helper on each call; injectNotificationPreferenceHelper then fills its Context and
     * lazy screen.
     */
    private NotificationPreferenceHelper getNotificationPreferenceHelper() {
      return injectNotificationPreferenceHelper(NotificationPreferenceHelper_Factory.newNotificationPreferenceHelper());
    }

    /**
     * PowerManager obtained through the host activity's context, for AppInfoHelper.
     */
    private PowerManager getPowerManager() {
      return ContextBasedModule_ProvidePowerManagerFactory.proxyProvidePowerManager(getActivity());
    }

    /**
     * AppInfoHelper receives the activity both as a constructor argument and as the injected
     * mContext, plus a power manager from the same activity.
     */
    private AppInfoHelper getAppInfoHelper() {
      return injectAppInfoHelper(AppInfoHelper_Factory.newAppInfoHelper(getActivity()));
    }

    private ConnectionSettingPreferenceHelper getConnectionSettingPreferenceHelper() {
      return injectConnectionSettingPreferenceHelper(ConnectionSettingPreferenceHelper_Factory.newConnectionSettingPreferenceHelper());
    }

    /**
     * Public entry used after dispatch has built this subcomponent around the same fragment.
     */
    @Override
    public void inject(TabletSettingActivity.ConnSettingFragment instance) {
      injectConnSettingFragment(instance);
    }

    /**
     * The screen is not created until the helper first calls get() on its Lazy. Later calls on
     * that Lazy return the same screen.
     */
    private NotificationPreferenceHelper injectNotificationPreferenceHelper(
        NotificationPreferenceHelper instance) {
      NotificationPreferenceHelper_MembersInjector.injectMContext(instance, getActivity());
      NotificationPreferenceHelper_MembersInjector.injectMLazyPreferenceScreen(
          instance, DoubleCheck.lazy(providerPreferenceScreenProvider));
      return instance;
    }

    private AppInfoHelper injectAppInfoHelper(AppInfoHelper instance) {
      AppInfoHelper_MembersInjector.injectMContext(instance, getActivity());
      AppInfoHelper_MembersInjector.injectMPowerManager(instance, getPowerManager());
      return instance;
    }

    /**
     * The activity is passed twice, once as Context and once as Activity, because the helper has a
     * separate field for each.
     */
    private ConnectionSettingPreferenceHelper injectConnectionSettingPreferenceHelper(
        ConnectionSettingPreferenceHelper instance) {
      ConnectionSettingPreferenceHelper_MembersInjector.injectMContext(instance, getActivity());
      ConnectionSettingPreferenceHelper_MembersInjector.injectMActivity(instance, getActivity());
      ConnectionSettingPreferenceHelper_MembersInjector.injectMLazyPreferenceScreen(
          instance, DoubleCheck.lazy(providerPreferenceScreenProvider));
      // A new AppInfoHelper is built for this helper; the fragment itself gets no AppInfoHelper
      // here.
      ConnectionSettingPreferenceHelper_MembersInjector.injectMAppInfoHelper(
          instance, getAppInfoHelper());
      return instance;
    }

    /**
     * Sets the notification helper, then the connection-setting helper. Because each getter
     * creates a fresh object with its own DoubleCheck.lazy, the two helpers hold distinct Lazy
     * wrappers. The screen factory can therefore run up to twice for one fragment, once per
     * helper.
     */
    private TabletSettingActivity.ConnSettingFragment injectConnSettingFragment(
        TabletSettingActivity.ConnSettingFragment instance) {
      TabletSettingActivity_ConnSettingFragment_MembersInjector.injectMNotificationPreferenceHelper(
          instance, getNotificationPreferenceHelper());
      TabletSettingActivity_ConnSettingFragment_MembersInjector.injectMConnectionSettingPreferenceHelper(
          instance, getConnectionSettingPreferenceHelper());
      return instance;
    }
  }

  /**
   * Builder for TabletSettingActivity.ConnInfoFragment, with the same seed check.
   */
  private final class ConnInfoFragmentSubcomponentBuilder
      extends FragmentBindingModule_PreferenceConnInfoFragment.ConnInfoFragmentSubcomponent
          .Builder {
    private TabletSettingActivity.ConnInfoFragment seedInstance;

    @Override
    public FragmentBindingModule_PreferenceConnInfoFragment.ConnInfoFragmentSubcomponent build() {
      if (seedInstance == null) {
        throw new IllegalStateException(
            TabletSettingActivity.ConnInfoFragment.class.getCanonicalName() + " must be set");
      }
      return new ConnInfoFragmentSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(TabletSettingActivity.ConnInfoFragment instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Wires the connection info fragment: an app info preference helper, and a connection preference
   * helper that also needs the shared managers, a status interpreter, a receiver manager and
   * dialog providers built from the host activity.
   */
  private final class ConnInfoFragmentSubcomponentImpl
      implements FragmentBindingModule_PreferenceConnInfoFragment.ConnInfoFragmentSubcomponent {
    private TabletSettingActivity.ConnInfoFragment seedInstance;

    private Provider<TabletSettingActivity.ConnInfoFragment> seedInstanceProvider;

    private PreferenceFragmentModule_ProviderPreferenceScreenFactory providerPreferenceScreenProvider;

    /**
     * Preference manager factory based on the fragment, given to the connection helper as a
     * separate Lazy.
     */
    private PreferenceFragmentModule_ProviderPreferenceManagerFactory providerPreferenceManagerProvider;

    /**
     * Provider form of the host activity. It is the input of both dialog factories, so dialogs are
     * built against the activity rather than the fragment.
     */
    private FragmentModule_GetActivityFactory getActivityProvider;

    /**
     * Passed on as a Provider. Each get() goes back to ActivityModule, so the helper can obtain a
     * new builder for every dialog it shows.
     */
    private ActivityModule_ProvideAlertDialogBuilderFactory provideAlertDialogBuilderProvider;

    /**
     * Progress dialog provider, also based on the host activity and handed over unresolved.
     */
    private ActivityModule_ProvideProgressDialogFactory provideProgressDialogProvider;

    private ConnInfoFragmentSubcomponentImpl(ConnInfoFragmentSubcomponentBuilder builder) {
      initialize(builder);
    }

    @SuppressWarnings("unchecked")
    private void initialize(final ConnInfoFragmentSubcomponentBuilder builder) {
      this.seedInstance = builder.seedInstance;
      this.seedInstanceProvider = InstanceFactory.create(builder.seedInstance);
      this.providerPreferenceScreenProvider =
          PreferenceFragmentModule_ProviderPreferenceScreenFactory.create((Provider) seedInstanceProvider);
      this.providerPreferenceManagerProvider =
          PreferenceFragmentModule_ProviderPreferenceManagerFactory.create((Provider) seedInstanceProvider);
      this.getActivityProvider = FragmentModule_GetActivityFactory.create((Provider) seedInstanceProvider);
      this.provideAlertDialogBuilderProvider =
          ActivityModule_ProvideAlertDialogBuilderFactory.create(getActivityProvider);
      this.provideProgressDialogProvider =
          ActivityModule_ProvideProgressDialogFactory.create(getActivityProvider);
    }

    /**
     * Direct host-activity lookup, used for every Context set during inject. The providers above
     * are used only for values passed on as providers.
     */
    private Activity getActivity() {
      return FragmentModule_GetActivityFactory.proxyGetActivity(seedInstance);
    }

    private AppInfoPreferenceHelper getAppInfoPreferenceHelper() {
      return injectAppInfoPreferenceHelper(AppInfoPreferenceHelper_Factory.newAppInfoPreferenceHelper());
    }

    /**
     * StatusInterpreter receives only a Context, which here is the host activity.
     */
    private StatusInterpreter getStatusInterpreter() {
      return injectStatusInterpreter(StatusInterpreter_Factory.newStatusInterpreter());
    }

    /**
     * A new ReceiverManager bound to the host activity on each call.
     */
    private ReceiverManager getReceiverManager() {
      return new ReceiverManager(getActivity());
    }

    private ConnectionPreferenceHelper getConnectionPreferenceHelper() {
      return injectConnectionPreferenceHelper(ConnectionPreferenceHelper_Factory.newConnectionPreferenceHelper());
    }

    @Override
    public void inject(TabletSettingActivity.ConnInfoFragment instance) {
      injectConnInfoFragment(instance);
    }

    /**
     * Gives the helper the activity Context and its own Lazy over the fragment's preference
     * screen.
     */
    private AppInfoPreferenceHelper injectAppInfoPreferenceHelper(AppInfoPreferenceHelper instance) {
      AppInfoPreferenceHelper_MembersInjector.injectMContext(instance, getActivity());
      AppInfoPreferenceHelper_MembersInjector.injectMLazyPreferenceScreen(
          instance, DoubleCheck.lazy(providerPreferenceScreenProvider));
      return instance;
    }

    private StatusInterpreter injectStatusInterpreter(StatusInterpreter instance) {
      StatusInterpreter_MembersInjector.injectMContext(instance, getActivity());
      return instance;
    }

    /**
     * Managers come from the outer injector's helpers and so go through the shared managerModule.
     * The screen and the preference manager arrive as separate Lazy wrappers, each resolved no
     * sooner than first use.
     */
    private ConnectionPreferenceHelper injectConnectionPreferenceHelper(
        ConnectionPreferenceHelper instance) {
      ConnectionPreferenceHelper_MembersInjector.injectMContext(instance, getActivity());
      ConnectionPreferenceHelper_MembersInjector.injectMLazyPreferenceScreen(
          instance, DoubleCheck.lazy(providerPreferenceScreenProvider));
      ConnectionPreferenceHelper_MembersInjector.injectMLazyPreferenceManager(
          instance, DoubleCheck.lazy(providerPreferenceManagerProvider));
      ConnectionPreferenceHelper_MembersInjector.injectMConnectionManager(
          instance, getConnectionManager());
      ConnectionPreferenceHelper_MembersInjector.injectMSessionManager(
          instance, getSessionManager());
      ConnectionPreferenceHelper_MembersInjector.injectMCertificateManager(
          instance, getCertificateManager());
      ConnectionPreferenceHelper_MembersInjector.injectMStatusInterpreter(
          instance, getStatusInterpreter());
      ConnectionPreferenceHelper_MembersInjector.injectMReceiverManager(
          instance, getReceiverManager());
      // Both dialog factories are passed as providers, not as built dialogs, so nothing is created
      // until the helper asks.
      ConnectionPreferenceHelper_MembersInjector.injectMAlertDialogBuilderProvider(
          instance, provideAlertDialogBuilderProvider);
      ConnectionPreferenceHelper_MembersInjector.injectMProgressDialogProvider(
          instance, provideProgressDialogProvider);
      return instance;
    }

    /**
     * Sets the app info helper first, then the connection helper. Each is newly built during this
     * call.
     */
    private TabletSettingActivity.ConnInfoFragment injectConnInfoFragment(
        TabletSettingActivity.ConnInfoFragment instance) {
      TabletSettingActivity_ConnInfoFragment_MembersInjector.injectMAppInfoPreferenceHelper(
          instance, getAppInfoPreferenceHelper());
      TabletSettingActivity_ConnInfoFragment_MembersInjector.injectMConnectionPreferenceHelper(
          instance, getConnectionPreferenceHelper());
      return instance;
    }
  }

  /**
   * Builder for ShutDownReceiver, with the same seed check.
   */
  private final class ShutDownReceiverSubcomponentBuilder
      extends BroadcastReceiverBindingModule_ShutDownReceiver.ShutDownReceiverSubcomponent.Builder {
    private ShutDownReceiver seedInstance;

    @Override
    public BroadcastReceiverBindingModule_ShutDownReceiver.ShutDownReceiverSubcomponent build() {
      if (seedInstance == null) {
        throw new IllegalStateException(
            ShutDownReceiver.class.getCanonicalName() + " must be set");
      }
      return new ShutDownReceiverSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(ShutDownReceiver instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * A receiver has no Context bound here, so CloudServiceHelp uses the Application from the outer
   * injector as its Context.
   */
  private final class ShutDownReceiverSubcomponentImpl
      implements BroadcastReceiverBindingModule_ShutDownReceiver.ShutDownReceiverSubcomponent {
    private ShutDownReceiverSubcomponentImpl(ShutDownReceiverSubcomponentBuilder builder) {}

    /**
     * A new CloudServiceHelp on each call, completed by injectCloudServiceHelp.
     */
    private CloudServiceHelp getCloudServiceHelp() {
      return injectCloudServiceHelp(CloudServiceHelp_Factory.newCloudServiceHelp());
    }

    @Override
    public void inject(ShutDownReceiver instance) {
      injectShutDownReceiver(instance);
    }

    /**
     * getApplication resolves to the outer injector's method because this inner class defines
     * none. The data model manager comes straight from the shared module.
     */
    private CloudServiceHelp injectCloudServiceHelp(CloudServiceHelp instance) {
      CloudServiceHelp_MembersInjector.injectMContext(instance, getApplication());
      CloudServiceHelp_MembersInjector.injectMDataModelManager(
          instance, ManagerModule_ProvideDataModelManagerFactory.proxyProvideDataModelManager(managerModule));
      return instance;
    }

    /**
     * The receiver's only injected field is this CloudServiceHelp.
     */
    private ShutDownReceiver injectShutDownReceiver(ShutDownReceiver instance) {
      ShutDownReceiver_MembersInjector.injectMCloudServiceHelp(
          instance, getCloudServiceHelp());
      return instance;
    }
  }

  /**
   * Builder for BootCompleteReceiver, with the same seed check.
   */
  private final class BootCompleteReceiverSubcomponentBuilder
      extends BroadcastReceiverBindingModule_BootCompleteReceiver.BootCompleteReceiverSubcomponent
          .Builder {
    private BootCompleteReceiver seedInstance;

    @Override
    public BroadcastReceiverBindingModule_BootCompleteReceiver.BootCompleteReceiverSubcomponent
        build() {
      if (seedInstance == null) {
        throw new IllegalStateException(
            BootCompleteReceiver.class.getCanonicalName() + " must be set");
      }
      return new BootCompleteReceiverSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(BootCompleteReceiver instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Gives the boot receiver a CloudServiceHelp and an AppInfoHelper, both built on the
   * Application.
   */
  private final class BootCompleteReceiverSubcomponentImpl
      implements BroadcastReceiverBindingModule_BootCompleteReceiver.BootCompleteReceiverSubcomponent {
    private BootCompleteReceiverSubcomponentImpl(BootCompleteReceiverSubcomponentBuilder builder) {}

    private CloudServiceHelp getCloudServiceHelp() {
      return injectCloudServiceHelp(CloudServiceHelp_Factory.newCloudServiceHelp());
    }

    /**
     * The qualified DaggerApplicationInjector.this reaches the same outer getApplication() that
     * the unqualified calls below use, so the power manager comes from the Application context.
     */
    private PowerManager getPowerManager() {
      return ContextBasedModule_ProvidePowerManagerFactory.proxyProvidePowerManager(
          DaggerApplicationInjector.this.getApplication());
    }

    private AppInfoHelper getAppInfoHelper() {
      // The Application serves as both the constructor Context and the injected mContext of this
      // helper.
      return injectAppInfoHelper(AppInfoHelper_Factory.newAppInfoHelper(DaggerApplicationInjector.this.getApplication()));
    }

    @Override
    public void inject(BootCompleteReceiver instance) {
      injectBootCompleteReceiver(instance);
    }

    private CloudServiceHelp injectCloudServiceHelp(CloudServiceHelp instance) {
      CloudServiceHelp_MembersInjector.injectMContext(instance, getApplication());
      CloudServiceHelp_MembersInjector.injectMDataModelManager(
          instance, ManagerModule_ProvideDataModelManagerFactory.proxyProvideDataModelManager(managerModule));
      return instance;
    }

    /**
     * Example: both mContext and the power manager trace back to getApplication(), which resolves
     * the App from applicationModule anew on each call.
     */
    private AppInfoHelper injectAppInfoHelper(AppInfoHelper instance) {
      AppInfoHelper_MembersInjector.injectMContext(instance, getApplication());
      AppInfoHelper_MembersInjector.injectMPowerManager(instance, getPowerManager());
      return instance;
    }

    /**
     * Sets CloudServiceHelp, then AppInfoHelper; each is newly created during this call.
     */
    private BootCompleteReceiver injectBootCompleteReceiver(BootCompleteReceiver instance) {
      BootCompleteReceiver_MembersInjector.injectMCloudServiceHelp(
          instance, getCloudServiceHelp());
      BootCompleteReceiver_MembersInjector.injectMAppInfoHelper(
          instance, getAppInfoHelper());
      return instance;
    }
  }

  /**
   * Builder for MyPackageReplacedReceiver, with the same seed check.
   */
  private final class MyPackageReplacedReceiverSubcomponentBuilder
      extends BroadcastReceiverBindingModule_MyPackageReplacedReceiver
          .MyPackageReplacedReceiverSubcomponent.Builder {
    private MyPackageReplacedReceiver seedInstance;

    @Override
    public BroadcastReceiverBindingModule_MyPackageReplacedReceiver.MyPackageReplacedReceiverSubcomponent
        build() {
      if (seedInstance == null) {
        throw new IllegalStateException(
            MyPackageReplacedReceiver.class.getCanonicalName() + " must be set");
      }
      return new MyPackageReplacedReceiverSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(MyPackageReplacedReceiver instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Same wiring as the boot receiver: a CloudServiceHelp and an AppInfoHelper on the Application
   * context.
   */
  private final class MyPackageReplacedReceiverSubcomponentImpl
      implements BroadcastReceiverBindingModule_MyPackageReplacedReceiver
          .MyPackageReplacedReceiverSubcomponent {
    private MyPackageReplacedReceiverSubcomponentImpl(
        MyPackageReplacedReceiverSubcomponentBuilder builder) {}

    private CloudServiceHelp getCloudServiceHelp() {
      return injectCloudServiceHelp(CloudServiceHelp_Factory.newCloudServiceHelp());
    }

    /**
     * Power manager from the Application, since the receiver has no Context bound.
     */
    private PowerManager getPowerManager() {
      return ContextBasedModule_ProvidePowerManagerFactory.proxyProvidePowerManager(
          DaggerApplicationInjector.this.getApplication());
    }

    private AppInfoHelper getAppInfoHelper() {
      return injectAppInfoHelper(AppInfoHelper_Factory.newAppInfoHelper(DaggerApplicationInjector.this.getApplication()));
    }

    @Override
    public void inject(MyPackageReplacedReceiver instance) {
      injectMyPackageReplacedReceiver(instance);
    }

    /**
     * Application Context and a data model manager from the shared module, exactly as for the
     * other receivers.
     */
    private CloudServiceHelp injectCloudServiceHelp(CloudServiceHelp instance) {
      CloudServiceHelp_MembersInjector.injectMContext(instance, getApplication());
      CloudServiceHelp_MembersInjector.injectMDataModelManager(
          instance, ManagerModule_ProvideDataModelManagerFactory.proxyProvideDataModelManager(managerModule));
      return instance;
    }

    private AppInfoHelper injectAppInfoHelper(AppInfoHelper instance) {
      AppInfoHelper_MembersInjector.injectMContext(instance, getApplication());
      AppInfoHelper_MembersInjector.injectMPowerManager(instance, getPowerManager());
      return instance;
    }

    /**
     * Receives both helpers, each newly built for this injection.
     */
    private MyPackageReplacedReceiver injectMyPackageReplacedReceiver(
        MyPackageReplacedReceiver instance) {
      MyPackageReplacedReceiver_MembersInjector.injectMCloudServiceHelp(
          instance, getCloudServiceHelp());
      MyPackageReplacedReceiver_MembersInjector.injectMAppInfoHelper(
          instance, getAppInfoHelper());
      return instance;
    }
  }

  /**
   * Builder for CloudBroadcastReceiver, with the same seed check.
   */
  private final class CloudBroadcastReceiverSubcomponentBuilder
      extends BroadcastReceiverBindingModule_CloudBroadcastReceiver.CloudBroadcastReceiverSubcomponent
          .Builder {
    private CloudBroadcastReceiver seedInstance;

    @Override
    public BroadcastReceiverBindingModule_CloudBroadcastReceiver.CloudBroadcastReceiverSubcomponent
        build() {
      if (seedInstance == null) {
        throw new IllegalStateException(
            CloudBroadcastReceiver.class.getCanonicalName() + " must be set");
      }
      return new CloudBroadcastReceiverSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(CloudBroadcastReceiver instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * inject is empty. The receiver is bound so that dispatch for its class succeeds, but it
   * receives no fields from this injector.
   */
  private final class CloudBroadcastReceiverSubcomponentImpl
      implements BroadcastReceiverBindingModule_CloudBroadcastReceiver.CloudBroadcastReceiverSubcomponent {
    private CloudBroadcastReceiverSubcomponentImpl(
        CloudBroadcastReceiverSubcomponentBuilder builder) {}

    @Override
    public void inject(CloudBroadcastReceiver instance) {}
  }

  /**
   * Builder for DisplayPreferenceActivity, with the same seed check.
   */
  private final class DisplayPreferenceActivitySubcomponentBuilder
      extends ActivityBindingModule_DisplayPreferenceActivity.DisplayPreferenceActivitySubcomponent
          .Builder {
    private DisplayPreferenceActivity seedInstance;

    @Override
    public ActivityBindingModule_DisplayPreferenceActivity.DisplayPreferenceActivitySubcomponent
        build() {
      if (seedInstance == null) {
        throw new IllegalStateException(
            DisplayPreferenceActivity.class.getCanonicalName() + " must be set");
      }
      return new DisplayPreferenceActivitySubcomponentImpl(this);
    }

    @Override
    public void seedInstance(DisplayPreferenceActivity instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * No fields are set on DisplayPreferenceActivity; the binding only lets dispatch find its class.
   */
  private final class DisplayPreferenceActivitySubcomponentImpl
      implements ActivityBindingModule_DisplayPreferenceActivity.DisplayPreferenceActivitySubcomponent {
    private DisplayPreferenceActivitySubcomponentImpl(
        DisplayPreferenceActivitySubcomponentBuilder builder) {}

    @Override
    public void inject(DisplayPreferenceActivity instance) {}
  }

  /**
   * Builder for TabletSettingActivity, with the same seed check.
   */
  private final class TabletSettingActivitySubcomponentBuilder
      extends ActivityBindingModule_TabletSettingActivity.TabletSettingActivitySubcomponent
          .Builder {
    private TabletSettingActivity seedInstance;

    @Override
    public ActivityBindingModule_TabletSettingActivity.TabletSettingActivitySubcomponent build() {
      if (seedInstance == null) {
        throw new IllegalStateException(
            TabletSettingActivity.class.getCanonicalName() + " must be set");
      }
      return new TabletSettingActivitySubcomponentImpl(this);
    }

    @Override
    public void seedInstance(TabletSettingActivity instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Sets only mContext, to the seeded activity. The preference fragments inside it get their
   * helpers from their own fragment subcomponents.
   */
  private final class TabletSettingActivitySubcomponentImpl
      implements ActivityBindingModule_TabletSettingActivity.TabletSettingActivitySubcomponent {
    private TabletSettingActivity seedInstance;

    private TabletSettingActivitySubcomponentImpl(TabletSettingActivitySubcomponentBuilder builder) {
      initialize(builder);
    }

    private void initialize(final TabletSettingActivitySubcomponentBuilder builder) {
      // The only state this subcomponent keeps.
      this.seedInstance = builder.seedInstance;
    }

    @Override
    public void inject(TabletSettingActivity instance) {
      injectTabletSettingActivity(instance);
    }

    /**
     * Uses seedInstance rather than the instance argument. Under dagger.android dispatch, the seed
     * and the argument are the same activity object.
     */
    private TabletSettingActivity injectTabletSettingActivity(TabletSettingActivity instance) {
      TabletSettingActivity_MembersInjector.injectMContext(instance, seedInstance);
      return instance;
    }
  }

  /**
   * Builder for SettingActivity, with the same seed check.
   */
  private final class SettingActivitySubcomponentBuilder
      extends ActivityBindingModule_SettingActivity.SettingActivitySubcomponent.Builder {
    private SettingActivity seedInstance;

    @Override
    public ActivityBindingModule_SettingActivity.SettingActivitySubcomponent build() {
      if (seedInstance == null) {
        throw new IllegalStateException(SettingActivity.class.getCanonicalName() + " must be set");
      }
      return new SettingActivitySubcomponentImpl(this);
    }

    @Override
    public void seedInstance(SettingActivity instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Builds the same four preference helpers that the tablet fragments use, but with the activity
   * itself as Context and its preference screen and manager coming from PreferenceActivityModule.
   */
  private final class SettingActivitySubcomponentImpl
      implements ActivityBindingModule_SettingActivity.SettingActivitySubcomponent {
    private SettingActivity seedInstance;

    /**
     * Seed wrapped as a Provider so the preference and dialog factories can take it as input.
     */
    private Provider<SettingActivity> seedInstanceProvider;

    private PreferenceActivityModule_ProvidePreferenceScreenFactory providePreferenceScreenProvider;

    private PreferenceActivityModule_ProvidePreferenceManagerFactory providePreferenceManagerProvider;

    private ActivityModule_ProvideAlertDialogBuilderFactory provideAlertDialogBuilderProvider;

    private ActivityModule_ProvideProgressDialogFactory provideProgressDialogProvider;

    private SettingActivitySubcomponentImpl(SettingActivitySubcomponentBuilder builder) {
      initialize(builder);
    }

    @SuppressWarnings("unchecked")
    private void initialize(final SettingActivitySubcomponentBuilder builder) {
      this.seedInstance = builder.seedInstance;
      this.seedInstanceProvider = InstanceFactory.create(builder.seedInstance);
      this.providePreferenceScreenProvider =
          PreferenceActivityModule_ProvidePreferenceScreenFactory.create((Provider) seedInstanceProvider);
      this.providePreferenceManagerProvider =
          PreferenceActivityModule_ProvidePreferenceManagerFactory.create((Provider) seedInstanceProvider);
      this.provideAlertDialogBuilderProvider =
          ActivityModule_ProvideAlertDialogBuilderFactory.create((Provider) seedInstanceProvider);
      this.provideProgressDialogProvider =
          ActivityModule_ProvideProgressDialogFactory.create((Provider) seedInstanceProvider);
    }

    private StatusInterpreter getStatusInterpreter() {
      return injectStatusInterpreter(StatusInterpreter_Factory.newStatusInterpreter());
    }

    /**
     * A new ReceiverManager bound to this activity, given to the connection preference helper.
     */
    private ReceiverManager getReceiverManager() {
      return new ReceiverManager(seedInstance);
    }

    private ConnectionPreferenceHelper getConnectionPreferenceHelper() {
      return injectConnectionPreferenceHelper(ConnectionPreferenceHelper_Factory.newConnectionPreferenceHelper());
    }

    private AppInfoPreferenceHelper getAppInfoPreferenceHelper() {
      return injectAppInfoPreferenceHelper(AppInfoPreferenceHelper_Factory.newAppInfoPreferenceHelper());
    }

    private NotificationPreferenceHelper getNotificationPreferenceHelper() {
      return injectNotificationPreferenceHelper(NotificationPreferenceHelper_Factory.newNotificationPreferenceHelper());
    }

    /**
     * Power manager from the activity's context, for the AppInfoHelper built below.
     */
    private PowerManager getPowerManager() {
      return ContextBasedModule_ProvidePowerManagerFactory.proxyProvidePowerManager(seedInstance);
    }

    private AppInfoHelper getAppInfoHelper() {
      return injectAppInfoHelper(AppInfoHelper_Factory.newAppInfoHelper(seedInstance));
    }

    private ConnectionSettingPreferenceHelper getConnectionSettingPreferenceHelper() {
      return injectConnectionSettingPreferenceHelper(ConnectionSettingPreferenceHelper_Factory.newConnectionSettingPreferenceHelper());
    }

    @Override
    public void inject(SettingActivity instance) {
      injectSettingActivity(instance);
    }

    private StatusInterpreter injectStatusInterpreter(StatusInterpreter instance) {
      StatusInterpreter_MembersInjector.injectMContext(instance, seedInstance);
      return instance;
    }

    /**
     * Same wiring as for ConnInfoFragment, with the activity as Context and
     * PreferenceActivityModule supplying the screen and manager providers.
     */
    private ConnectionPreferenceHelper injectConnectionPreferenceHelper(
        ConnectionPreferenceHelper instance) {
      ConnectionPreferenceHelper_MembersInjector.injectMContext(instance, seedInstance);
      ConnectionPreferenceHelper_MembersInjector.injectMLazyPreferenceScreen(
          instance, DoubleCheck.lazy(providePreferenceScreenProvider));
      ConnectionPreferenceHelper_MembersInjector.injectMLazyPreferenceManager(
          instance, DoubleCheck.lazy(providePreferenceManagerProvider));
      ConnectionPreferenceHelper_MembersInjector.injectMConnectionManager(
          instance, getConnectionManager());
      ConnectionPreferenceHelper_MembersInjector.injectMSessionManager(
          instance, getSessionManager());
      ConnectionPreferenceHelper_MembersInjector.injectMCertificateManager(
          instance, getCertificateManager());
      ConnectionPreferenceHelper_MembersInjector.injectMStatusInterpreter(
          instance, getStatusInterpreter());
      ConnectionPreferenceHelper_MembersInjector.injectMReceiverManager(
          instance, getReceiverManager());
      ConnectionPreferenceHelper_MembersInjector.injectMAlertDialogBuilderProvider(
          instance, provideAlertDialogBuilderProvider);
      ConnectionPreferenceHelper_MembersInjector.injectMProgressDialogProvider(
          instance, provideProgressDialogProvider);
      return instance;
    }

    private AppInfoPreferenceHelper injectAppInfoPreferenceHelper(AppInfoPreferenceHelper instance) {
      AppInfoPreferenceHelper_MembersInjector.injectMContext(instance, seedInstance);
      AppInfoPreferenceHelper_MembersInjector.injectMLazyPreferenceScreen(
          instance, DoubleCheck.lazy(providePreferenceScreenProvider));
      return instance;
    }

    private NotificationPreferenceHelper injectNotificationPreferenceHelper(
        NotificationPreferenceHelper instance) {
      NotificationPreferenceHelper_MembersInjector.injectMContext(instance, seedInstance);
      NotificationPreferenceHelper_MembersInjector.injectMLazyPreferenceScreen(
          instance, DoubleCheck.lazy(providePreferenceScreenProvider));
      return instance;
    }

    private AppInfoHelper injectAppInfoHelper(AppInfoHelper instance) {
      AppInfoHelper_MembersInjector.injectMContext(instance, seedInstance);
      AppInfoHelper_MembersInjector.injectMPowerManager(instance, getPowerManager());
      return instance;
    }

    /**
     * The activity is given both as Context and as Activity, then the helper gets its own new
     * AppInfoHelper.
     */
    private ConnectionSettingPreferenceHelper injectConnectionSettingPreferenceHelper(
        ConnectionSettingPreferenceHelper instance) {
      ConnectionSettingPreferenceHelper_MembersInjector.injectMContext(instance, seedInstance);
      ConnectionSettingPreferenceHelper_MembersInjector.injectMActivity(instance, seedInstance);
      ConnectionSettingPreferenceHelper_MembersInjector.injectMLazyPreferenceScreen(
          instance, DoubleCheck.lazy(providePreferenceScreenProvider));
      ConnectionSettingPreferenceHelper_MembersInjector.injectMAppInfoHelper(
          instance, getAppInfoHelper());
      return instance;
    }

    /**
     * Each getter builds a new helper. The connection, app info, notification and
     * connection-setting helpers therefore hold four separate Lazy wrappers over one screen
     * provider, so the screen can be requested up to four times. mContext is the seeded activity.
     */
    private SettingActivity injectSettingActivity(SettingActivity instance) {
      SettingActivity_MembersInjector.injectMContext(instance, seedInstance);
      SettingActivity_MembersInjector.injectMConnectionPreferenceHelper(
          instance, getConnectionPreferenceHelper());
      SettingActivity_MembersInjector.injectMAppInfoPreferenceHelper(
          instance, getAppInfoPreferenceHelper());
      SettingActivity_MembersInjector.injectMNotificationPreferenceHelper(
          instance, getNotificationPreferenceHelper());
      SettingActivity_MembersInjector.injectMConnectionSettingPreferenceHelper(
          instance, getConnectionSettingPreferenceHelper());
      return instance;
    }
  }

  /**
   * Builder for FolderStatusActivity, with the same seed check.
   */
  private final class FolderStatusActivitySubcomponentBuilder
      extends ActivityBindingModule_FolderStatusActivity.FolderStatusActivitySubcomponent.Builder {
    private FolderStatusActivity seedInstance;

    @Override
    public ActivityBindingModule_FolderStatusActivity.FolderStatusActivitySubcomponent build() {
      if (seedInstance == null) {
        throw new IllegalStateException(
            FolderStatusActivity.class.getCanonicalName() + " must be set");
      }
      return new FolderStatusActivitySubcomponentImpl(this);
    }

    @Override
    public void seedInstance(FolderStatusActivity instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Gives the activity a session manager, a status interpreter on its own Context and a receiver
   * manager bound to it.
   */
  private final class FolderStatusActivitySubcomponentImpl
      implements ActivityBindingModule_FolderStatusActivity.FolderStatusActivitySubcomponent {
    private FolderStatusActivity seedInstance;

    private FolderStatusActivitySubcomponentImpl(FolderStatusActivitySubcomponentBuilder builder) {
      initialize(builder);
    }

    private void initialize(final FolderStatusActivitySubcomponentBuilder builder) {
      this.seedInstance = builder.seedInstance;
    }

    /**
     * New StatusInterpreter whose only injected field is the activity as Context.
     */
    private StatusInterpreter getStatusInterpreter() {
      return injectStatusInterpreter(StatusInterpreter_Factory.newStatusInterpreter());
    }

    private ReceiverManager getReceiverManager() {
      return new ReceiverManager(seedInstance);
    }

    @Override
    public void inject(FolderStatusActivity instance) {
      injectFolderStatusActivity(instance);
    }

    private StatusInterpreter injectStatusInterpreter(StatusInterpreter instance) {
      StatusInterpreter_MembersInjector.injectMContext(instance, seedInstance);
      return instance;
    }

    /**
     * The session manager comes from the shared module; the other two fields are new objects tied
     * to this activity.
     */
    private FolderStatusActivity injectFolderStatusActivity(FolderStatusActivity instance) {
      FolderStatusActivity_MembersInjector.injectMSessionManager(
          instance, getSessionManager());
      FolderStatusActivity_MembersInjector.injectMStatusInterpreter(
          instance, getStatusInterpreter());
      FolderStatusActivity_MembersInjector.injectMReceiverManager(
          instance, getReceiverManager());
      return instance;
    }
  }

  /**
   * Builder for ChooseFolderActivity, with the same seed check.
   */
  private final class ChooseFolderActivitySubcomponentBuilder
      extends ActivityBindingModule_ChooseFolderActivity.ChooseFolderActivitySubcomponent.Builder {
    private ChooseFolderActivity seedInstance;

    @Override
    public ActivityBindingModule_ChooseFolderActivity.ChooseFolderActivitySubcomponent build() {
      if (seedInstance == null) {
        throw new IllegalStateException(
            ChooseFolderActivity.class.getCanonicalName() + " must be set");
      }
      return new ChooseFolderActivitySubcomponentImpl(this);
    }

    @Override
    public void seedInstance(ChooseFolderActivity instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Sets only the two fragment injectors that DaggerAppCompatActivity's members injector fills, so
   * support and framework fragments inside this activity can be resolved through it.
   */
  private final class ChooseFolderActivitySubcomponentImpl
      implements ActivityBindingModule_ChooseFolderActivity.ChooseFolderActivitySubcomponent {
    private ChooseFolderActivitySubcomponentImpl(ChooseFolderActivitySubcomponentBuilder builder) {}

    @Override
    public void inject(ChooseFolderActivity instance) {
      injectChooseFolderActivity(instance);
    }

    private ChooseFolderActivity injectChooseFolderActivity(ChooseFolderActivity instance) {
      // Each call makes new dispatching injectors over the shared builder providers, so this
      // activity's injectors cover the same four support and four framework fragment classes as
      // the App's.
      DaggerAppCompatActivity_MembersInjector.injectSupportFragmentInjector(
          instance, getDispatchingAndroidInjectorOfFragment2());
      DaggerAppCompatActivity_MembersInjector.injectFrameworkFragmentInjector(
          instance, getDispatchingAndroidInjectorOfFragment());
      return instance;
    }
  }

  /**
   * Builder for ShowFirstTimeSettingActivity, with the same seed check.
   */
  private final class ShowFirstTimeSettingActivitySubcomponentBuilder
      extends ActivityBindingModule_ShowFirstTimeSettingActivity
          .ShowFirstTimeSettingActivitySubcomponent.Builder {
    private ShowFirstTimeSettingActivity seedInstance;

    @Override
    public ActivityBindingModule_ShowFirstTimeSettingActivity.ShowFirstTimeSettingActivitySubcomponent
        build() {
      if (seedInstance == null) {
        throw new IllegalStateException(
            ShowFirstTimeSettingActivity.class.getCanonicalName() + " must be set");
      }
      return new ShowFirstTimeSettingActivitySubcomponentImpl(this);
    }

    @Override
    public void seedInstance(ShowFirstTimeSettingActivity instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Like ChooseFolderActivity, it receives only the support and framework fragment injectors.
   */
  private final class ShowFirstTimeSettingActivitySubcomponentImpl
      implements ActivityBindingModule_ShowFirstTimeSettingActivity
          .ShowFirstTimeSettingActivitySubcomponent {
    private ShowFirstTimeSettingActivitySubcomponentImpl(
        ShowFirstTimeSettingActivitySubcomponentBuilder builder) {}

    @Override
    public void inject(ShowFirstTimeSettingActivity instance) {
      injectShowFirstTimeSettingActivity(instance);
    }

    private ShowFirstTimeSettingActivity injectShowFirstTimeSettingActivity(
        ShowFirstTimeSettingActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectSupportFragmentInjector(
          instance, getDispatchingAndroidInjectorOfFragment2());
      DaggerAppCompatActivity_MembersInjector.injectFrameworkFragmentInjector(
          instance, getDispatchingAndroidInjectorOfFragment());
      return instance;
    }
  }

  /**
   * Builder for FolderOptions, with the same seed check.
   */
  private final class FolderOptionsSubcomponentBuilder
      extends ActivityBindingModule_FolderOptions.FolderOptionsSubcomponent.Builder {
    private FolderOptions seedInstance;

    @Override
    public ActivityBindingModule_FolderOptions.FolderOptionsSubcomponent build() {
      if (seedInstance == null) {
        throw new IllegalStateException(FolderOptions.class.getCanonicalName() + " must be set");
      }
      return new FolderOptionsSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(FolderOptions instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Fragment injectors plus a cloud daemon controller from the shared module.
   */
  private final class FolderOptionsSubcomponentImpl
      implements ActivityBindingModule_FolderOptions.FolderOptionsSubcomponent {
    private FolderOptionsSubcomponentImpl(FolderOptionsSubcomponentBuilder builder) {}

    @Override
    public void inject(FolderOptions instance) {
      injectFolderOptions(instance);
    }

    private FolderOptions injectFolderOptions(FolderOptions instance) {
      DaggerAppCompatActivity_MembersInjector.injectSupportFragmentInjector(
          instance, getDispatchingAndroidInjectorOfFragment2());
      DaggerAppCompatActivity_MembersInjector.injectFrameworkFragmentInjector(
          instance, getDispatchingAndroidInjectorOfFragment());
      // The controller is looked up when this runs; FolderOptions keeps whatever the module
      // returned at that moment.
      FolderOptions_MembersInjector.injectMCloudDaemonController(
          instance, getCloudDaemonController());
      return instance;
    }
  }

  /**
   * Also holds a NotificationModule. With no setter for it in this builder, build() always creates
   * a new one, one per activity subcomponent.
   */
  private final class ChooseLocalFolderDestinationActivitySubcomponentBuilder
      extends ActivityBindingModule_ChooseLocalFolderDestinationActivity
          .ChooseLocalFolderDestinationActivitySubcomponent.Builder {
    private NotificationModule notificationModule;

    private ChooseLocalFolderDestinationActivity seedInstance;

    @Override
    public ActivityBindingModule_ChooseLocalFolderDestinationActivity
            .ChooseLocalFolderDestinationActivitySubcomponent
        build() {
      // The module default is filled in before the seed check; a missing seed still ends in
      // IllegalStateException.
      if (notificationModule == null) {
        this.notificationModule = new NotificationModule();
      }
      if (seedInstance == null) {
        throw new IllegalStateException(
            ChooseLocalFolderDestinationActivity.class.getCanonicalName() + " must be set");
      }
      return new ChooseLocalFolderDestinationActivitySubcomponentImpl(this);
    }

    @Override
    public void seedInstance(ChooseLocalFolderDestinationActivity instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Supplies a Provider of copy-file tasks, each built from this activity and from providers for
   * the content resolver, notification manager, notification builder, progress dialog and
   * AppCompat alert dialog builder.
   */
  private final class ChooseLocalFolderDestinationActivitySubcomponentImpl
      implements ActivityBindingModule_ChooseLocalFolderDestinationActivity
          .ChooseLocalFolderDestinationActivitySubcomponent {
    private ChooseLocalFolderDestinationActivity seedInstance;

    private Provider<ChooseLocalFolderDestinationActivity> seedInstanceProvider;

    private ContextBasedModule_ProvideContentResolverFactory provideContentResolverProvider;

    private ContextBasedModule_ProvideNotificationManagerFactory provideNotificationManagerProvider;

    /**
     * Depends on the notification manager provider above, so it must be created after it.
     */
    private NotificationModule_ProvideNotificationCompatBuilderFactory provideNotificationCompatBuilderProvider;

    private ActivityModule_ProvideProgressDialogFactory provideProgressDialogProvider;

    /**
     * Uses AppCompatActivityModule rather than ActivityModule, so the task gets the AppCompat
     * dialog builder.
     */
    private AppCompatActivityModule_ProvideAlertDialogBuilderFactory provideAlertDialogBuilderProvider;

    /**
     * Handed to the activity as a Provider. Each get() assembles a new task from the six inputs
     * set in initialize.
     */
    private ChooseLocalFolderDestinationActivity_CopyFileTask_Factory copyFileTaskProvider;

    private ChooseLocalFolderDestinationActivitySubcomponentImpl(
        ChooseLocalFolderDestinationActivitySubcomponentBuilder builder) {
      initialize(builder);
    }

    /**
     * Providers are created in dependency order: the seed, then the content resolver and
     * notification manager, then the notification builder that needs the manager, then the two
     * dialog providers, and last the task factory that takes all of them.
     */
    @SuppressWarnings("unchecked")
    private void initialize(
        final ChooseLocalFolderDestinationActivitySubcomponentBuilder builder) {
      this.seedInstance = builder.seedInstance;
      this.seedInstanceProvider = InstanceFactory.create(builder.seedInstance);
      this.provideContentResolverProvider =
          ContextBasedModule_ProvideContentResolverFactory.create((Provider) seedInstanceProvider);
      this.provideNotificationManagerProvider =
          ContextBasedModule_ProvideNotificationManagerFactory.create((Provider) seedInstanceProvider);
      this.provideNotificationCompatBuilderProvider =
          NotificationModule_ProvideNotificationCompatBuilderFactory.create(
              builder.notificationModule,
              (Provider) seedInstanceProvider,
              provideNotificationManagerProvider);
      this.provideProgressDialogProvider =
          ActivityModule_ProvideProgressDialogFactory.create((Provider) seedInstanceProvider);
      this.provideAlertDialogBuilderProvider =
          AppCompatActivityModule_ProvideAlertDialogBuilderFactory.create((Provider) seedInstanceProvider);
      this.copyFileTaskProvider =
          ChooseLocalFolderDestinationActivity_CopyFileTask_Factory.create(
              (Provider) seedInstanceProvider,
              provideContentResolverProvider,
              provideNotificationManagerProvider,
              provideNotificationCompatBuilderProvider,
              provideProgressDialogProvider,
              provideAlertDialogBuilderProvider);
    }

    /**
     * Direct value for the activity's own field, separate from provideNotificationManagerProvider
     * used by tasks. Both come from the same activity.
     */
    private NotificationManager getNotificationManager() {
      return ContextBasedModule_ProvideNotificationManagerFactory.proxyProvideNotificationManager(seedInstance);
    }

    /**
     * The activity's support FragmentManager, obtained through AppCompatActivityModule.
     */
    private FragmentManager getFragmentManager() {
      return AppCompatActivityModule_ProviderFragmentManagerFactory.proxyProviderFragmentManager(seedInstance);
    }

    @Override
    public void inject(ChooseLocalFolderDestinationActivity instance) {
      injectChooseLocalFolderDestinationActivity(instance);
    }

    /**
     * Besides the two fragment injectors, sets the notification manager, the task provider and the
     * fragment manager.
     */
    private ChooseLocalFolderDestinationActivity injectChooseLocalFolderDestinationActivity(
        ChooseLocalFolderDestinationActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectSupportFragmentInjector(
          instance, getDispatchingAndroidInjectorOfFragment2());
      DaggerAppCompatActivity_MembersInjector.injectFrameworkFragmentInjector(
          instance, getDispatchingAndroidInjectorOfFragment());
      ChooseLocalFolderDestinationActivity_MembersInjector.injectMNotificationManager(
          instance, getNotificationManager());
      ChooseLocalFolderDestinationActivity_MembersInjector.injectMCopyFileTaskProvider(
          instance, copyFileTaskProvider);
      ChooseLocalFolderDestinationActivity_MembersInjector.injectMFragmentManager(
          instance, getFragmentManager());
      return instance;
    }
  }

  /**
   * Builder for ChooseLocalFolderActivity, with the same seed check.
   */
  private final class ChooseLocalFolderActivitySubcomponentBuilder
      extends ActivityBindingModule_ChooseLocalFolderActivity.ChooseLocalFolderActivitySubcomponent
          .Builder {
    private ChooseLocalFolderActivity seedInstance;

    @Override
    public ActivityBindingModule_ChooseLocalFolderActivity.ChooseLocalFolderActivitySubcomponent
        build() {
      if (seedInstance == null) {
        throw new IllegalStateException(
            ChooseLocalFolderActivity.class.getCanonicalName() + " must be set");
      }
      return new ChooseLocalFolderActivitySubcomponentImpl(this);
    }

    @Override
    public void seedInstance(ChooseLocalFolderActivity instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * A storage consistency manager from the shared module and an AppInfoHelper on the activity.
   */
  private final class ChooseLocalFolderActivitySubcomponentImpl
      implements ActivityBindingModule_ChooseLocalFolderActivity.ChooseLocalFolderActivitySubcomponent {
    private ChooseLocalFolderActivity seedInstance;

    private ChooseLocalFolderActivitySubcomponentImpl(
        ChooseLocalFolderActivitySubcomponentBuilder builder) {
      initialize(builder);
    }

    /**
     * Reads seedInstance, which the constructor's initialize call sets before any getter can run,
     * even though initialize appears later in the class.
     */
    private PowerManager getPowerManager() {
      return ContextBasedModule_ProvidePowerManagerFactory.proxyProvidePowerManager(seedInstance);
    }

    private AppInfoHelper getAppInfoHelper() {
      return injectAppInfoHelper(AppInfoHelper_Factory.newAppInfoHelper(seedInstance));
    }

    private void initialize(final ChooseLocalFolderActivitySubcomponentBuilder builder) {
      this.seedInstance = builder.seedInstance;
    }

    @Override
    public void inject(ChooseLocalFolderActivity instance) {
      injectChooseLocalFolderActivity(instance);
    }

    private AppInfoHelper injectAppInfoHelper(AppInfoHelper instance) {
      AppInfoHelper_MembersInjector.injectMContext(instance, seedInstance);
      AppInfoHelper_MembersInjector.injectMPowerManager(instance, getPowerManager());
      return instance;
    }

    /**
     * Fragment injectors first, then the storage manager and a freshly built AppInfoHelper.
     */
    private ChooseLocalFolderActivity injectChooseLocalFolderActivity(
        ChooseLocalFolderActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectSupportFragmentInjector(
          instance, getDispatchingAndroidInjectorOfFragment2());
      DaggerAppCompatActivity_MembersInjector.injectFrameworkFragmentInjector(
          instance, getDispatchingAndroidInjectorOfFragment());
      ChooseLocalFolderActivity_MembersInjector.injectMStorageConsistencyManager(
          instance, getStorageConsistencyManager());
      ChooseLocalFolderActivity_MembersInjector.injectMAppInfoHelper(
          instance, getAppInfoHelper());
      return instance;
    }
  }

  /**
   * Builder for AddFolderActivity, with the same seed check.
   */
  private final class AddFolderActivitySubcomponentBuilder
      extends ActivityBindingModule_AddFolderActivity.AddFolderActivitySubcomponent.Builder {
    private AddFolderActivity seedInstance;

    @Override
    public ActivityBindingModule_AddFolderActivity.AddFolderActivitySubcomponent build() {
      if (seedInstance == null) {
        throw new IllegalStateException(AddFolderActivity.class.getCanonicalName() + " must be set");
      }
      return new AddFolderActivitySubcomponentImpl(this);
    }

    @Override
    public void seedInstance(AddFolderActivity instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Fragment injectors, three shared managers and a status interpreter on the activity.
   */
  private final class AddFolderActivitySubcomponentImpl
      implements ActivityBindingModule_AddFolderActivity.AddFolderActivitySubcomponent {
    private AddFolderActivity seedInstance;

    private AddFolderActivitySubcomponentImpl(AddFolderActivitySubcomponentBuilder builder) {
      initialize(builder);
    }

    private void initialize(final AddFolderActivitySubcomponentBuilder builder) {
      this.seedInstance = builder.seedInstance;
    }

    /**
     * New StatusInterpreter whose Context is this activity.
     */
    private StatusInterpreter getStatusInterpreter() {
      return injectStatusInterpreter(StatusInterpreter_Factory.newStatusInterpreter());
    }

    @Override
    public void inject(AddFolderActivity instance) {
      injectAddFolderActivity(instance);
    }

    private StatusInterpreter injectStatusInterpreter(StatusInterpreter instance) {
      StatusInterpreter_MembersInjector.injectMContext(instance, seedInstance);
      return instance;
    }

    /**
     * The cloud daemon, connection and session managers are each fetched through a separate module
     * lookup.
     */
    private AddFolderActivity injectAddFolderActivity(AddFolderActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectSupportFragmentInjector(
          instance, getDispatchingAndroidInjectorOfFragment2());
      DaggerAppCompatActivity_MembersInjector.injectFrameworkFragmentInjector(
          instance, getDispatchingAndroidInjectorOfFragment());
      AddFolderActivity_MembersInjector.injectMCloudDaemonController(
          instance, getCloudDaemonController());
      AddFolderActivity_MembersInjector.injectMConnectionManager(
          instance, getConnectionManager());
      AddFolderActivity_MembersInjector.injectMStatusInterpreter(
          instance, getStatusInterpreter());
      AddFolderActivity_MembersInjector.injectSesMgr(instance, getSessionManager());
      return instance;
    }
  }

  /**
   * Builder for ConnectionListActivity, with the same seed check.
   */
  private final class ConnectionListActivitySubcomponentBuilder
      extends ActivityBindingModule_ConnectionListActivity.ConnectionListActivitySubcomponent
          .Builder {
    private ConnectionListActivity seedInstance;

    @Override
    public ActivityBindingModule_ConnectionListActivity.ConnectionListActivitySubcomponent build() {
      if (seedInstance == null) {
        throw new IllegalStateException(
            ConnectionListActivity.class.getCanonicalName() + " must be set");
      }
      return new ConnectionListActivitySubcomponentImpl(this);
    }

    @Override
    public void seedInstance(ConnectionListActivity instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Fragment injectors plus connection, cloud daemon and session managers from the shared module;
   * nothing is tied to the activity's own context.
   */
  private final class ConnectionListActivitySubcomponentImpl
      implements ActivityBindingModule_ConnectionListActivity.ConnectionListActivitySubcomponent {
    private ConnectionListActivitySubcomponentImpl(
        ConnectionListActivitySubcomponentBuilder builder) {}

    @Override
    public void inject(ConnectionListActivity instance) {
      injectConnectionListActivity(instance);
    }

    private ConnectionListActivity injectConnectionListActivity(ConnectionListActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectSupportFragmentInjector(
          instance, getDispatchingAndroidInjectorOfFragment2());
      DaggerAppCompatActivity_MembersInjector.injectFrameworkFragmentInjector(
          instance, getDispatchingAndroidInjectorOfFragment());
      ConnectionListActivity_MembersInjector.injectMConnectionManager(
          instance, getConnectionManager());
      ConnectionListActivity_MembersInjector.injectMCloudDaemonController(
          instance, getCloudDaemonController());
      ConnectionListActivity_MembersInjector.injectMSessionManager(
          instance, getSessionManager());
      return instance;
    }
  }

  /**
   * Builder for MainActivity, with the same seed check.
   */
  private final class MainActivitySubcomponentBuilder
      extends ActivityBindingModule_MainActivity.MainActivitySubcomponent.Builder {
    private MainActivity seedInstance;

    @Override
    public ActivityBindingModule_MainActivity.MainActivitySubcomponent build() {
      if (seedInstance == null) {
        throw new IllegalStateException(MainActivity.class.getCanonicalName() + " must be set");
      }
      return new MainActivitySubcomponentImpl(this);
    }

    @Override
    public void seedInstance(MainActivity instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Largest activity graph: managers from the shared module, a file action helper, a cloud service
   * helper, a receiver manager, an alert dialog provider, a logger, a user data manager and a user
   * data assistant.
   */
  private final class MainActivitySubcomponentImpl
      implements ActivityBindingModule_MainActivity.MainActivitySubcomponent {
    private MainActivity seedInstance;

    private Provider<MainActivity> seedInstanceProvider;

    /**
     * Wrapped in DoubleCheck.lazy when given to FileActionHelper, so the input method manager is
     * looked up at most once per helper, and only if used.
     */
    private ContextBasedModule_ProvideInputMethodManagerFactory provideInputMethodManagerProvider;

    /**
     * One factory object shared by FileActionHelper and MainActivity; each get() on it yields a
     * new builder.
     */
    private ActivityModule_ProvideAlertDialogBuilderFactory provideAlertDialogBuilderProvider;

    private MainActivitySubcomponentImpl(MainActivitySubcomponentBuilder builder) {
      initialize(builder);
    }

    @SuppressWarnings("unchecked")
    private void initialize(final MainActivitySubcomponentBuilder builder) {
      this.seedInstance = builder.seedInstance;
      this.seedInstanceProvider = InstanceFactory.create(builder.seedInstance);
      this.provideInputMethodManagerProvider =
          ContextBasedModule_ProvideInputMethodManagerFactory.create((Provider) seedInstanceProvider);
      this.provideAlertDialogBuilderProvider =
          ActivityModule_ProvideAlertDialogBuilderFactory.create((Provider) seedInstanceProvider);
    }

    /**
     * A new FileActionHelper completed by injectFileActionHelper with the activity, a local file
     * manager, the lazy input method manager and the dialog provider.
     */
    private FileActionHelper getFileActionHelper() {
      return injectFileActionHelper(FileActionHelper_Factory.newFileActionHelper());
    }

    private CloudServiceHelp getCloudServiceHelp() {
      return injectCloudServiceHelp(CloudServiceHelp_Factory.newCloudServiceHelp());
    }

    private ReceiverManager getReceiverManager() {
      return new ReceiverManager(seedInstance);
    }

    /**
     * Firebase analytics obtained with the activity as Context.
     */
    private FirebaseAnalytics getFirebaseAnalytics() {
      return FirebaseModule_ProvideFirebaseAnalyticsFactory.proxyProvideFirebaseAnalytics(seedInstance);
    }

    private UserDataAssistant getUserDataAssistant() {
      return injectUserDataAssistant(UserDataAssistant_Factory.newUserDataAssistant());
    }

    @Override
    public void inject(MainActivity instance) {
      injectMainActivity(instance);
    }

    /**
     * The local file manager here is a separate module lookup from the one MainActivity itself
     * receives.
     */
    private FileActionHelper injectFileActionHelper(FileActionHelper instance) {
      FileActionHelper_MembersInjector.injectMContext(instance, seedInstance);
      FileActionHelper_MembersInjector.injectMLocalFileManager(
          instance, getLocalFileManager());
      FileActionHelper_MembersInjector.injectMInputMethodManagerLazy(
          instance, DoubleCheck.lazy(provideInputMethodManagerProvider));
      FileActionHelper_MembersInjector.injectMAlertDialogBuilderProvider(
          instance, provideAlertDialogBuilderProvider);
      return instance;
    }

    private CloudServiceHelp injectCloudServiceHelp(CloudServiceHelp instance) {
      CloudServiceHelp_MembersInjector.injectMContext(instance, seedInstance);
      CloudServiceHelp_MembersInjector.injectMDataModelManager(
          instance, ManagerModule_ProvideDataModelManagerFactory.proxyProvideDataModelManager(managerModule));
      return instance;
    }

    /**
     * UserDataAssistant receives provider objects for the connection and session managers instead
     * of values, so ManagerModule is asked at each get() on them. UserDataGenerator is built with
     * new, one per assistant.
     */
    private UserDataAssistant injectUserDataAssistant(UserDataAssistant instance) {
      UserDataAssistant_MembersInjector.injectSetMFirebaseAnalytics(
          instance, getFirebaseAnalytics());
      UserDataAssistant_MembersInjector.injectSetMUserDataGenerator(
          instance, new UserDataGenerator());
      UserDataAssistant_MembersInjector.injectSetMConnectionManagerProvider(
          instance, DaggerApplicationInjector.this.provideConnectionManagerProvider);
      UserDataAssistant_MembersInjector.injectSetMSessionManagerProvider(
          instance, DaggerApplicationInjector.this.provideSessionManagerProvider);
      UserDataAssistant_MembersInjector.injectSetMUserDataManager(
          instance, ManagerModule_ProvideUserDataManagerFactory.proxyProvideUserDataManager(managerModule));
      return instance;
    }

    /**
     * Repeated managers such as connection, session, local file and user data are each requested
     * separately, so whether the activity and its helpers share one object depends on
     * ManagerModule.
     */
    private MainActivity injectMainActivity(MainActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectSupportFragmentInjector(
          instance, getDispatchingAndroidInjectorOfFragment2());
      DaggerAppCompatActivity_MembersInjector.injectFrameworkFragmentInjector(
          instance, getDispatchingAndroidInjectorOfFragment());
      MainActivity_MembersInjector.injectMDataModelManager(
          instance, ManagerModule_ProvideDataModelManagerFactory.proxyProvideDataModelManager(managerModule));
      MainActivity_MembersInjector.injectMCloudDaemonController(
          instance, getCloudDaemonController());
      MainActivity_MembersInjector.injectMConnectionManager(
          instance, getConnectionManager());
      MainActivity_MembersInjector.injectMSessionManager(
          instance, getSessionManager());
      MainActivity_MembersInjector.injectMLocalFileManager(
          instance, getLocalFileManager());
      MainActivity_MembersInjector.injectMStorageConsistencyManager(
          instance, getStorageConsistencyManager());
      MainActivity_MembersInjector.injectMFileActionHelper(
          instance, getFileActionHelper());
      MainActivity_MembersInjector.injectMFileInfoHelper(
          instance,
          ManagerModule_ProvideFileInfoHelperFactory.proxyProvideFileInfoHelper(managerModule));
      MainActivity_MembersInjector.injectMFileEventQueue(
          instance, ManagerModule_ProviderFileEventQueueFactory.proxyProviderFileEventQueue(managerModule));
      MainActivity_MembersInjector.injectMCloudServiceHelp(
          instance, getCloudServiceHelp());
      MainActivity_MembersInjector.injectMReceiverManager(
          instance, getReceiverManager());
      MainActivity_MembersInjector.injectMAlertDialogBuilderProvider(
          instance, provideAlertDialogBuilderProvider);
      MainActivity_MembersInjector.injectMLogHelper(
          instance, ManagerModule_ProvideLoggerFactory.proxyProvideLogger(managerModule));
      MainActivity_MembersInjector.injectMUserDataManager(
          instance,
          ManagerModule_ProvideUserDataManagerFactory.proxyProvideUserDataManager(managerModule));
      MainActivity_MembersInjector.injectMUserDataAssistant(
          instance, getUserDataAssistant());
      return instance;
    }
  }

  /**
   * Builder for CreateLinkActivity, with the same seed check.
   */
  private final class CreateLinkActivitySubcomponentBuilder
      extends ActivityBindingModule_CreateLinkActivity.CreateLinkActivitySubcomponent.Builder {
    private CreateLinkActivity seedInstance;

    @Override
    public ActivityBindingModule_CreateLinkActivity.CreateLinkActivitySubcomponent build() {
      if (seedInstance == null) {
        throw new IllegalStateException(
            CreateLinkActivity.class.getCanonicalName() + " must be set");
      }
      return new CreateLinkActivitySubcomponentImpl(this);
    }

    @Override
    public void seedInstance(CreateLinkActivity instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Fragment injectors, shared managers, a status interpreter and a logger.
   */
  private final class CreateLinkActivitySubcomponentImpl
      implements ActivityBindingModule_CreateLinkActivity.CreateLinkActivitySubcomponent {
    private CreateLinkActivity seedInstance;

    private CreateLinkActivitySubcomponentImpl(CreateLinkActivitySubcomponentBuilder builder) {
      initialize(builder);
    }

    private void initialize(final CreateLinkActivitySubcomponentBuilder builder) {
      this.seedInstance = builder.seedInstance;
    }

    private StatusInterpreter getStatusInterpreter() {
      return injectStatusInterpreter(StatusInterpreter_Factory.newStatusInterpreter());
    }

    @Override
    public void inject(CreateLinkActivity instance) {
      injectCreateLinkActivity(instance);
    }

    private StatusInterpreter injectStatusInterpreter(StatusInterpreter instance) {
      StatusInterpreter_MembersInjector.injectMContext(instance, seedInstance);
      return instance;
    }

    private CreateLinkActivity injectCreateLinkActivity(CreateLinkActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectSupportFragmentInjector(
          instance, getDispatchingAndroidInjectorOfFragment2());
      DaggerAppCompatActivity_MembersInjector.injectFrameworkFragmentInjector(
          instance, getDispatchingAndroidInjectorOfFragment());
      // mApplicationContext is given the seeded activity itself.
      CreateLinkActivity_MembersInjector.injectMApplicationContext(instance, seedInstance);
      CreateLinkActivity_MembersInjector.injectMConnectionManager(
          instance, getConnectionManager());
      CreateLinkActivity_MembersInjector.injectMCloudDaemonController(
          instance, getCloudDaemonController());
      CreateLinkActivity_MembersInjector.injectMCertificateManager(
          instance, getCertificateManager());
      CreateLinkActivity_MembersInjector.injectMStatusInterpreter(
          instance, getStatusInterpreter());
      CreateLinkActivity_MembersInjector.injectMLogHelper(
          instance, ManagerModule_ProvideLoggerFactory.proxyProvideLogger(managerModule));
      return instance;
    }
  }

  /**
   * Builder for SplashActivity, with the same seed check.
   */
  private final class SplashActivitySubcomponentBuilder
      extends ActivityBindingModule_SplashActivity.SplashActivitySubcomponent.Builder {
    private SplashActivity seedInstance;

    @Override
    public ActivityBindingModule_SplashActivity.SplashActivitySubcomponent build() {
      if (seedInstance == null) {
        throw new IllegalStateException(SplashActivity.class.getCanonicalName() + " must be set");
      }
      return new SplashActivitySubcomponentImpl(this);
    }

    @Override
    public void seedInstance(SplashActivity instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Gives the splash screen a lazy connection manager, a launching stage controller, a cloud
   * service helper, an app info helper and a logger.
   */
  private final class SplashActivitySubcomponentImpl
      implements ActivityBindingModule_SplashActivity.SplashActivitySubcomponent {
    private SplashActivity seedInstance;

    private SplashActivitySubcomponentImpl(SplashActivitySubcomponentBuilder builder) {
      initialize(builder);
    }

    private CloudServiceHelp getCloudServiceHelp() {
      return injectCloudServiceHelp(CloudServiceHelp_Factory.newCloudServiceHelp());
    }

    /**
     * Power manager from the activity's context, used only by the AppInfoHelper below.
     */
    private PowerManager getPowerManager() {
      return ContextBasedModule_ProvidePowerManagerFactory.proxyProvidePowerManager(seedInstance);
    }

    private AppInfoHelper getAppInfoHelper() {
      return injectAppInfoHelper(AppInfoHelper_Factory.newAppInfoHelper(seedInstance));
    }

    private void initialize(final SplashActivitySubcomponentBuilder builder) {
      this.seedInstance = builder.seedInstance;
    }

    @Override
    public void inject(SplashActivity instance) {
      injectSplashActivity(instance);
    }

    private CloudServiceHelp injectCloudServiceHelp(CloudServiceHelp instance) {
      CloudServiceHelp_MembersInjector.injectMContext(instance, seedInstance);
      CloudServiceHelp_MembersInjector.injectMDataModelManager(
          instance, ManagerModule_ProvideDataModelManagerFactory.proxyProvideDataModelManager(managerModule));
      return instance;
    }

    private AppInfoHelper injectAppInfoHelper(AppInfoHelper instance) {
      AppInfoHelper_MembersInjector.injectMContext(instance, seedInstance);
      AppInfoHelper_MembersInjector.injectMPowerManager(instance, getPowerManager());
      return instance;
    }

    private SplashActivity injectSplashActivity(SplashActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectSupportFragmentInjector(
          instance, getDispatchingAndroidInjectorOfFragment2());
      DaggerAppCompatActivity_MembersInjector.injectFrameworkFragmentInjector(
          instance, getDispatchingAndroidInjectorOfFragment());
      // Lazy over the shared connection manager provider. ManagerModule is not asked until the
      // activity first calls get(), and later calls return that first result.
      SplashActivity_MembersInjector.injectMConnectionManagerLazy(
          instance, DoubleCheck.lazy(DaggerApplicationInjector.this.provideConnectionManagerProvider));
      // Resolved immediately, unlike the connection manager above.
      SplashActivity_MembersInjector.injectMLaunchingStageController(
          instance, getLaunchingStageController());
      SplashActivity_MembersInjector.injectMCloudServiceHelp(
          instance, getCloudServiceHelp());
      SplashActivity_MembersInjector.injectMAppInfoHelper(
          instance, getAppInfoHelper());
      SplashActivity_MembersInjector.injectMLogHelper(
          instance, ManagerModule_ProvideLoggerFactory.proxyProvideLogger(managerModule));
      return instance;
    }
  }

  /**
   * Builder for ChooseMaxSizeFragment, with the same seed check.
   */
  private final class ChooseMaxSizeFragmentSubcomponentBuilder
      extends SupportFragmentBindingModule_ChooseMaxSizeFragment.ChooseMaxSizeFragmentSubcomponent
          .Builder {
    private ChooseMaxSizeFragment seedInstance;

    @Override
    public SupportFragmentBindingModule_ChooseMaxSizeFragment.ChooseMaxSizeFragmentSubcomponent
        build() {
      if (seedInstance == null) {
        throw new IllegalStateException(
            ChooseMaxSizeFragment.class.getCanonicalName() + " must be set");
      }
      return new ChooseMaxSizeFragmentSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(ChooseMaxSizeFragment instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Sets only a child fragment injector for nested support fragments, using the same four-entry
   * map.
   */
  private final class ChooseMaxSizeFragmentSubcomponentImpl
      implements SupportFragmentBindingModule_ChooseMaxSizeFragment.ChooseMaxSizeFragmentSubcomponent {
    private ChooseMaxSizeFragmentSubcomponentImpl(
        ChooseMaxSizeFragmentSubcomponentBuilder builder) {}

    @Override
    public void inject(ChooseMaxSizeFragment instance) {
      injectChooseMaxSizeFragment(instance);
    }

    private ChooseMaxSizeFragment injectChooseMaxSizeFragment(ChooseMaxSizeFragment instance) {
      DaggerFragment_MembersInjector.injectChildFragmentInjector(
          instance, getDispatchingAndroidInjectorOfFragment2());
      return instance;
    }
  }

  /**
   * Builder for ChooseSyncDirectionFragment, with the same seed check.
   */
  private final class ChooseSyncDirectionFragmentSubcomponentBuilder
      extends SupportFragmentBindingModule_ChooseSyncDirectionFragment
          .ChooseSyncDirectionFragmentSubcomponent.Builder {
    private ChooseSyncDirectionFragment seedInstance;

    @Override
    public SupportFragmentBindingModule_ChooseSyncDirectionFragment
            .ChooseSyncDirectionFragmentSubcomponent
        build() {
      if (seedInstance == null) {
        throw new IllegalStateException(
            ChooseSyncDirectionFragment.class.getCanonicalName() + " must be set");
      }
      return new ChooseSyncDirectionFragmentSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(ChooseSyncDirectionFragment instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Like ChooseMaxSizeFragment, it gets only the child support-fragment injector.
   */
  private final class ChooseSyncDirectionFragmentSubcomponentImpl
      implements SupportFragmentBindingModule_ChooseSyncDirectionFragment
          .ChooseSyncDirectionFragmentSubcomponent {
    private ChooseSyncDirectionFragmentSubcomponentImpl(
        ChooseSyncDirectionFragmentSubcomponentBuilder builder) {}

    @Override
    public void inject(ChooseSyncDirectionFragment instance) {
      injectChooseSyncDirectionFragment(instance);
    }

    private ChooseSyncDirectionFragment injectChooseSyncDirectionFragment(
        ChooseSyncDirectionFragment instance) {
      DaggerFragment_MembersInjector.injectChildFragmentInjector(
          instance, getDispatchingAndroidInjectorOfFragment2());
      return instance;
    }
  }

  /**
   * Builder for ChangeSessionOptionsFragment, with the same seed check.
   */
  private final class ChangeSessionOptionsFragmentSubcomponentBuilder
      extends SupportFragmentBindingModule_ChangeSessionOptionsFragment
          .ChangeSessionOptionsFragmentSubcomponent.Builder {
    private ChangeSessionOptionsFragment seedInstance;

    @Override
    public SupportFragmentBindingModule_ChangeSessionOptionsFragment
            .ChangeSessionOptionsFragmentSubcomponent
        build() {
      if (seedInstance == null) {
        throw new IllegalStateException(
            ChangeSessionOptionsFragment.class.getCanonicalName() + " must be set");
      }
      return new ChangeSessionOptionsFragmentSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(ChangeSessionOptionsFragment instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Child fragment injector plus a cloud daemon controller from the shared module.
   */
  private final class ChangeSessionOptionsFragmentSubcomponentImpl
      implements SupportFragmentBindingModule_ChangeSessionOptionsFragment
          .ChangeSessionOptionsFragmentSubcomponent {
    private ChangeSessionOptionsFragmentSubcomponentImpl(
        ChangeSessionOptionsFragmentSubcomponentBuilder builder) {}

    @Override
    public void inject(ChangeSessionOptionsFragment instance) {
      injectChangeSessionOptionsFragment(instance);
    }

    private ChangeSessionOptionsFragment injectChangeSessionOptionsFragment(
        ChangeSessionOptionsFragment instance) {
      DaggerFragment_MembersInjector.injectChildFragmentInjector(
          instance, getDispatchingAndroidInjectorOfFragment2());
      ChangeSessionOptionsFragment_MembersInjector.injectMCloudDaemonController(
          instance, getCloudDaemonController());
      return instance;
    }
  }

  /**
   * Builder for FileListFragment, with the same seed check.
   */
  private final class FileListFragmentSubcomponentBuilder
      extends SupportFragmentBindingModule_FileListFragment.FileListFragmentSubcomponent.Builder {
    private FileListFragment seedInstance;

    @Override
    public SupportFragmentBindingModule_FileListFragment.FileListFragmentSubcomponent build() {
      if (seedInstance == null) {
        throw new IllegalStateException(
            FileListFragment.class.getCanonicalName() + " must be set");
      }
      return new FileListFragmentSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(FileListFragment instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Receives four managers. No child fragment injector is set, because its members injector takes
   * only these fields.
   */
  private final class FileListFragmentSubcomponentImpl
      implements SupportFragmentBindingModule_FileListFragment.FileListFragmentSubcomponent {
    private FileListFragmentSubcomponentImpl(FileListFragmentSubcomponentBuilder builder) {}

    @Override
    public void inject(FileListFragment instance) {
      injectFileListFragment(instance);
    }

    /**
     * Local file, connection, session and cloud daemon managers, each from its own module lookup.
     */
    private FileListFragment injectFileListFragment(FileListFragment instance) {
      FileListFragment_MembersInjector.injectMLocalFileManager(instance, getLocalFileManager());
      FileListFragment_MembersInjector.injectMConnectionManager(
          instance, getConnectionManager());
      FileListFragment_MembersInjector.injectMSessionManager(
          instance, getSessionManager());
      FileListFragment_MembersInjector.injectMCloudDaemonController(
          instance, getCloudDaemonController());
      return instance;
    }
  }

  /**
   * Builder for FileStatusProvider, with the same seed check.
   */
  private final class FileStatusProviderSubcomponentBuilder
      extends ContentProviderBindingModule_FileStatusProvider.FileStatusProviderSubcomponent
          .Builder {
    private FileStatusProvider seedInstance;

    @Override
    public ContentProviderBindingModule_FileStatusProvider.FileStatusProviderSubcomponent build() {
      if (seedInstance == null) {
        throw new IllegalStateException(
            FileStatusProvider.class.getCanonicalName() + " must be set");
      }
      return new FileStatusProviderSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(FileStatusProvider instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * The content provider is bound, but its inject sets nothing.
   */
  private final class FileStatusProviderSubcomponentImpl
      implements ContentProviderBindingModule_FileStatusProvider.FileStatusProviderSubcomponent {
    private FileStatusProviderSubcomponentImpl(FileStatusProviderSubcomponentBuilder builder) {}

    @Override
    public void inject(FileStatusProvider instance) {}
  }

  /**
   * Like the copy-destination activity's builder, it holds a NotificationModule that build()
   * always creates itself.
   */
  private final class CloudServiceSubcomponentBuilder
      extends ServiceBindingModule_CloudService.CloudServiceSubcomponent.Builder {
    private CloudService seedInstance;

    private NotificationModule notificationModule;

    @Override
    public ServiceBindingModule_CloudService.CloudServiceSubcomponent build() {
      if (notificationModule == null) {
        this.notificationModule = new NotificationModule();
      }
      if (seedInstance == null) {
        throw new IllegalStateException(CloudService.class.getCanonicalName() + " must be set");
      }
      return new CloudServiceSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(CloudService instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * The service is the Context for everything built here: power and notification managers, the
   * notification builder provider, status interpreter, receiver manager, Firebase analytics and
   * AppInfoHelper.
   */
  private final class CloudServiceSubcomponentImpl
      implements ServiceBindingModule_CloudService.CloudServiceSubcomponent {
    private CloudService seedInstance;

    private Provider<CloudService> seedInstanceProvider;

    private ContextBasedModule_ProvideNotificationManagerFactory provideNotificationManagerProvider;

    /**
     * Passed as a provider so the service can build a notification builder each time it needs one,
     * from the service Context and a notification manager provider.
     */
    private NotificationModule_ProvideNotificationCompatBuilderFactory provideNotificationCompatBuilderProvider;

    private CloudServiceSubcomponentImpl(CloudServiceSubcomponentBuilder builder) {
      initialize(builder);
    }

    /**
     * The notification manager provider must exist before the builder factory that consumes it.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final CloudServiceSubcomponentBuilder builder) {
      this.seedInstance = builder.seedInstance;
      this.seedInstanceProvider = InstanceFactory.create(builder.seedInstance);
      this.provideNotificationManagerProvider =
          ContextBasedModule_ProvideNotificationManagerFactory.create((Provider) seedInstanceProvider);
      this.provideNotificationCompatBuilderProvider =
          NotificationModule_ProvideNotificationCompatBuilderFactory.create(
              builder.notificationModule,
              (Provider) seedInstanceProvider,
              provideNotificationManagerProvider);
    }

    private PowerManager getPowerManager() {
      return ContextBasedModule_ProvidePowerManagerFactory.proxyProvidePowerManager(seedInstance);
    }

    /**
     * Value for the service's own field. The builder provider uses its own notification manager
     * provider instead.
     */
    private NotificationManager getNotificationManager() {
      return ContextBasedModule_ProvideNotificationManagerFactory.proxyProvideNotificationManager(seedInstance);
    }

    private StatusInterpreter getStatusInterpreter() {
      return injectStatusInterpreter(StatusInterpreter_Factory.newStatusInterpreter());
    }

    private ReceiverManager getReceiverManager() {
      // A new ReceiverManager bound to the service.
      return new ReceiverManager(seedInstance);
    }

    private FirebaseAnalytics getFirebaseAnalytics() {
      return FirebaseModule_ProvideFirebaseAnalyticsFactory.proxyProvideFirebaseAnalytics(seedInstance);
    }

    private UserDataAssistant getUserDataAssistant() {
      return injectUserDataAssistant(UserDataAssistant_Factory.newUserDataAssistant());
    }

    private AppInfoHelper getAppInfoHelper() {
      return injectAppInfoHelper(AppInfoHelper_Factory.newAppInfoHelper(seedInstance));
    }

    @Override
    public void inject(CloudService instance) {
      injectCloudService(instance);
    }

    private StatusInterpreter injectStatusInterpreter(StatusInterpreter instance) {
      StatusInterpreter_MembersInjector.injectMContext(instance, seedInstance);
      return instance;
    }

    /**
     * Same as in MainActivity's subcomponent, except that Firebase analytics comes from the
     * service Context.
     */
    private UserDataAssistant injectUserDataAssistant(UserDataAssistant instance) {
      UserDataAssistant_MembersInjector.injectSetMFirebaseAnalytics(
          instance, getFirebaseAnalytics());
      UserDataAssistant_MembersInjector.injectSetMUserDataGenerator(
          instance, new UserDataGenerator());
      UserDataAssistant_MembersInjector.injectSetMConnectionManagerProvider(
          instance, DaggerApplicationInjector.this.provideConnectionManagerProvider);
      UserDataAssistant_MembersInjector.injectSetMSessionManagerProvider(
          instance, DaggerApplicationInjector.this.provideSessionManagerProvider);
      UserDataAssistant_MembersInjector.injectSetMUserDataManager(
          instance, ManagerModule_ProvideUserDataManagerFactory.proxyProvideUserDataManager(managerModule));
      return instance;
    }

    private AppInfoHelper injectAppInfoHelper(AppInfoHelper instance) {
      AppInfoHelper_MembersInjector.injectMContext(instance, seedInstance);
      AppInfoHelper_MembersInjector.injectMPowerManager(instance, getPowerManager());
      return instance;
    }

    /**
     * Sets about twenty fields. The managers all go through the shared managerModule, mApp is the
     * App from applicationModule, and mContext is set last to the service itself.
     */
    private CloudService injectCloudService(CloudService instance) {
      CloudService_MembersInjector.injectMPowerManager(instance, getPowerManager());
      CloudService_MembersInjector.injectMNotificationManager(
          instance, getNotificationManager());
      CloudService_MembersInjector.injectMNotificationBuilderProvider(
          instance, provideNotificationCompatBuilderProvider);
      CloudService_MembersInjector.injectMDataModelManager(
          instance, ManagerModule_ProvideDataModelManagerFactory.proxyProvideDataModelManager(managerModule));
      CloudService_MembersInjector.injectMCloudDaemonController(
          instance, getCloudDaemonController());
      CloudService_MembersInjector.injectMSessionDatabaseStore(
          instance, getSessionDatabaseStore());
      CloudService_MembersInjector.injectMConnectionManager(
          instance, getConnectionManager());
      CloudService_MembersInjector.injectMSessionManager(
          instance, getSessionManager());
      CloudService_MembersInjector.injectMReconnectionManager(
          instance, getReconnectionManager());
      CloudService_MembersInjector.injectMCertificateManager(
          instance, getCertificateManager());
      CloudService_MembersInjector.injectMStorageConsistencyManager(
          instance, getStorageConsistencyManager());
      CloudService_MembersInjector.injectMStatusEventManager(
          instance, getStatusEventManager());
      CloudService_MembersInjector.injectMStatusInterpreter(
          instance, getStatusInterpreter());
      CloudService_MembersInjector.injectMReceiverManager(
          instance, getReceiverManager());
      CloudService_MembersInjector.injectMMediaStoreChangeManager(
          instance, getMediaStoreChangeManager());
      CloudService_MembersInjector.injectMLaunchingStageController(
          instance, getLaunchingStageController());
      CloudService_MembersInjector.injectMFileEventQueue(
          instance, ManagerModule_ProviderFileEventQueueFactory.proxyProviderFileEventQueue(managerModule));
      CloudService_MembersInjector.injectMUserDataAssistant(
          instance, getUserDataAssistant());
      // Gets the App itself, not the Application that getApplication() derives from it.
      CloudService_MembersInjector.injectMApp(
          instance, ApplicationModule_AppFactory.proxyApp(applicationModule));
      CloudService_MembersInjector.injectMAppInfoHelper(
          instance, getAppInfoHelper());
      CloudService_MembersInjector.injectMContext(instance, seedInstance);
      return instance;
    }
  }
}
