/*
 * Fills the injectable members of an AddFolderActivity from six Dagger providers. The static
 * create method wraps the providers in a new injector. injectMembers then asks each provider for a
 * value and passes the values on. The two fragment injectors go to the DaggerAppCompatActivity
 * injector for the inherited fields. The other four go to this class's static setters for the
 * activity's own fields. Those setters assign the fields directly, so the fields must stay visible
 * to this package, and renaming one means changing its setter here.
 */
package com.zalvono.dscloud.activities;

import android.support.v4.app.Fragment;

import com.zalvono.dscloud.model.cloud.CloudDaemonController;
import com.zalvono.dscloud.model.data.ConnectionManager;
import com.zalvono.dscloud.model.data.SessionManager;
import com.zalvono.dscloud.model.data.StatusInterpreter;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;

import javax.inject.Provider;

public final class AddFolderActivity_MembersInjector implements MembersInjector<AddFolderActivity> {
  /**
   * Supplies the injector for support-library fragments, which is stored in a field inherited from
   * the base activity rather than one declared by AddFolderActivity.
   */
  private final Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider;

  /**
   * Same role as the provider above, but for framework fragments.
   */
  private final Provider<DispatchingAndroidInjector<android.app.Fragment>>
  frameworkFragmentInjectorProvider;

  private final Provider<CloudDaemonController> mCloudDaemonControllerProvider;

  private final Provider<ConnectionManager> mConnectionManagerProvider;

  private final Provider<StatusInterpreter> mStatusInterpreterProvider;

  private final Provider<SessionManager> sesMgrProvider;

  public AddFolderActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider,
      Provider<DispatchingAndroidInjector<android.app.Fragment>> frameworkFragmentInjectorProvider,
      Provider<CloudDaemonController> mCloudDaemonControllerProvider,
      Provider<ConnectionManager> mConnectionManagerProvider,
      Provider<StatusInterpreter> mStatusInterpreterProvider,
      Provider<SessionManager> sesMgrProvider) {
    this.supportFragmentInjectorProvider = supportFragmentInjectorProvider;
    this.frameworkFragmentInjectorProvider = frameworkFragmentInjectorProvider;
    this.mCloudDaemonControllerProvider = mCloudDaemonControllerProvider;
    this.mConnectionManagerProvider = mConnectionManagerProvider;
    this.mStatusInterpreterProvider = mStatusInterpreterProvider;
    this.sesMgrProvider = sesMgrProvider;
  }

  /**
   * Returns a new injector holding the given providers and adds nothing beyond the constructor.
   */
  public static MembersInjector<AddFolderActivity> create(
      Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider,
      Provider<DispatchingAndroidInjector<android.app.Fragment>> frameworkFragmentInjectorProvider,
      Provider<CloudDaemonController> cloudDaemonControllerProvider,
      Provider<ConnectionManager> connectionManagerProvider,
      Provider<StatusInterpreter> statusInterpreterProvider,
      Provider<SessionManager> sesMgrProvider) {
    return new AddFolderActivity_MembersInjector(
        supportFragmentInjectorProvider,
        frameworkFragmentInjectorProvider,
        cloudDaemonControllerProvider,
        connectionManagerProvider,
        statusInterpreterProvider,
        sesMgrProvider);
  }

  /**
   * Each call asks every provider for a value at that moment, so whether the activity gets a
   * shared or a fresh object depends on how each provider is scoped. The inherited fragment
   * injectors are set before the activity's own fields.
   */
  @Override
  public void injectMembers(AddFolderActivity instance) {
    DaggerAppCompatActivity_MembersInjector.injectSupportFragmentInjector(
        instance, supportFragmentInjectorProvider.get());
    DaggerAppCompatActivity_MembersInjector.injectFrameworkFragmentInjector(
        instance, frameworkFragmentInjectorProvider.get());
    injectMCloudDaemonController(instance, mCloudDaemonControllerProvider.get());
    injectMConnectionManager(instance, mConnectionManagerProvider.get());
    injectMStatusInterpreter(instance, mStatusInterpreterProvider.get());
    injectSesMgr(instance, sesMgrProvider.get());
  }

  /**
   * Each static setter can be used on its own to set one field without building the whole
   * injector.
   */
  public static void injectMCloudDaemonController(
      AddFolderActivity instance, CloudDaemonController mCloudDaemonController) {
    instance.mCloudDaemonController = mCloudDaemonController;
  }

  public static void injectMConnectionManager(
      AddFolderActivity instance, ConnectionManager mConnectionManager) {
    instance.mConnectionManager = mConnectionManager;
  }

  public static void injectMStatusInterpreter(
      AddFolderActivity instance, StatusInterpreter mStatusInterpreter) {
    instance.mStatusInterpreter = mStatusInterpreter;
  }

  public static void injectSesMgr(AddFolderActivity instance, SessionManager sesMgr) {
    instance.sesMgr = sesMgr;
  }
}
