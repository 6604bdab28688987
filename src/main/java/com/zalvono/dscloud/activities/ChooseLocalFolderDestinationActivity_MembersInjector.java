/*
 * Injects ChooseLocalFolderDestinationActivity. It first sets the two fragment injectors that the
 * activity inherits from DaggerAppCompatActivity, then sets the activity's own fields: the
 * notification manager, a CopyFileTask provider and the FragmentManager. The CopyFileTask
 * dependency is passed as a provider, so injecting the activity builds no task. The activity
 * obtains tasks later through that provider.
 */
package com.zalvono.dscloud.activities;

import android.app.NotificationManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.zalvono.dscloud.activities.ChooseLocalFolderDestinationActivity.CopyFileTask;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;

import javax.inject.Provider;

public final class ChooseLocalFolderDestinationActivity_MembersInjector implements MembersInjector<ChooseLocalFolderDestinationActivity> {
  /**
   * The two DispatchingAndroidInjector providers feed fields declared on the
   * DaggerAppCompatActivity base class, one for support-library fragments and one for framework
   * fragments.
   */
  private final Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider;

  private final Provider<DispatchingAndroidInjector<android.app.Fragment>> frameworkFragmentInjectorProvider;

  private final Provider<NotificationManager> mNotificationManagerProvider;

  private final Provider<CopyFileTask> mCopyFileTaskProvider;

  private final Provider<FragmentManager> mFragmentManagerProvider;

  /**
   * The constructor only stores the providers; none is resolved until injectMembers runs.
   */
  public ChooseLocalFolderDestinationActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider,
      Provider<DispatchingAndroidInjector<android.app.Fragment>> frameworkFragmentInjectorProvider,
      Provider<NotificationManager> mNotificationManagerProvider,
      Provider<CopyFileTask> mCopyFileTaskProvider,
      Provider<FragmentManager> mFragmentManagerProvider) {
    this.supportFragmentInjectorProvider = supportFragmentInjectorProvider;
    this.frameworkFragmentInjectorProvider = frameworkFragmentInjectorProvider;
    this.mNotificationManagerProvider = mNotificationManagerProvider;
    this.mCopyFileTaskProvider = mCopyFileTaskProvider;
    this.mFragmentManagerProvider = mFragmentManagerProvider;
  }

  public static MembersInjector<ChooseLocalFolderDestinationActivity> create(
      Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider,
      Provider<DispatchingAndroidInjector<android.app.Fragment>> frameworkFragmentInjectorProvider,
      Provider<NotificationManager> mNotificationManagerProvider,
      Provider<CopyFileTask> mCopyFileTaskProvider,
      Provider<FragmentManager> mFragmentManagerProvider) {
    return new ChooseLocalFolderDestinationActivity_MembersInjector(
        supportFragmentInjectorProvider,
        frameworkFragmentInjectorProvider,
        mNotificationManagerProvider,
        mCopyFileTaskProvider,
        mFragmentManagerProvider);
  }

  /**
   * The base-class fields are set before the activity's own fields, so the fragment injectors are
   * in place first.
   */
  @Override
  public void injectMembers(ChooseLocalFolderDestinationActivity instance) {
    DaggerAppCompatActivity_MembersInjector.injectSupportFragmentInjector(
        instance, supportFragmentInjectorProvider.get());
    DaggerAppCompatActivity_MembersInjector.injectFrameworkFragmentInjector(
        instance, frameworkFragmentInjectorProvider.get());
    injectMNotificationManager(instance, mNotificationManagerProvider.get());
    // Passing the provider unresolved means no CopyFileTask, and none of its dependencies, is
    // created while the activity is being injected.
    injectMCopyFileTaskProvider(instance, mCopyFileTaskProvider);
    // The FragmentManager is resolved to a value once per injection, unlike the CopyFileTask
    // dependency.
    injectMFragmentManager(instance, mFragmentManagerProvider.get());
  }

  /**
   * These setters take the concrete activity type rather than Object, so no cast is needed. The
   * fields are written directly, so they must not be private.
   */
  public static void injectMNotificationManager(
      ChooseLocalFolderDestinationActivity instance,
      NotificationManager mNotificationManager) {
    instance.mNotificationManager = mNotificationManager;
  }

  public static void injectMCopyFileTaskProvider(
      ChooseLocalFolderDestinationActivity instance,
      Provider<CopyFileTask> mCopyFileTaskProvider) {
    instance.mCopyFileTaskProvider = mCopyFileTaskProvider;
  }

  public static void injectMFragmentManager(
      ChooseLocalFolderDestinationActivity instance,
      FragmentManager mFragmentManager) {
    instance.mFragmentManager = mFragmentManager;
  }
}
