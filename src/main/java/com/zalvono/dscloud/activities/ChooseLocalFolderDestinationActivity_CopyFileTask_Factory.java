/*
 * Builds ready-to-use CopyFileTask objects for Dagger. The factory stores six providers, and get()
 * passes them to provideInstance. That method creates a bare task, then sets its fields through
 * the static setters of the matching members injector. The activity, content resolver and
 * notification manager are resolved into values at build time. The notification builder, progress
 * dialog and alert dialog builder are handed to the task as providers, so the task obtains those
 * objects itself when it asks for them.
 */
package com.zalvono.dscloud.activities;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.support.v4.app.NotificationCompat;
import android.support.v7.app.AlertDialog;

import com.zalvono.dscloud.activities.ChooseLocalFolderDestinationActivity.CopyFileTask;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ChooseLocalFolderDestinationActivity_CopyFileTask_Factory implements Factory<CopyFileTask> {
  /**
   * Each provider is only stored by the constructor; nothing is resolved from any of them until
   * get() or provideInstance runs.
   */
  private final Provider<Activity> mActivityProvider;

  private final Provider<ContentResolver> mContentResolverProvider;

  private final Provider<NotificationManager> mNotificationManagerProvider;

  private final Provider<NotificationCompat.Builder> mNotificationBuilderProvider;

  private final Provider<ProgressDialog> mProgressDialogProvider;

  private final Provider<AlertDialog.Builder> mAlertDialogBuilderProvider;

  public ChooseLocalFolderDestinationActivity_CopyFileTask_Factory(
      Provider<Activity> mActivityProvider,
      Provider<ContentResolver> mContentResolverProvider,
      Provider<NotificationManager> mNotificationManagerProvider,
      Provider<NotificationCompat.Builder> mNotificationBuilderProvider,
      Provider<ProgressDialog> mProgressDialogProvider,
      Provider<AlertDialog.Builder> mAlertDialogBuilderProvider) {
    this.mActivityProvider = mActivityProvider;
    this.mContentResolverProvider = mContentResolverProvider;
    this.mNotificationManagerProvider = mNotificationManagerProvider;
    this.mNotificationBuilderProvider = mNotificationBuilderProvider;
    this.mProgressDialogProvider = mProgressDialogProvider;
    this.mAlertDialogBuilderProvider = mAlertDialogBuilderProvider;
  }

  /**
   * Every call creates a new CopyFileTask, so two calls return two distinct tasks, and each call
   * also asks the three value providers again.
   */
  @Override
  public CopyFileTask get() {
    return provideInstance(
        mActivityProvider,
        mContentResolverProvider,
        mNotificationManagerProvider,
        mNotificationBuilderProvider,
        mProgressDialogProvider,
        mAlertDialogBuilderProvider);
  }

  public static CopyFileTask provideInstance(
      Provider<Activity> mActivityProvider,
      Provider<ContentResolver> mContentResolverProvider,
      Provider<NotificationManager> mNotificationManagerProvider,
      Provider<NotificationCompat.Builder> mNotificationBuilderProvider,
      Provider<ProgressDialog> mProgressDialogProvider,
      Provider<AlertDialog.Builder> mAlertDialogBuilderProvider) {
    // The task is built with its no-argument constructor before any field is set, so that
    // constructor cannot depend on the injected fields.
    CopyFileTask instance = new CopyFileTask();
    // get() is called on the provider right here, so if resolving the activity fails, the failure
    // happens while the task is being built rather than later when it runs.
    ChooseLocalFolderDestinationActivity_CopyFileTask_MembersInjector.injectMActivity(
        instance, mActivityProvider.get());
    ChooseLocalFolderDestinationActivity_CopyFileTask_MembersInjector.injectMContentResolver(
        instance, mContentResolverProvider.get());
    ChooseLocalFolderDestinationActivity_CopyFileTask_MembersInjector.injectMNotificationManager(
        instance, mNotificationManagerProvider.get());
    // The provider object itself is stored, not a value from it, so no builder is created while
    // the task is being built.
    ChooseLocalFolderDestinationActivity_CopyFileTask_MembersInjector
        .injectMNotificationBuilderProvider(instance, mNotificationBuilderProvider);
    ChooseLocalFolderDestinationActivity_CopyFileTask_MembersInjector
        .injectMProgressDialogProvider(instance, mProgressDialogProvider);
    ChooseLocalFolderDestinationActivity_CopyFileTask_MembersInjector
        .injectMAlertDialogBuilderProvider(instance, mAlertDialogBuilderProvider);
    return instance;
  }

  /**
   * Static entry point that only wraps the constructor; no provider is touched.
   */
  public static ChooseLocalFolderDestinationActivity_CopyFileTask_Factory create(
      Provider<Activity> mActivityProvider,
      Provider<ContentResolver> mContentResolverProvider,
      Provider<NotificationManager> mNotificationManagerProvider,
      Provider<NotificationCompat.Builder> mNotificationBuilderProvider,
      Provider<ProgressDialog> mProgressDialogProvider,
      Provider<AlertDialog.Builder> mAlertDialogBuilderProvider) {
    return new ChooseLocalFolderDestinationActivity_CopyFileTask_Factory(
        mActivityProvider,
        mContentResolverProvider,
        mNotificationManagerProvider,
        mNotificationBuilderProvider,
        mProgressDialogProvider,
        mAlertDialogBuilderProvider);
  }

  /**
   * Returns a task whose six injected fields are left at their Java defaults (null), so a caller
   * must fill them, for example through the members injector, before the task uses them.
   */
  public static CopyFileTask newCopyFileTask() {
    return new CopyFileTask();
  }
}
