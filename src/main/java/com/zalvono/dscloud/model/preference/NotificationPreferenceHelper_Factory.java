/*
 * Produces NotificationPreferenceHelper instances for Dagger. Every get builds a new helper, then
 * injects its Context and a Lazy wrapper around the preference screen provider through the members
 * injector's static setters. The screen itself is not requested until the helper first reads it in
 * init.
 */
package com.zalvono.dscloud.model.preference;

import android.content.Context;
import android.preference.PreferenceScreen;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class NotificationPreferenceHelper_Factory implements Factory<NotificationPreferenceHelper> {
  private final Provider<Context> mContextProvider;

  private final Provider<PreferenceScreen> mLazyPreferenceScreenProvider;

  public NotificationPreferenceHelper_Factory(Provider<Context> mContextProvider,
      Provider<PreferenceScreen> mLazyPreferenceScreenProvider) {
    this.mContextProvider = mContextProvider;
    this.mLazyPreferenceScreenProvider = mLazyPreferenceScreenProvider;
  }

  @Override
  public NotificationPreferenceHelper get() {
    return provideInstance(mContextProvider, mLazyPreferenceScreenProvider);
  }

  public static NotificationPreferenceHelper provideInstance(Provider<Context> mContextProvider,
      Provider<PreferenceScreen> mLazyPreferenceScreenProvider) {
    NotificationPreferenceHelper instance = new NotificationPreferenceHelper();
    NotificationPreferenceHelper_MembersInjector.injectMContext(instance, mContextProvider.get());
    // DoubleCheck.lazy makes the first get reach the provider; later calls return the same cached
    // screen.
    NotificationPreferenceHelper_MembersInjector.injectMLazyPreferenceScreen(instance, DoubleCheck.lazy(mLazyPreferenceScreenProvider));
    return instance;
  }

  public static NotificationPreferenceHelper_Factory create(Provider<Context> mContextProvider,
      Provider<PreferenceScreen> mLazyPreferenceScreenProvider) {
    return new NotificationPreferenceHelper_Factory(mContextProvider, mLazyPreferenceScreenProvider);
  }

  /**
   * Skips injection, so both fields stay null until the instance is passed to the members
   * injector.
   */
  public static NotificationPreferenceHelper newNotificationPreferenceHelper() {
    return new NotificationPreferenceHelper();
  }
}
