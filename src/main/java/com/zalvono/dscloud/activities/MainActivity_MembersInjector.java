/*
 * Fills a MainActivity with seventeen dependencies taken from providers that are stored at
 * construction. injectMembers first sets the two fragment injectors through the static setters of
 * DaggerAppCompatActivity_MembersInjector. It then sets the activity's own fields one after
 * another, using this class's static setters. Every field except one gets a single value from its
 * provider per call. The alert dialog builder is handed over as its Provider, so the activity can
 * call get() itself whenever it needs a builder. The static setters write package-visible fields,
 * which ties this class to the activity's package.
 */
package com.zalvono.dscloud.activities;

import android.app.AlertDialog;
import android.support.v4.app.Fragment;

import com.zalvono.dscloud.cloudservice.CloudServiceHelp;
import com.zalvono.dscloud.log.LogHelper;
import com.zalvono.dscloud.model.cloud.CloudDaemonController;
import com.zalvono.dscloud.model.data.ConnectionManager;
import com.zalvono.dscloud.model.data.DataModelManager;
import com.zalvono.dscloud.model.data.SessionManager;
import com.zalvono.dscloud.model.data.StorageConsistencyManager;
import com.zalvono.dscloud.model.data.UserDataAssistant;
import com.zalvono.dscloud.model.data.UserDataManager;
import com.zalvono.dscloud.model.file.FileActionHelper;
import com.zalvono.dscloud.model.file.FileEventQueue;
import com.zalvono.dscloud.model.file.LocalFileManager;
import com.zalvono.dscloud.util.ReceiverManager;
import com.zalvono.sylib.ui3.util.FileInfoHelper;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;

import javax.inject.Provider;

public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  /**
   * Supplies the injector for support-library fragments; its value goes to the superclass field
   * through DaggerAppCompatActivity_MembersInjector, not through a setter here.
   */
  private final Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider;

  /**
   * Same role as the field above, but for platform android.app.Fragment instances; the full name
   * is needed because Fragment is already imported from the support library.
   */
  private final Provider<DispatchingAndroidInjector<android.app.Fragment>> frameworkFragmentInjectorProvider;

  private final Provider<DataModelManager> mDataModelManagerProvider;

  private final Provider<CloudDaemonController> mCloudDaemonControllerProvider;

  private final Provider<ConnectionManager> mConnectionManagerProvider;

  private final Provider<SessionManager> mSessionManagerProvider;

  private final Provider<LocalFileManager> mLocalFileManagerProvider;

  private final Provider<StorageConsistencyManager> mStorageConsistencyManagerProvider;

  private final Provider<FileActionHelper> mFileActionHelperProvider;

  private final Provider<FileInfoHelper> mFileInfoHelperProvider;

  private final Provider<FileEventQueue> mFileEventQueueProvider;

  private final Provider<CloudServiceHelp> mCloudServiceHelpProvider;

  private final Provider<ReceiverManager> mReceiverManagerProvider;

  /**
   * The only provider that is passed through unchanged rather than resolved, so it is never called
   * during injection itself.
   */
  private final Provider<AlertDialog.Builder> mAlertDialogBuilderProvider;

  private final Provider<LogHelper> mLogHelperProvider;

  private final Provider<UserDataManager> mUserDataManagerProvider;

  private final Provider<UserDataAssistant> mUserDataAssistantProvider;

  /**
   * The parameter order must match the order create uses, because the seventeen arguments are
   * stored purely by position and several of them could be confused if reordered.
   */
  public MainActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider,
      Provider<DispatchingAndroidInjector<android.app.Fragment>> frameworkFragmentInjectorProvider,
      Provider<DataModelManager> mDataModelManagerProvider,
      Provider<CloudDaemonController> mCloudDaemonControllerProvider,
      Provider<ConnectionManager> mConnectionManagerProvider,
      Provider<SessionManager> mSessionManagerProvider,
      Provider<LocalFileManager> mLocalFileManagerProvider,
      Provider<StorageConsistencyManager> mStorageConsistencyManagerProvider,
      Provider<FileActionHelper> mFileActionHelperProvider,
      Provider<FileInfoHelper> mFileInfoHelperProvider,
      Provider<FileEventQueue> mFileEventQueueProvider,
      Provider<CloudServiceHelp> mCloudServiceHelpProvider,
      Provider<ReceiverManager> mReceiverManagerProvider,
      Provider<AlertDialog.Builder> mAlertDialogBuilderProvider,
      Provider<LogHelper> mLogHelperProvider,
      Provider<UserDataManager> mUserDataManagerProvider,
      Provider<UserDataAssistant> mUserDataAssistantProvider) {
    this.supportFragmentInjectorProvider = supportFragmentInjectorProvider;
    this.frameworkFragmentInjectorProvider = frameworkFragmentInjectorProvider;
    this.mDataModelManagerProvider = mDataModelManagerProvider;
    this.mCloudDaemonControllerProvider = mCloudDaemonControllerProvider;
    this.mConnectionManagerProvider = mConnectionManagerProvider;
    this.mSessionManagerProvider = mSessionManagerProvider;
    this.mLocalFileManagerProvider = mLocalFileManagerProvider;
    this.mStorageConsistencyManagerProvider = mStorageConsistencyManagerProvider;
    this.mFileActionHelperProvider = mFileActionHelperProvider;
    this.mFileInfoHelperProvider = mFileInfoHelperProvider;
    this.mFileEventQueueProvider = mFileEventQueueProvider;
    this.mCloudServiceHelpProvider = mCloudServiceHelpProvider;
    this.mReceiverManagerProvider = mReceiverManagerProvider;
    this.mAlertDialogBuilderProvider = mAlertDialogBuilderProvider;
    this.mLogHelperProvider = mLogHelperProvider;
    this.mUserDataManagerProvider = mUserDataManagerProvider;
    this.mUserDataAssistantProvider = mUserDataAssistantProvider;
  }

  /**
   * A static factory that forwards its arguments in the same order to the constructor; callers can
   * build the injector without naming the class's constructor.
   */
  public static MembersInjector<MainActivity> create(
      Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider,
      Provider<DispatchingAndroidInjector<android.app.Fragment>> frameworkFragmentInjectorProvider,
      Provider<DataModelManager> mDataModelManagerProvider,
      Provider<CloudDaemonController> mCloudDaemonControllerProvider,
      Provider<ConnectionManager> mConnectionManagerProvider,
      Provider<SessionManager> mSessionManagerProvider,
      Provider<LocalFileManager> mLocalFileManagerProvider,
      Provider<StorageConsistencyManager> mStorageConsistencyManagerProvider,
      Provider<FileActionHelper> mFileActionHelperProvider,
      Provider<FileInfoHelper> mFileInfoHelperProvider,
      Provider<FileEventQueue> mFileEventQueueProvider,
      Provider<CloudServiceHelp> mCloudServiceHelpProvider,
      Provider<ReceiverManager> mReceiverManagerProvider,
      Provider<AlertDialog.Builder> mAlertDialogBuilderProvider,
      Provider<LogHelper> mLogHelperProvider,
      Provider<UserDataManager> mUserDataManagerProvider,
      Provider<UserDataAssistant> mUserDataAssistantProvider) {
    return new MainActivity_MembersInjector(
        supportFragmentInjectorProvider,
        frameworkFragmentInjectorProvider,
        mDataModelManagerProvider,
        mCloudDaemonControllerProvider,
        mConnectionManagerProvider,
        mSessionManagerProvider,
        mLocalFileManagerProvider,
        mStorageConsistencyManagerProvider,
        mFileActionHelperProvider,
        mFileInfoHelperProvider,
        mFileEventQueueProvider,
        mCloudServiceHelpProvider,
        mReceiverManagerProvider,
        mAlertDialogBuilderProvider,
        mLogHelperProvider,
        mUserDataManagerProvider,
        mUserDataAssistantProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {
    // The superclass fields are set before any of the activity's own fields, so by the time the
    // first own field is written the fragment injectors are already in place.
    DaggerAppCompatActivity_MembersInjector.injectSupportFragmentInjector(
        instance, supportFragmentInjectorProvider.get());
    DaggerAppCompatActivity_MembersInjector.injectFrameworkFragmentInjector(
        instance, frameworkFragmentInjectorProvider.get());
    // From here on each line resolves one provider and stores the result. The order is fixed, so a
    // provider that throws leaves the fields after it still unset.
    injectMDataModelManager(instance, mDataModelManagerProvider.get());
    injectMCloudDaemonController(instance, mCloudDaemonControllerProvider.get());
    injectMConnectionManager(instance, mConnectionManagerProvider.get());
    injectMSessionManager(instance, mSessionManagerProvider.get());
    injectMLocalFileManager(instance, mLocalFileManagerProvider.get());
    injectMStorageConsistencyManager(instance, mStorageConsistencyManagerProvider.get());
    injectMFileActionHelper(instance, mFileActionHelperProvider.get());
    injectMFileInfoHelper(instance, mFileInfoHelperProvider.get());
    injectMFileEventQueue(instance, mFileEventQueueProvider.get());
    injectMCloudServiceHelp(instance, mCloudServiceHelpProvider.get());
    injectMReceiverManager(instance, mReceiverManagerProvider.get());
    // The Provider object itself is stored, not a builder. An example: if the activity shows two
    // dialogs, it can call get() twice and receive whatever the binding yields each time, rather
    // than reusing one builder captured at injection.
    injectMAlertDialogBuilderProvider(instance, mAlertDialogBuilderProvider);
    injectMLogHelper(instance, mLogHelperProvider.get());
    injectMUserDataManager(instance, mUserDataManagerProvider.get());
    injectMUserDataAssistant(instance, mUserDataAssistantProvider.get());
  }

  /**
   * Like every setter below, this writes the field with no null check and no other side effect, so
   * calling it again later simply replaces the earlier value.
   */
  public static void injectMDataModelManager(
      MainActivity instance, DataModelManager mDataModelManager) {
    instance.mDataModelManager = mDataModelManager;
  }

  public static void injectMCloudDaemonController(
      MainActivity instance, CloudDaemonController mCloudDaemonController) {
    instance.mCloudDaemonController = mCloudDaemonController;
  }

  public static void injectMConnectionManager(
      MainActivity instance, ConnectionManager mConnectionManager) {
    instance.mConnectionManager = mConnectionManager;
  }

  public static void injectMSessionManager(MainActivity instance, SessionManager mSessionManager) {
    instance.mSessionManager = mSessionManager;
  }

  public static void injectMLocalFileManager(
      MainActivity instance, LocalFileManager mLocalFileManager) {
    instance.mLocalFileManager = mLocalFileManager;
  }

  public static void injectMStorageConsistencyManager(
      MainActivity instance, StorageConsistencyManager mStorageConsistencyManager) {
    instance.mStorageConsistencyManager = mStorageConsistencyManager;
  }

  public static void injectMFileActionHelper(
      MainActivity instance, FileActionHelper mFileActionHelper) {
    instance.mFileActionHelper = mFileActionHelper;
  }

  public static void injectMFileInfoHelper(
      MainActivity instance, FileInfoHelper mFileInfoHelper) {
    instance.mFileInfoHelper = mFileInfoHelper;
  }

  public static void injectMFileEventQueue(
      MainActivity instance, FileEventQueue mFileEventQueue) {
    instance.mFileEventQueue = mFileEventQueue;
  }

  public static void injectMCloudServiceHelp(
      MainActivity instance, CloudServiceHelp mCloudServiceHelp) {
    instance.mCloudServiceHelp = mCloudServiceHelp;
  }

  public static void injectMReceiverManager(
      MainActivity instance, ReceiverManager mReceiverManager) {
    instance.mReceiverManager = mReceiverManager;
  }

  /**
   * The type taken here is Provider<AlertDialog.Builder>, so the activity field must be declared
   * with that provider type and not as a plain builder.
   */
  public static void injectMAlertDialogBuilderProvider(
      MainActivity instance, Provider<AlertDialog.Builder> mAlertDialogBuilderProvider) {
    instance.mAlertDialogBuilderProvider = mAlertDialogBuilderProvider;
  }

  /**
   * This setter fits on one line only because of its length; it works the same as the others.
   */
  public static void injectMLogHelper(MainActivity instance, LogHelper mLogHelper) {
    instance.mLogHelper = mLogHelper;
  }

  public static void injectMUserDataManager(
      MainActivity instance, UserDataManager mUserDataManager) {
    instance.mUserDataManager = mUserDataManager;
  }

  /**
   * The last field set by injectMembers; as with the rest, the value comes from one get() made
   * during that call.
   */
  public static void injectMUserDataAssistant(
      MainActivity instance, UserDataAssistant mUserDataAssistant) {
    instance.mUserDataAssistant = mUserDataAssistant;
  }
}
