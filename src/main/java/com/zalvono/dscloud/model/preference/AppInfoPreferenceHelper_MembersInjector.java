/*
 * Assigns the injected fields of an existing AppInfoPreferenceHelper. injectMembers fetches a
 * Context, wraps the screen provider in a caching Lazy, and hands both to static setters that the
 * factory also calls directly. The setters write the helper's fields directly. This works because
 * those fields have package access and this class sits in the same package.
 */
package com.zalvono.dscloud.model.preference;

import android.content.Context;
import android.preference.PreferenceScreen;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.DoubleCheck;

import javax.inject.Provider;

public final class AppInfoPreferenceHelper_MembersInjector implements MembersInjector<AppInfoPreferenceHelper> {
  private final Provider<Context> mContextProvider;

  private final Provider<PreferenceScreen> mLazyPreferenceScreenProvider;

  public AppInfoPreferenceHelper_MembersInjector(Provider<Context> mContextProvider,
      Provider<PreferenceScreen> mLazyPreferenceScreenProvider) {
    this.mContextProvider = mContextProvider;
    this.mLazyPreferenceScreenProvider = mLazyPreferenceScreenProvider;
  }

  public static MembersInjector<AppInfoPreferenceHelper> create(
      Provider<Context> mContextProvider,
      Provider<PreferenceScreen> mLazyPreferenceScreenProvider) {
    return new AppInfoPreferenceHelper_MembersInjector(mContextProvider, mLazyPreferenceScreenProvider);
  }

  @Override
  public void injectMembers(AppInfoPreferenceHelper instance) {
    injectMContext(instance, mContextProvider.get());
    // A fresh Lazy is made for each injected instance, so each helper caches its own screen on
    // first use.
    injectMLazyPreferenceScreen(instance, DoubleCheck.lazy(mLazyPreferenceScreenProvider));
  }

  public static void injectMContext(AppInfoPreferenceHelper instance, Context mContext) {
    instance.mContext = mContext;
  }

  public static void injectMLazyPreferenceScreen(AppInfoPreferenceHelper instance,
      Lazy<PreferenceScreen> mLazyPreferenceScreen) {
    instance.mLazyPreferenceScreen = mLazyPreferenceScreen;
  }
}
