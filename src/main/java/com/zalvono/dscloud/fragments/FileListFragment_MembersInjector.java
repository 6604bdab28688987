/*
 * Sets four manager fields on a FileListFragment from providers saved when the injector is built.
 * The constructor and create only store the providers. injectMembers calls each provider's get and
 * passes the result to a static setter, which writes the matching field directly, so those fields
 * must be visible from this package. The static setters can also be called alone to replace a
 * single dependency on an existing fragment.
 */
package com.zalvono.dscloud.fragments;

import com.zalvono.dscloud.model.cloud.CloudDaemonController;
import com.zalvono.dscloud.model.data.ConnectionManager;
import com.zalvono.dscloud.model.data.SessionManager;
import com.zalvono.dscloud.model.file.LocalFileManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FileListFragment_MembersInjector implements MembersInjector<FileListFragment> {
  /**
   * Providers are stored rather than instances, so no dependency is resolved until injectMembers
   * runs.
   */
  private final Provider<LocalFileManager> mLocalFileManagerProvider;

  private final Provider<ConnectionManager> mConnectionManagerProvider;

  private final Provider<SessionManager> mSessionManagerProvider;

  private final Provider<CloudDaemonController> mCloudDaemonControllerProvider;

  public FileListFragment_MembersInjector(
      Provider<LocalFileManager> mLocalFileManagerProvider,
      Provider<ConnectionManager> mConnectionManagerProvider,
      Provider<SessionManager> mSessionManagerProvider,
      Provider<CloudDaemonController> mCloudDaemonControllerProvider) {
    this.mLocalFileManagerProvider = mLocalFileManagerProvider;
    this.mConnectionManagerProvider = mConnectionManagerProvider;
    this.mSessionManagerProvider = mSessionManagerProvider;
    this.mCloudDaemonControllerProvider = mCloudDaemonControllerProvider;
  }

  /**
   * Static factory returning the same injector the constructor builds; each provider is stored as
   * given, with no null check.
   */
  public static MembersInjector<FileListFragment> create(
      Provider<LocalFileManager> mLocalFileManagerProvider,
      Provider<ConnectionManager> mConnectionManagerProvider,
      Provider<SessionManager> mSessionManagerProvider,
      Provider<CloudDaemonController> mCloudDaemonControllerProvider) {
    return new FileListFragment_MembersInjector(
        mLocalFileManagerProvider,
        mConnectionManagerProvider,
        mSessionManagerProvider,
        mCloudDaemonControllerProvider);
  }

  @Override
  public void injectMembers(FileListFragment instance) {
    // Fields are written in this fixed order; if a provider throws, injection stops and the later
    // fields stay unset.
    injectMLocalFileManager(instance, mLocalFileManagerProvider.get());
    injectMConnectionManager(instance, mConnectionManagerProvider.get());
    injectMSessionManager(instance, mSessionManagerProvider.get());
    injectMCloudDaemonController(instance, mCloudDaemonControllerProvider.get());
  }

  public static void injectMLocalFileManager(
      FileListFragment instance, LocalFileManager mLocalFileManager) {
    // Plain field assignment with no check, so a null argument leaves the fragment holding a null
    // manager.
    instance.mLocalFileManager = mLocalFileManager;
  }

  public static void injectMConnectionManager(
      FileListFragment instance, ConnectionManager mConnectionManager) {
    instance.mConnectionManager = mConnectionManager;
  }

  public static void injectMSessionManager(
      FileListFragment instance, SessionManager mSessionManager) {
    instance.mSessionManager = mSessionManager;
  }

  public static void injectMCloudDaemonController(
      FileListFragment instance, CloudDaemonController mCloudDaemonController) {
    instance.mCloudDaemonController = mCloudDaemonController;
  }
}
