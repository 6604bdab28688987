/*
 * Fills the injectable fields of a FolderOptions activity from three providers. injectMembers
 * takes a value from each provider every time it runs. It sets the two fragment injectors of the
 * DaggerAppCompatActivity base first, then mCloudDaemonController. That controller is what
 * FolderOptions uses for its FAT file-system check.
 */
package com.zalvono.dscloud.activities;

import android.support.v4.app.Fragment;

import com.zalvono.dscloud.model.cloud.CloudDaemonController;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;

import javax.inject.Provider;

public final class FolderOptions_MembersInjector implements MembersInjector<FolderOptions> {
  private final Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider;

  private final Provider<DispatchingAndroidInjector<android.app.Fragment>> frameworkFragmentInjectorProvider;

  private final Provider<CloudDaemonController> mCloudDaemonControllerProvider;

  /**
   * The providers are kept rather than resolved here, so nothing is created until injectMembers
   * runs.
   */
  public FolderOptions_MembersInjector(
      Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider,
      Provider<DispatchingAndroidInjector<android.app.Fragment>> frameworkFragmentInjectorProvider,
      Provider<CloudDaemonController> mCloudDaemonControllerProvider) {
    this.supportFragmentInjectorProvider = supportFragmentInjectorProvider;
    this.frameworkFragmentInjectorProvider = frameworkFragmentInjectorProvider;
    this.mCloudDaemonControllerProvider = mCloudDaemonControllerProvider;
  }

  public static MembersInjector<FolderOptions> create(
      Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider,
      Provider<DispatchingAndroidInjector<android.app.Fragment>> frameworkFragmentInjectorProvider,
      Provider<CloudDaemonController> mCloudDaemonControllerProvider) {
    return new FolderOptions_MembersInjector(
        supportFragmentInjectorProvider,
        frameworkFragmentInjectorProvider,
        mCloudDaemonControllerProvider);
  }

  @Override
  public void injectMembers(FolderOptions instance) {
    // Must run before FolderOptions builds fragments that need injection, since the base class's
    // fragment injectors come from here.
    DaggerAppCompatActivity_MembersInjector.injectSupportFragmentInjector(instance, supportFragmentInjectorProvider.get());
    DaggerAppCompatActivity_MembersInjector.injectFrameworkFragmentInjector(instance, frameworkFragmentInjectorProvider.get());
    injectMCloudDaemonController(instance, mCloudDaemonControllerProvider.get());
  }

  public static void injectMCloudDaemonController(FolderOptions instance,
      CloudDaemonController mCloudDaemonController) {
    // Direct field write, so FolderOptions must keep mCloudDaemonController visible to this
    // package.
    instance.mCloudDaemonController = mCloudDaemonController;
  }
}
