/*
 * Creates ConnectionSettingPreferenceHelper instances for Dagger from four providers. get builds a
 * new helper with the no-argument constructor on every call. It then fills the helper's fields
 * through the members injector's static setters. Context, Activity and AppInfoHelper are fetched
 * immediately. The preference screen provider is only wrapped, so the screen is first requested
 * when the helper needs it.
 */
package com.zalvono.dscloud.model.preference;

import android.app.Activity;
import android.content.Context;
import android.preference.PreferenceScreen;

import com.zalvono.dscloud.app.AppInfoHelper;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class ConnectionSettingPreferenceHelper_Factory implements Factory<ConnectionSettingPreferenceHelper> {
  private final Provider<Context> mContextProvider;

  private final Provider<Activity> mActivityProvider;

  private final Provider<PreferenceScreen> mLazyPreferenceScreenProvider;

  private final Provider<AppInfoHelper> mAppInfoHelperProvider;

  public ConnectionSettingPreferenceHelper_Factory(Provider<Context> mContextProvider,
      Provider<Activity> mActivityProvider,
      Provider<PreferenceScreen> mLazyPreferenceScreenProvider,
      Provider<AppInfoHelper> mAppInfoHelperProvider) {
    this.mContextProvider = mContextProvider;
    this.mActivityProvider = mActivityProvider;
    this.mLazyPreferenceScreenProvider = mLazyPreferenceScreenProvider;
    this.mAppInfoHelperProvider = mAppInfoHelperProvider;
  }

  @Override
  public ConnectionSettingPreferenceHelper get() {
    return provideInstance(mContextProvider, mActivityProvider, mLazyPreferenceScreenProvider, mAppInfoHelperProvider);
  }

  public static ConnectionSettingPreferenceHelper provideInstance(
      Provider<Context> mContextProvider, Provider<Activity> mActivityProvider,
      Provider<PreferenceScreen> mLazyPreferenceScreenProvider,
      Provider<AppInfoHelper> mAppInfoHelperProvider) {
    // The fields are set only after construction, so nothing inside the constructor may use them.
    ConnectionSettingPreferenceHelper instance = new ConnectionSettingPreferenceHelper();
    ConnectionSettingPreferenceHelper_MembersInjector.injectMContext(instance, mContextProvider.get());
    ConnectionSettingPreferenceHelper_MembersInjector.injectMActivity(instance, mActivityProvider.get());
    // DoubleCheck.lazy defers the screen provider until the first get and then returns the cached
    // screen, giving one screen per helper.
    ConnectionSettingPreferenceHelper_MembersInjector.injectMLazyPreferenceScreen(instance, DoubleCheck.lazy(mLazyPreferenceScreenProvider));
    ConnectionSettingPreferenceHelper_MembersInjector.injectMAppInfoHelper(instance, mAppInfoHelperProvider.get());
    return instance;
  }

  /**
   * Only stores the providers; no helper is built until get is called.
   */
  public static ConnectionSettingPreferenceHelper_Factory create(
      Provider<Context> mContextProvider, Provider<Activity> mActivityProvider,
      Provider<PreferenceScreen> mLazyPreferenceScreenProvider,
      Provider<AppInfoHelper> mAppInfoHelperProvider) {
    return new ConnectionSettingPreferenceHelper_Factory(mContextProvider, mActivityProvider, mLazyPreferenceScreenProvider, mAppInfoHelperProvider);
  }

  /**
   * The returned helper has every injected field null until it is passed through the members
   * injector.
   */
  public static ConnectionSettingPreferenceHelper newConnectionSettingPreferenceHelper() {
    return new ConnectionSettingPreferenceHelper();
  }
}
