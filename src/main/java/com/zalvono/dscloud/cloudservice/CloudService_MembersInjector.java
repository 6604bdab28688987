/*
 * Fills the dependency fields of a CloudService from a fixed set of javax.inject providers. The
 * providers are handed in once, through the constructor or create, and kept unresolved. Only
 * injectMembers calls get on them, then writes each result into the matching CloudService field
 * through a static one-field setter. The notification builder is the exception: its Provider
 * itself is stored on the service, so the service obtains a builder only when it asks for one. The
 * setters assign the fields directly, so those CloudService fields must stay visible to this
 * package or the assignments stop compiling.
 */
package com.zalvono.dscloud.cloudservice;

import android.app.NotificationManager;
import android.content.Context;
import android.os.PowerManager;
import android.support.v4.app.NotificationCompat;

import com.zalvono.dscloud.App;
import com.zalvono.dscloud.app.AppInfoHelper;
import com.zalvono.dscloud.app.LaunchingStageController;
import com.zalvono.dscloud.model.cloud.CloudDaemonController;
import com.zalvono.dscloud.model.data.CertificateManager;
import com.zalvono.dscloud.model.data.ConnectionManager;
import com.zalvono.dscloud.model.data.DataModelManager;
import com.zalvono.dscloud.model.data.MediaStoreChangeManager;
import com.zalvono.dscloud.model.data.ReconnectionManager;
import com.zalvono.dscloud.model.data.SessionDatabaseStore;
import com.zalvono.dscloud.model.data.SessionManager;
import com.zalvono.dscloud.model.data.StatusEventManager;
import com.zalvono.dscloud.model.data.StatusInterpreter;
import com.zalvono.dscloud.model.data.StorageConsistencyManager;
import com.zalvono.dscloud.model.data.UserDataAssistant;
import com.zalvono.dscloud.model.file.FileEventQueue;
import com.zalvono.dscloud.util.ReceiverManager;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Holds one provider per injected CloudService field and no other state, so one injector can fill
 * many instances. Each injectMembers call draws values from the providers again; whether those are
 * new objects depends on how each provider is bound.
 */
public final class CloudService_MembersInjector implements MembersInjector<CloudService> {
  /**
   * Every provider field is final and set once by the constructor, so an injector always uses the
   * providers it was built with; wiring a different dependency means building a new injector.
   */
  private final Provider<PowerManager> mPowerManagerProvider;

  private final Provider<NotificationManager> mNotificationManagerProvider;

  /**
   * Kept as a provider on purpose; injectMembers hands this object on without calling get.
   */
  private final Provider<NotificationCompat.Builder> mNotificationBuilderProvider;

  private final Provider<DataModelManager> mDataModelManagerProvider;

  private final Provider<CloudDaemonController> mCloudDaemonControllerProvider;

  private final Provider<SessionDatabaseStore> mSessionDatabaseStoreProvider;

  private final Provider<ConnectionManager> mConnectionManagerProvider;

  private final Provider<SessionManager> mSessionManagerProvider;

  private final Provider<ReconnectionManager> mReconnectionManagerProvider;

  private final Provider<CertificateManager> mCertificateManagerProvider;

  private final Provider<StorageConsistencyManager> mStorageConsistencyManagerProvider;

  private final Provider<StatusEventManager> mStatusEventManagerProvider;

  private final Provider<StatusInterpreter> mStatusInterpreterProvider;

  private final Provider<ReceiverManager> mReceiverManagerProvider;

  private final Provider<MediaStoreChangeManager> mMediaStoreChangeManagerProvider;

  private final Provider<LaunchingStageController> mLaunchingStageControllerProvider;

  private final Provider<FileEventQueue> mFileEventQueueProvider;

  private final Provider<UserDataAssistant> mUserDataAssistantProvider;

  private final Provider<App> mAppProvider;

  private final Provider<AppInfoHelper> mAppInfoHelperProvider;

  private final Provider<Context> mContextProvider;

  /**
   * Only stores the providers and calls none of them, so building the injector creates no
   * dependency. No argument is checked for null, so a null provider fails with a
   * NullPointerException only later, when injectMembers reaches it.
   */
  public CloudService_MembersInjector(Provider<PowerManager> mPowerManagerProvider,
      Provider<NotificationManager> mNotificationManagerProvider,
      Provider<NotificationCompat.Builder> mNotificationBuilderProvider,
      Provider<DataModelManager> mDataModelManagerProvider,
      Provider<CloudDaemonController> mCloudDaemonControllerProvider,
      Provider<SessionDatabaseStore> mSessionDatabaseStoreProvider,
      Provider<ConnectionManager> mConnectionManagerProvider,
      Provider<SessionManager> mSessionManagerProvider,
      Provider<ReconnectionManager> mReconnectionManagerProvider,
      Provider<CertificateManager> mCertificateManagerProvider,
      Provider<StorageConsistencyManager> mStorageConsistencyManagerProvider,
      Provider<StatusEventManager> mStatusEventManagerProvider,
      Provider<StatusInterpreter> mStatusInterpreterProvider,
      Provider<ReceiverManager> mReceiverManagerProvider,
      Provider<MediaStoreChangeManager> mMediaStoreChangeManagerProvider,
      Provider<LaunchingStageController> mLaunchingStageControllerProvider,
      Provider<FileEventQueue> mFileEventQueueProvider,
      Provider<UserDataAssistant> mUserDataAssistantProvider, Provider<App> mAppProvider,
      Provider<AppInfoHelper> mAppInfoHelperProvider, Provider<Context> mContextProvider) {
    this.mPowerManagerProvider = mPowerManagerProvider;
    this.mNotificationManagerProvider = mNotificationManagerProvider;
    this.mNotificationBuilderProvider = mNotificationBuilderProvider;
    this.mDataModelManagerProvider = mDataModelManagerProvider;
    this.mCloudDaemonControllerProvider = mCloudDaemonControllerProvider;
    this.mSessionDatabaseStoreProvider = mSessionDatabaseStoreProvider;
    this.mConnectionManagerProvider = mConnectionManagerProvider;
    this.mSessionManagerProvider = mSessionManagerProvider;
    this.mReconnectionManagerProvider = mReconnectionManagerProvider;
    this.mCertificateManagerProvider = mCertificateManagerProvider;
    this.mStorageConsistencyManagerProvider = mStorageConsistencyManagerProvider;
    this.mStatusEventManagerProvider = mStatusEventManagerProvider;
    this.mStatusInterpreterProvider = mStatusInterpreterProvider;
    this.mReceiverManagerProvider = mReceiverManagerProvider;
    this.mMediaStoreChangeManagerProvider = mMediaStoreChangeManagerProvider;
    this.mLaunchingStageControllerProvider = mLaunchingStageControllerProvider;
    this.mFileEventQueueProvider = mFileEventQueueProvider;
    this.mUserDataAssistantProvider = mUserDataAssistantProvider;
    this.mAppProvider = mAppProvider;
    this.mAppInfoHelperProvider = mAppInfoHelperProvider;
    this.mContextProvider = mContextProvider;
  }

  /**
   * Static factory taking the same parameters, in the same order, as the constructor. Every
   * parameter has a different Provider type, so passing two in the wrong order fails to compile
   * rather than wiring a field to the wrong object.
   */
  public static MembersInjector<CloudService> create(Provider<PowerManager> mPowerManagerProvider,
      Provider<NotificationManager> mNotificationManagerProvider,
      Provider<NotificationCompat.Builder> mNotificationBuilderProvider,
      Provider<DataModelManager> mDataModelManagerProvider,
      Provider<CloudDaemonController> mCloudDaemonControllerProvider,
      Provider<SessionDatabaseStore> mSessionDatabaseStoreProvider,
      Provider<ConnectionManager> mConnectionManagerProvider,
      Provider<SessionManager> mSessionManagerProvider,
      Provider<ReconnectionManager> mReconnectionManagerProvider,
      Provider<CertificateManager> mCertificateManagerProvider,
      Provider<StorageConsistencyManager> mStorageConsistencyManagerProvider,
      Provider<StatusEventManager> mStatusEventManagerProvider,
      Provider<StatusInterpreter> mStatusInterpreterProvider,
      Provider<ReceiverManager> mReceiverManagerProvider,
      Provider<MediaStoreChangeManager> mMediaStoreChangeManagerProvider,
      Provider<LaunchingStageController> mLaunchingStageControllerProvider,
      Provider<FileEventQueue> mFileEventQueueProvider,
      Provider<UserDataAssistant> mUserDataAssistantProvider, Provider<App> mAppProvider,
      Provider<AppInfoHelper> mAppInfoHelperProvider, Provider<Context> mContextProvider) {
    // Forwards the arguments by position. The result is typed only as MembersInjector, so callers
    // see just injectMembers.
    return new CloudService_MembersInjector(mPowerManagerProvider, mNotificationManagerProvider, mNotificationBuilderProvider, mDataModelManagerProvider, mCloudDaemonControllerProvider, mSessionDatabaseStoreProvider, mConnectionManagerProvider, mSessionManagerProvider, mReconnectionManagerProvider, mCertificateManagerProvider, mStorageConsistencyManagerProvider, mStatusEventManagerProvider, mStatusInterpreterProvider, mReceiverManagerProvider, mMediaStoreChangeManagerProvider, mLaunchingStageControllerProvider, mFileEventQueueProvider, mUserDataAssistantProvider, mAppProvider, mAppInfoHelperProvider, mContextProvider);
  }

  /**
   * Resolves the providers one at a time in field order and assigns each result immediately, so
   * the providers are asked in exactly this sequence. If one get throws, the fields set before it
   * keep their new values and the later ones are left untouched, leaving the service partly
   * injected.
   */
  @Override
  public void injectMembers(CloudService instance) {
    injectMPowerManager(instance, mPowerManagerProvider.get());
    injectMNotificationManager(instance, mNotificationManagerProvider.get());
    // Passes the provider itself, not mNotificationBuilderProvider.get(), to match the
    // Provider-typed field on CloudService; no builder is created at injection time.
    injectMNotificationBuilderProvider(instance, mNotificationBuilderProvider);
    injectMDataModelManager(instance, mDataModelManagerProvider.get());
    injectMCloudDaemonController(instance, mCloudDaemonControllerProvider.get());
    injectMSessionDatabaseStore(instance, mSessionDatabaseStoreProvider.get());
    injectMConnectionManager(instance, mConnectionManagerProvider.get());
    injectMSessionManager(instance, mSessionManagerProvider.get());
    injectMReconnectionManager(instance, mReconnectionManagerProvider.get());
    injectMCertificateManager(instance, mCertificateManagerProvider.get());
    injectMStorageConsistencyManager(instance, mStorageConsistencyManagerProvider.get());
    injectMStatusEventManager(instance, mStatusEventManagerProvider.get());
    injectMStatusInterpreter(instance, mStatusInterpreterProvider.get());
    injectMReceiverManager(instance, mReceiverManagerProvider.get());
    injectMMediaStoreChangeManager(instance, mMediaStoreChangeManagerProvider.get());
    injectMLaunchingStageController(instance, mLaunchingStageControllerProvider.get());
    injectMFileEventQueue(instance, mFileEventQueueProvider.get());
    injectMUserDataAssistant(instance, mUserDataAssistantProvider.get());
    injectMApp(instance, mAppProvider.get());
    injectMAppInfoHelper(instance, mAppInfoHelperProvider.get());
    injectMContext(instance, mContextProvider.get());
  }

  /**
   * Each static setter below writes one field and nothing else. Code in this package can therefore
   * set a single dependency on a CloudService without building the whole injector. The setters do
   * no null check and overwrite any earlier value.
   */
  public static void injectMPowerManager(CloudService instance, PowerManager mPowerManager) {
    instance.mPowerManager = mPowerManager;
  }

  public static void injectMNotificationManager(CloudService instance,
      NotificationManager mNotificationManager) {
    instance.mNotificationManager = mNotificationManager;
  }

  /**
   * The field receives the provider unresolved, so obtaining a builder from it is left to the
   * service.
   */
  public static void injectMNotificationBuilderProvider(CloudService instance,
      Provider<NotificationCompat.Builder> mNotificationBuilderProvider) {
    instance.mNotificationBuilderProvider = mNotificationBuilderProvider;
  }

  public static void injectMDataModelManager(CloudService instance,
      DataModelManager mDataModelManager) {
    instance.mDataModelManager = mDataModelManager;
  }

  public static void injectMCloudDaemonController(CloudService instance,
      CloudDaemonController mCloudDaemonController) {
    instance.mCloudDaemonController = mCloudDaemonController;
  }

  public static void injectMSessionDatabaseStore(CloudService instance,
      SessionDatabaseStore mSessionDatabaseStore) {
    instance.mSessionDatabaseStore = mSessionDatabaseStore;
  }

  public static void injectMConnectionManager(CloudService instance,
      ConnectionManager mConnectionManager) {
    instance.mConnectionManager = mConnectionManager;
  }

  public static void injectMSessionManager(CloudService instance,
      SessionManager mSessionManager) {
    instance.mSessionManager = mSessionManager;
  }

  public static void injectMReconnectionManager(CloudService instance,
      ReconnectionManager mReconnectionManager) {
    instance.mReconnectionManager = mReconnectionManager;
  }

  public static void injectMCertificateManager(CloudService instance,
      CertificateManager mCertificateManager) {
    instance.mCertificateManager = mCertificateManager;
  }

  public static void injectMStorageConsistencyManager(CloudService instance,
      StorageConsistencyManager mStorageConsistencyManager) {
    instance.mStorageConsistencyManager = mStorageConsistencyManager;
  }

  public static void injectMStatusEventManager(CloudService instance,
      StatusEventManager mStatusEventManager) {
    instance.mStatusEventManager = mStatusEventManager;
  }

  public static void injectMStatusInterpreter(CloudService instance,
      StatusInterpreter mStatusInterpreter) {
    instance.mStatusInterpreter = mStatusInterpreter;
  }

  public static void injectMReceiverManager(CloudService instance,
      ReceiverManager mReceiverManager) {
    instance.mReceiverManager = mReceiverManager;
  }

  public static void injectMMediaStoreChangeManager(CloudService instance,
      MediaStoreChangeManager mMediaStoreChangeManager) {
    instance.mMediaStoreChangeManager = mMediaStoreChangeManager;
  }

  public static void injectMLaunchingStageController(CloudService instance,
      LaunchingStageController mLaunchingStageController) {
    instance.mLaunchingStageController = mLaunchingStageController;
  }

  public static void injectMFileEventQueue(CloudService instance, FileEventQueue mFileEventQueue) {
    instance.mFileEventQueue = mFileEventQueue;
  }

  public static void injectMUserDataAssistant(CloudService instance,
      UserDataAssistant mUserDataAssistant) {
    instance.mUserDataAssistant = mUserDataAssistant;
  }

  public static void injectMApp(CloudService instance, App mApp) {
    instance.mApp = mApp;
  }

  public static void injectMAppInfoHelper(CloudService instance, AppInfoHelper mAppInfoHelper) {
    instance.mAppInfoHelper = mAppInfoHelper;
  }

  /**
   * Assigns the Context field. The App field is filled separately by injectMApp from its own
   * provider, so the two fields can refer to different objects.
   */
  public static void injectMContext(CloudService instance, Context mContext) {
    instance.mContext = mContext;
  }
}
