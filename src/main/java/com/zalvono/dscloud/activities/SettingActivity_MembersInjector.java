/*
 * Fills the five dependency fields of a SettingActivity from providers that are stored at
 * construction. create forwards its arguments in the same order to the constructor. injectMembers
 * asks each provider for one value and passes it to a static setter, first the context, then the
 * connection, app info, notification and connection setting helpers. Each setter writes the
 * activity's package-private @Inject field directly, so the static setters also let other code set
 * one field without the rest.
 */
package com.zalvono.dscloud.activities;

import android.content.Context;

import com.zalvono.dscloud.model.preference.AppInfoPreferenceHelper;
import com.zalvono.dscloud.model.preference.ConnectionSettingPreferenceHelper;
import com.zalvono.dscloud.model.preference.NotificationPreferenceHelper;
import com.zalvono.dscloud.model.setting.ConnectionPreferenceHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SettingActivity_MembersInjector implements MembersInjector<SettingActivity> {
  private final Provider<Context> mContextProvider;

  private final Provider<ConnectionPreferenceHelper> mConnectionPreferenceHelperProvider;

  private final Provider<AppInfoPreferenceHelper> mAppInfoPreferenceHelperProvider;

  private final Provider<NotificationPreferenceHelper> mNotificationPreferenceHelperProvider;

  /**
   * The declaration wraps only because the type name is long; it holds the provider for the helper
   * whose change check and release run in the activity's onDestroy.
   */
  private final Provider<ConnectionSettingPreferenceHelper>
      mConnectionSettingPreferenceHelperProvider;

  /**
   * Arguments are stored by position, so a caller that swaps two providers of different types gets
   * a compile error, but the order shown must still match create.
   */
  public SettingActivity_MembersInjector(
      Provider<Context> mContextProvider,
      Provider<ConnectionPreferenceHelper> mConnectionPreferenceHelperProvider,
      Provider<AppInfoPreferenceHelper> mAppInfoPreferenceHelperProvider,
      Provider<NotificationPreferenceHelper> mNotificationPreferenceHelperProvider,
      Provider<ConnectionSettingPreferenceHelper> mConnectionSettingPreferenceHelperProvider) {
    this.mContextProvider = mContextProvider;
    this.mConnectionPreferenceHelperProvider = mConnectionPreferenceHelperProvider;
    this.mAppInfoPreferenceHelperProvider = mAppInfoPreferenceHelperProvider;
    this.mNotificationPreferenceHelperProvider = mNotificationPreferenceHelperProvider;
    this.mConnectionSettingPreferenceHelperProvider = mConnectionSettingPreferenceHelperProvider;
  }

  public static MembersInjector<SettingActivity> create(
      Provider<Context> mContextProvider,
      Provider<ConnectionPreferenceHelper> mConnectionPreferenceHelperProvider,
      Provider<AppInfoPreferenceHelper> mAppInfoPreferenceHelperProvider,
      Provider<NotificationPreferenceHelper> mNotificationPreferenceHelperProvider,
      Provider<ConnectionSettingPreferenceHelper> mConnectionSettingPreferenceHelperProvider) {
    return new SettingActivity_MembersInjector(
        mContextProvider,
        mConnectionPreferenceHelperProvider,
        mAppInfoPreferenceHelperProvider,
        mNotificationPreferenceHelperProvider,
        mConnectionSettingPreferenceHelperProvider);
  }

  @Override
  public void injectMembers(SettingActivity instance) {
    // Each provider is asked exactly once per injectMembers call, so injecting a second activity
    // makes another get() on every provider.
    injectMContext(instance, mContextProvider.get());
    injectMConnectionPreferenceHelper(instance, mConnectionPreferenceHelperProvider.get());
    injectMAppInfoPreferenceHelper(instance, mAppInfoPreferenceHelperProvider.get());
    injectMNotificationPreferenceHelper(instance, mNotificationPreferenceHelperProvider.get());
    // The helper set last here is used without a null check in the activity's onResume and
    // onDestroy, so it must be injected before those run.
    injectMConnectionSettingPreferenceHelper(
        instance, mConnectionSettingPreferenceHelperProvider.get());
  }

  public static void injectMContext(SettingActivity instance, Context mContext) {
    // This stores the Context the activity later passes to CloudOperator for both binding and
    // unbinding, so it must be the same value at both times.
    instance.mContext = mContext;
  }

  public static void injectMConnectionPreferenceHelper(
      SettingActivity instance, ConnectionPreferenceHelper mConnectionPreferenceHelper) {
    // The activity guards its use of this field with null checks in onResume and onDestroy, but
    // this setter places no limit on the value it writes.
    instance.mConnectionPreferenceHelper = mConnectionPreferenceHelper;
  }

  public static void injectMAppInfoPreferenceHelper(
      SettingActivity instance, AppInfoPreferenceHelper mAppInfoPreferenceHelper) {
    instance.mAppInfoPreferenceHelper = mAppInfoPreferenceHelper;
  }

  public static void injectMNotificationPreferenceHelper(
      SettingActivity instance, NotificationPreferenceHelper mNotificationPreferenceHelper) {
    instance.mNotificationPreferenceHelper = mNotificationPreferenceHelper;
  }

  public static void injectMConnectionSettingPreferenceHelper(
      SettingActivity instance,
      ConnectionSettingPreferenceHelper mConnectionSettingPreferenceHelper) {
    // The write is direct and unchecked; calling the setter again after onCreate would swap in a
    // helper that was never initialised there.
    instance.mConnectionSettingPreferenceHelper = mConnectionSettingPreferenceHelper;
  }
}
