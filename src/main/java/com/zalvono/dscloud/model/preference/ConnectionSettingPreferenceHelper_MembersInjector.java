/*
 * Sets the four injected fields of an already constructed ConnectionSettingPreferenceHelper.
 * injectMembers pulls a Context, an Activity and an AppInfoHelper from their providers and wraps
 * the screen provider in a caching Lazy. It then passes each value to a static setter. The factory
 * uses the same setters. They assign the helper's package-access fields directly, which relies on
 * this class being in the same package.
 */
package com.zalvono.dscloud.model.preference;

import android.app.Activity;
import android.content.Context;
import android.preference.PreferenceScreen;

import com.zalvono.dscloud.app.AppInfoHelper;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.DoubleCheck;

import javax.inject.Provider;

public final class ConnectionSettingPreferenceHelper_MembersInjector implements MembersInjector<ConnectionSettingPreferenceHelper> {
  private final Provider<Context> mContextProvider;

  private final Provider<Activity> mActivityProvider;

  private final Provider<PreferenceScreen> mLazyPreferenceScreenProvider;

  private final Provider<AppInfoHelper> mAppInfoHelperProvider;

  public ConnectionSettingPreferenceHelper_MembersInjector(Provider<Context> mContextProvider,
      Provider<Activity> mActivityProvider,
      Provider<PreferenceScreen> mLazyPreferenceScreenProvider,
      Provider<AppInfoHelper> mAppInfoHelperProvider) {
    this.mContextProvider = mContextProvider;
    this.mActivityProvider = mActivityProvider;
    this.mLazyPreferenceScreenProvider = mLazyPreferenceScreenProvider;
    this.mAppInfoHelperProvider = mAppInfoHelperProvider;
  }

  public static MembersInjector<ConnectionSettingPreferenceHelper> create(
      Provider<Context> mContextProvider, Provider<Activity> mActivityProvider,
      Provider<PreferenceScreen> mLazyPreferenceScreenProvider,
      Provider<AppInfoHelper> mAppInfoHelperProvider) {
    return new ConnectionSettingPreferenceHelper_MembersInjector(mContextProvider, mActivityProvider, mLazyPreferenceScreenProvider, mAppInfoHelperProvider);
  }

  @Override
  public void injectMembers(ConnectionSettingPreferenceHelper instance) {
    // Calling injectMembers twice on one helper replaces every field, including a new Lazy that
    // has not yet fetched a screen.
    injectMContext(instance, mContextProvider.get());
    injectMActivity(instance, mActivityProvider.get());
    // A new Lazy per instance means each helper caches its own screen on first use.
    injectMLazyPreferenceScreen(instance, DoubleCheck.lazy(mLazyPreferenceScreenProvider));
    injectMAppInfoHelper(instance, mAppInfoHelperProvider.get());
  }

  public static void injectMContext(ConnectionSettingPreferenceHelper instance, Context mContext) {
    instance.mContext = mContext;
  }

  /**
   * The helper builds its auto-launch dialog with this Activity, while its other dialogs and
   * intents use the Context.
   */
  public static void injectMActivity(ConnectionSettingPreferenceHelper instance, Activity mActivity) {
    instance.mActivity = mActivity;
  }

  public static void injectMLazyPreferenceScreen(ConnectionSettingPreferenceHelper instance,
      Lazy<PreferenceScreen> mLazyPreferenceScreen) {
    instance.mLazyPreferenceScreen = mLazyPreferenceScreen;
  }

  public static void injectMAppInfoHelper(ConnectionSettingPreferenceHelper instance,
      AppInfoHelper mAppInfoHelper) {
    instance.mAppInfoHelper = mAppInfoHelper;
  }
}
