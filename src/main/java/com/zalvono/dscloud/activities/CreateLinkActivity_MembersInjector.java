/*
 * Fills the injectable fields of a CreateLinkActivity from eight providers. The providers are
 * passed in a fixed order to create or the constructor and kept as they are. Each injectMembers
 * call asks every provider for a value, in the same order as the fields. It first sets the two
 * fragment injectors kept by the DaggerAppCompatActivity base. It then sets the activity's
 * application context, connection manager, cloud daemon controller, certificate manager, status
 * interpreter and log helper. The static inject methods each set one field and can be called on
 * their own.
 */
package com.zalvono.dscloud.activities;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.zalvono.dscloud.log.LogHelper;
import com.zalvono.dscloud.model.cloud.CloudDaemonController;
import com.zalvono.dscloud.model.data.CertificateManager;
import com.zalvono.dscloud.model.data.ConnectionManager;
import com.zalvono.dscloud.model.data.StatusInterpreter;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;

import javax.inject.Provider;

public final class CreateLinkActivity_MembersInjector implements MembersInjector<CreateLinkActivity> {
  private final Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider;

  private final Provider<DispatchingAndroidInjector<android.app.Fragment>> frameworkFragmentInjectorProvider;

  /**
   * Supplies the Context stored in mApplicationContext. The type alone does not tell which Context
   * it is, so the binding decides what the activity receives.
   */
  private final Provider<Context> mApplicationContextProvider;

  private final Provider<ConnectionManager> mConnectionManagerProvider;

  private final Provider<CloudDaemonController> mCloudDaemonControllerProvider;

  private final Provider<CertificateManager> mCertificateManagerProvider;

  private final Provider<StatusInterpreter> mStatusInterpreterProvider;

  private final Provider<LogHelper> mLogHelperProvider;

  /**
   * The eight providers must arrive in the same order that create passes them. Several share
   * generic shapes, so a swap between the two fragment-injector providers would still compile.
   */
  public CreateLinkActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider,
      Provider<DispatchingAndroidInjector<android.app.Fragment>> frameworkFragmentInjectorProvider,
      Provider<Context> mApplicationContextProvider,
      Provider<ConnectionManager> mConnectionManagerProvider,
      Provider<CloudDaemonController> mCloudDaemonControllerProvider,
      Provider<CertificateManager> mCertificateManagerProvider,
      Provider<StatusInterpreter> mStatusInterpreterProvider, Provider<LogHelper> mLogHelperProvider) {
    this.supportFragmentInjectorProvider = supportFragmentInjectorProvider;
    this.frameworkFragmentInjectorProvider = frameworkFragmentInjectorProvider;
    this.mApplicationContextProvider = mApplicationContextProvider;
    this.mConnectionManagerProvider = mConnectionManagerProvider;
    this.mCloudDaemonControllerProvider = mCloudDaemonControllerProvider;
    this.mCertificateManagerProvider = mCertificateManagerProvider;
    this.mStatusInterpreterProvider = mStatusInterpreterProvider;
    this.mLogHelperProvider = mLogHelperProvider;
  }

  /**
   * Factory that returns a new injector for each call. It keeps no cache, so two calls give two
   * separate injectors over the same providers.
   */
  public static MembersInjector<CreateLinkActivity> create(
      Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider,
      Provider<DispatchingAndroidInjector<android.app.Fragment>> frameworkFragmentInjectorProvider,
      Provider<Context> mApplicationContextProvider,
      Provider<ConnectionManager> mConnectionManagerProvider,
      Provider<CloudDaemonController> mCloudDaemonControllerProvider,
      Provider<CertificateManager> mCertificateManagerProvider,
      Provider<StatusInterpreter> mStatusInterpreterProvider,
      Provider<LogHelper> mLogHelperProvider) {
    return new CreateLinkActivity_MembersInjector(
        supportFragmentInjectorProvider,
        frameworkFragmentInjectorProvider,
        mApplicationContextProvider,
        mConnectionManagerProvider,
        mCloudDaemonControllerProvider,
        mCertificateManagerProvider,
        mStatusInterpreterProvider,
        mLogHelperProvider);
  }

  @Override
  public void injectMembers(CreateLinkActivity instance) {
    // The base-class injectors go first, then the activity's own fields in declaration order.
    // Every get() runs during this call, so a provider that builds new objects produces them per
    // activity instance.
    DaggerAppCompatActivity_MembersInjector.injectSupportFragmentInjector(instance, supportFragmentInjectorProvider.get());
    DaggerAppCompatActivity_MembersInjector.injectFrameworkFragmentInjector(instance, frameworkFragmentInjectorProvider.get());
    // The remaining six fields are set through the public static helpers, so a single field can
    // also be set from outside without the other providers.
    injectMApplicationContext(instance, mApplicationContextProvider.get());
    injectMConnectionManager(instance, mConnectionManagerProvider.get());
    injectMCloudDaemonController(instance, mCloudDaemonControllerProvider.get());
    injectMCertificateManager(instance, mCertificateManagerProvider.get());
    injectMStatusInterpreter(instance, mStatusInterpreterProvider.get());
    injectMLogHelper(instance, mLogHelperProvider.get());
  }

  public static void injectMApplicationContext(CreateLinkActivity instance, Context mApplicationContext) {
    // The field is written directly, so CreateLinkActivity must keep mApplicationContext and the
    // other injected fields visible within this package.
    instance.mApplicationContext = mApplicationContext;
  }

  public static void injectMConnectionManager(CreateLinkActivity instance, ConnectionManager mConnectionManager) {
    instance.mConnectionManager = mConnectionManager;
  }

  public static void injectMCloudDaemonController(CreateLinkActivity instance,
      CloudDaemonController mCloudDaemonController) {
    instance.mCloudDaemonController = mCloudDaemonController;
  }

  public static void injectMCertificateManager(CreateLinkActivity instance,
      CertificateManager mCertificateManager) {
    instance.mCertificateManager = mCertificateManager;
  }

  public static void injectMStatusInterpreter(CreateLinkActivity instance,
      StatusInterpreter mStatusInterpreter) {
    instance.mStatusInterpreter = mStatusInterpreter;
  }

  public static void injectMLogHelper(CreateLinkActivity instance, LogHelper mLogHelper) {
    instance.mLogHelper = mLogHelper;
  }
}
