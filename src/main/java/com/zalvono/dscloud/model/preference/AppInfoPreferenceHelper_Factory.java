/*
 * Builds AppInfoPreferenceHelper instances for Dagger. Each get call constructs a new helper and
 * then sets its two injected fields through the members injector's static setters. The Context is
 * fetched from its provider at once. The preference screen provider is only wrapped, so no screen
 * is requested until the helper asks for it.
 */
package com.zalvono.dscloud.model.preference;

import android.content.Context;
import android.preference.PreferenceScreen;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class AppInfoPreferenceHelper_Factory implements Factory<AppInfoPreferenceHelper> {
  private final Provider<Context> mContextProvider;

  private final Provider<PreferenceScreen> mLazyPreferenceScreenProvider;

  public AppInfoPreferenceHelper_Factory(Provider<Context> mContextProvider,
      Provider<PreferenceScreen> mLazyPreferenceScreenProvider) {
    this.mContextProvider = mContextProvider;
    this.mLazyPreferenceScreenProvider = mLazyPreferenceScreenProvider;
  }

  @Override
  public AppInfoPreferenceHelper get() {
    return provideInstance(mContextProvider, mLazyPreferenceScreenProvider);
  }

  public static AppInfoPreferenceHelper provideInstance(Provider<Context> mContextProvider,
      Provider<PreferenceScreen> mLazyPreferenceScreenProvider) {
    AppInfoPreferenceHelper instance = new AppInfoPreferenceHelper();
    AppInfoPreferenceHelper_MembersInjector.injectMContext(instance, mContextProvider.get());
    // DoubleCheck.lazy caches the first value the provider returns, so repeated
    // getPreferenceScreen calls on one helper see the same screen.
    AppInfoPreferenceHelper_MembersInjector.injectMLazyPreferenceScreen(instance, DoubleCheck.lazy(mLazyPreferenceScreenProvider));
    return instance;
  }

  public static AppInfoPreferenceHelper_Factory create(Provider<Context> mContextProvider,
      Provider<PreferenceScreen> mLazyPreferenceScreenProvider) {
    return new AppInfoPreferenceHelper_Factory(mContextProvider, mLazyPreferenceScreenProvider);
  }

  /**
   * Returns a helper with no fields set; it must be injected before init is called, or init fails
   * on the null Lazy.
   */
  public static AppInfoPreferenceHelper newAppInfoPreferenceHelper() {
    return new AppInfoPreferenceHelper();
  }
}
