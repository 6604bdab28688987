/*
 * Fills the injectable fields of a ConnectionListActivity from five providers. A caller builds the
 * injector with the providers in a fixed order, through create or the constructor. injectMembers
 * then asks each provider for a value and writes it into the activity. It sets the two fragment
 * injectors kept by the DaggerAppCompatActivity base first, then the connection manager, cloud
 * daemon controller and session manager fields. Only providers are stored, so get() is called
 * again on every injection.
 */
package com.zalvono.dscloud.activities;

import android.support.v4.app.Fragment;

import com.zalvono.dscloud.model.cloud.CloudDaemonController;
import com.zalvono.dscloud.model.data.ConnectionManager;
import com.zalvono.dscloud.model.data.SessionManager;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;

import javax.inject.Provider;

/**
 * Holds the providers rather than their values, so one injector can serve every new instance of
 * the activity.
 */
public final class ConnectionListActivity_MembersInjector implements MembersInjector<ConnectionListActivity> {
  private final Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider;

  private final Provider<DispatchingAndroidInjector<android.app.Fragment>> frameworkFragmentInjectorProvider;

  private final Provider<ConnectionManager> mConnectionManagerProvider;

  private final Provider<CloudDaemonController> mCloudDaemonControllerProvider;

  private final Provider<SessionManager> mSessionManagerProvider;

  /**
   * The parameter order must match create and injectMembers. Both fragment-injector providers are
   * DispatchingAndroidInjector types that differ only in their fragment class, so swapping them is
   * easy to miss.
   */
  public ConnectionListActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider,
      Provider<DispatchingAndroidInjector<android.app.Fragment>> frameworkFragmentInjectorProvider,
      Provider<ConnectionManager> mConnectionManagerProvider,
      Provider<CloudDaemonController> mCloudDaemonControllerProvider,
      Provider<SessionManager> mSessionManagerProvider) {
    this.supportFragmentInjectorProvider = supportFragmentInjectorProvider;
    this.frameworkFragmentInjectorProvider = frameworkFragmentInjectorProvider;
    this.mConnectionManagerProvider = mConnectionManagerProvider;
    this.mCloudDaemonControllerProvider = mCloudDaemonControllerProvider;
    this.mSessionManagerProvider = mSessionManagerProvider;
  }

  public static MembersInjector<ConnectionListActivity> create(
      Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider,
      Provider<DispatchingAndroidInjector<android.app.Fragment>> frameworkFragmentInjectorProvider,
      Provider<ConnectionManager> mConnectionManagerProvider,
      Provider<CloudDaemonController> mCloudDaemonControllerProvider,
      Provider<SessionManager> mSessionManagerProvider) {
    return new ConnectionListActivity_MembersInjector(
        supportFragmentInjectorProvider,
        frameworkFragmentInjectorProvider,
        mConnectionManagerProvider,
        mCloudDaemonControllerProvider,
        mSessionManagerProvider);
  }

  @Override
  public void injectMembers(ConnectionListActivity instance) {
    // The base-class fields are injected before this activity's own fields. Each get() is called
    // here, at injection time, not when the injector is built.
    DaggerAppCompatActivity_MembersInjector.injectSupportFragmentInjector(instance, supportFragmentInjectorProvider.get());
    DaggerAppCompatActivity_MembersInjector.injectFrameworkFragmentInjector(instance, frameworkFragmentInjectorProvider.get());
    // Each helper assigns one field directly. A caller that needs only one dependency can use the
    // static helpers without building the injector.
    injectMConnectionManager(instance, mConnectionManagerProvider.get());
    injectMCloudDaemonController(instance, mCloudDaemonControllerProvider.get());
    injectMSessionManager(instance, mSessionManagerProvider.get());
  }

  public static void injectMConnectionManager(ConnectionListActivity instance, ConnectionManager mConnectionManager) {
    // The field is assigned directly, so ConnectionListActivity must keep it visible to classes in
    // this package.
    instance.mConnectionManager = mConnectionManager;
  }

  public static void injectMCloudDaemonController(ConnectionListActivity instance,
      CloudDaemonController mCloudDaemonController) {
    instance.mCloudDaemonController = mCloudDaemonController;
  }

  public static void injectMSessionManager(ConnectionListActivity instance, SessionManager mSessionManager) {
    instance.mSessionManager = mSessionManager;
  }
}
