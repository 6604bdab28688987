/*
 * Fills the injectable fields of a ChangeSessionOptionsFragment from two Dagger providers: the
 * child-fragment injector used by the DaggerFragment base, and a CloudDaemonController. The
 * constructor and create only store the providers. Each injectMembers call asks both providers for
 * a value and writes it into the given instance, base-class field first.
 */
package com.zalvono.dscloud.fragments;

import android.support.v4.app.Fragment;

import com.zalvono.dscloud.model.cloud.CloudDaemonController;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerFragment_MembersInjector;

import javax.inject.Provider;

public final class ChangeSessionOptionsFragment_MembersInjector implements MembersInjector<ChangeSessionOptionsFragment> {
  private final Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider;

  private final Provider<CloudDaemonController> mCloudDaemonControllerProvider;

  public ChangeSessionOptionsFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider,
      Provider<CloudDaemonController> mCloudDaemonControllerProvider) {
    this.childFragmentInjectorProvider = childFragmentInjectorProvider;
    this.mCloudDaemonControllerProvider = mCloudDaemonControllerProvider;
  }

  /**
   * Static factory that does the same as the constructor; no provider is queried until
   * injectMembers runs.
   */
  public static MembersInjector<ChangeSessionOptionsFragment> create(
      Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider,
      Provider<CloudDaemonController> mCloudDaemonControllerProvider) {
    return new ChangeSessionOptionsFragment_MembersInjector(childFragmentInjectorProvider, mCloudDaemonControllerProvider);
  }

  @Override
  public void injectMembers(ChangeSessionOptionsFragment instance) {
    // The base DaggerFragment field is handed to that class's own injector, so this class writes
    // only the field the fragment itself declares.
    DaggerFragment_MembersInjector.injectChildFragmentInjector(instance, childFragmentInjectorProvider.get());
    injectMCloudDaemonController(instance, mCloudDaemonControllerProvider.get());
  }

  /**
   * Writes straight to the fragment's field, so that field must stay non-private and in this
   * package; being public and static, this can also be called directly with any controller.
   */
  public static void injectMCloudDaemonController(ChangeSessionOptionsFragment instance,
      CloudDaemonController mCloudDaemonController) {
    instance.mCloudDaemonController = mCloudDaemonController;
  }
}
