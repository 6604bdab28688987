/*
 * Fills SplashActivity's injected fields from the dependency graph: the two fragment injectors of
 * DaggerAppCompatActivity plus five fields of its own. The constructor and create store only the
 * providers. injectMembers then resolves each provider and hands the value to a static setter, one
 * per field. The connection manager is the exception: it is wrapped as a Lazy, so it is not
 * resolved at injection time.
 */
package com.zalvono.dscloud.activities;

import android.support.v4.app.Fragment;

import com.zalvono.dscloud.app.AppInfoHelper;
import com.zalvono.dscloud.app.LaunchingStageController;
import com.zalvono.dscloud.cloudservice.CloudServiceHelp;
import com.zalvono.dscloud.log.LogHelper;
import com.zalvono.dscloud.model.data.ConnectionManager;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;
import dagger.internal.DoubleCheck;

import javax.inject.Provider;

public final class SplashActivity_MembersInjector implements MembersInjector<SplashActivity> {
  private final Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider;

  private final Provider<DispatchingAndroidInjector<android.app.Fragment>> frameworkFragmentInjectorProvider;

  /**
   * Supplies a plain ConnectionManager, which injectMembers wraps into the Lazy that the field
   * expects.
   */
  private final Provider<ConnectionManager> mConnectionManagerLazyProvider;

  private final Provider<LaunchingStageController> mLaunchingStageControllerProvider;

  private final Provider<CloudServiceHelp> mCloudServiceHelpProvider;

  private final Provider<AppInfoHelper> mAppInfoHelperProvider;

  private final Provider<LogHelper> mLogHelperProvider;

  /**
   * Stores the seven providers without calling any of them.
   */
  public SplashActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider,
      Provider<DispatchingAndroidInjector<android.app.Fragment>> frameworkFragmentInjectorProvider,
      Provider<ConnectionManager> mConnectionManagerLazyProvider,
      Provider<LaunchingStageController> mLaunchingStageControllerProvider,
      Provider<CloudServiceHelp> mCloudServiceHelpProvider,
      Provider<AppInfoHelper> mAppInfoHelperProvider,
      Provider<LogHelper> mLogHelperProvider) {
    this.supportFragmentInjectorProvider = supportFragmentInjectorProvider;
    this.frameworkFragmentInjectorProvider = frameworkFragmentInjectorProvider;
    this.mConnectionManagerLazyProvider = mConnectionManagerLazyProvider;
    this.mLaunchingStageControllerProvider = mLaunchingStageControllerProvider;
    this.mCloudServiceHelpProvider = mCloudServiceHelpProvider;
    this.mAppInfoHelperProvider = mAppInfoHelperProvider;
    this.mLogHelperProvider = mLogHelperProvider;
  }

  /**
   * Static factory equivalent to the constructor, taking the providers in the same order.
   */
  public static MembersInjector<SplashActivity> create(
      Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider,
      Provider<DispatchingAndroidInjector<android.app.Fragment>> frameworkFragmentInjectorProvider,
      Provider<ConnectionManager> mConnectionManagerLazyProvider,
      Provider<LaunchingStageController> mLaunchingStageControllerProvider,
      Provider<CloudServiceHelp> mCloudServiceHelpProvider,
      Provider<AppInfoHelper> mAppInfoHelperProvider,
      Provider<LogHelper> mLogHelperProvider) {
    return new SplashActivity_MembersInjector(supportFragmentInjectorProvider, frameworkFragmentInjectorProvider, mConnectionManagerLazyProvider, mLaunchingStageControllerProvider, mCloudServiceHelpProvider, mAppInfoHelperProvider, mLogHelperProvider);
  }

  @Override
  public void injectMembers(SplashActivity instance) {
    // The base-class fields are set before this class's own fields.
    DaggerAppCompatActivity_MembersInjector.injectSupportFragmentInjector(instance, supportFragmentInjectorProvider.get());
    DaggerAppCompatActivity_MembersInjector.injectFrameworkFragmentInjector(instance, frameworkFragmentInjectorProvider.get());
    // DoubleCheck.lazy returns a Lazy that resolves the provider on the first get() and reuses
    // that value on later calls. As a result, the ConnectionManager is created only when
    // SplashActivity first needs it.
    injectMConnectionManagerLazy(instance, DoubleCheck.lazy(mConnectionManagerLazyProvider));
    // Unlike the Lazy above, the remaining four providers are resolved right away, so their
    // objects exist as soon as injectMembers returns.
    injectMLaunchingStageController(instance, mLaunchingStageControllerProvider.get());
    injectMCloudServiceHelp(instance, mCloudServiceHelpProvider.get());
    injectMAppInfoHelper(instance, mAppInfoHelperProvider.get());
    injectMLogHelper(instance, mLogHelperProvider.get());
  }

  /**
   * Each setter writes one package-private field directly, which works because this class is in
   * SplashActivity's package.
   */
  public static void injectMConnectionManagerLazy(SplashActivity instance,
      Lazy<ConnectionManager> mConnectionManagerLazy) {
    instance.mConnectionManagerLazy = mConnectionManagerLazy;
  }

  public static void injectMLaunchingStageController(SplashActivity instance,
      LaunchingStageController mLaunchingStageController) {
    instance.mLaunchingStageController = mLaunchingStageController;
  }

  public static void injectMCloudServiceHelp(SplashActivity instance,
      CloudServiceHelp mCloudServiceHelp) {
    instance.mCloudServiceHelp = mCloudServiceHelp;
  }

  public static void injectMAppInfoHelper(SplashActivity instance, AppInfoHelper mAppInfoHelper) {
    instance.mAppInfoHelper = mAppInfoHelper;
  }

  public static void injectMLogHelper(SplashActivity instance, LogHelper mLogHelper) {
    instance.mLogHelper = mLogHelper;
  }
}
