/*
 * Fills the six dependency fields of a CopyFileTask that already exists. injectMembers resolves
 * three providers into values (activity, content resolver and notification manager) and passes the
 * other three providers on unchanged. Each static inject method casts its Object argument to
 * CopyFileTask and writes exactly one field directly. The factory reuses these same static
 * setters, so both paths assign the same values in the same order.
 */
package com.zalvono.dscloud.activities;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.support.v4.app.NotificationCompat;
import android.support.v7.app.AlertDialog;

import com.zalvono.dscloud.activities.ChooseLocalFolderDestinationActivity.CopyFileTask;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChooseLocalFolderDestinationActivity_CopyFileTask_MembersInjector implements MembersInjector<CopyFileTask> {
  private final Provider<Activity> mActivityProvider;

  private final Provider<ContentResolver> mContentResolverProvider;

  private final Provider<NotificationManager> mNotificationManagerProvider;

  private final Provider<NotificationCompat.Builder> mNotificationBuilderProvider;

  private final Provider<ProgressDialog> mProgressDialogProvider;

  private final Provider<AlertDialog.Builder> mAlertDialogBuilderProvider;

  /**
   * The constructor only stores the providers; resolution happens later, each time injectMembers
   * is called.
   */
  public ChooseLocalFolderDestinationActivity_CopyFileTask_MembersInjector(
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
   * Returns the injector typed as the Dagger MembersInjector interface, so callers depend only on
   * injectMembers.
   */
  public static MembersInjector<CopyFileTask> create(
      Provider<Activity> mActivityProvider,
      Provider<ContentResolver> mContentResolverProvider,
      Provider<NotificationManager> mNotificationManagerProvider,
      Provider<NotificationCompat.Builder> mNotificationBuilderProvider,
      Provider<ProgressDialog> mProgressDialogProvider,
      Provider<AlertDialog.Builder> mAlertDialogBuilderProvider) {
    return new ChooseLocalFolderDestinationActivity_CopyFileTask_MembersInjector(
        mActivityProvider,
        mContentResolverProvider,
        mNotificationManagerProvider,
        mNotificationBuilderProvider,
        mProgressDialogProvider,
        mAlertDialogBuilderProvider);
  }

  /**
   * Overwrites whatever the six fields held before; injecting the same task twice asks the three
   * value providers again and replaces the earlier values.
   */
  @Override
  public void injectMembers(CopyFileTask instance) {
    // The three value fields are assigned first, then the three provider fields, matching the
    // order used in the factory's provideInstance.
    injectMActivity(instance, mActivityProvider.get());
    injectMContentResolver(instance, mContentResolverProvider.get());
    injectMNotificationManager(instance, mNotificationManagerProvider.get());
    injectMNotificationBuilderProvider(instance, mNotificationBuilderProvider);
    injectMProgressDialogProvider(instance, mProgressDialogProvider);
    injectMAlertDialogBuilderProvider(instance, mAlertDialogBuilderProvider);
  }

  /**
   * The instance is typed Object and cast here, so passing anything other than a CopyFileTask
   * throws ClassCastException. Because the field is written directly from this class, it must not
   * be private.
   */
  public static void injectMActivity(Object instance, Activity mActivity) {
    ((CopyFileTask) instance).mActivity = mActivity;
  }

  public static void injectMContentResolver(
      Object instance, ContentResolver mContentResolver) {
    ((CopyFileTask) instance).mContentResolver = mContentResolver;
  }

  public static void injectMNotificationManager(
      Object instance, NotificationManager mNotificationManager) {
    ((CopyFileTask) instance).mNotificationManager = mNotificationManager;
  }

  /**
   * Stores the provider without calling get(), so the task decides when, and how often, a
   * notification builder is obtained.
   */
  public static void injectMNotificationBuilderProvider(
      Object instance, Provider<NotificationCompat.Builder> mNotificationBuilderProvider) {
    ((CopyFileTask) instance).mNotificationBuilderProvider = mNotificationBuilderProvider;
  }

  /**
   * Like the other provider setters, this resolves nothing; the task calls get() itself when it
   * needs a progress dialog.
   */
  public static void injectMProgressDialogProvider(
      Object instance, Provider<ProgressDialog> mProgressDialogProvider) {
    ((CopyFileTask) instance).mProgressDialogProvider = mProgressDialogProvider;
  }

  public static void injectMAlertDialogBuilderProvider(
      Object instance, Provider<AlertDialog.Builder> mAlertDialogBuilderProvider) {
    ((CopyFileTask) instance).mAlertDialogBuilderProvider = mAlertDialogBuilderProvider;
  }
}
