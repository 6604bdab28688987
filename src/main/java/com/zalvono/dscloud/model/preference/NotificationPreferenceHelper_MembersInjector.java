/*
 * Injects the Context and the lazily loaded preference screen into an existing
 * NotificationPreferenceHelper. injectMembers gathers both values from providers and delegates to
 * static setters that the factory also uses. The setters assign the helper's package-access
 * fields, which is possible only because this class is in the same package.
 */
package com.zalvono.dscloud.model.preference;

import android.content.Context;
import android.preference.PreferenceScreen;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.DoubleCheck;

import javax.inject.Provider;

public final class NotificationPreferenceHelper_MembersInjector implements MembersInjector<NotificationPreferenceHelper> {
  private final Provider<Context> mContextProvider;

  private final Provider<PreferenceScreen> mLazyPreferenceScreenProvider;

  public NotificationPreferenceHelper_MembersInjector(Provider<Context> mContextProvider,
      Provider<PreferenceScreen> mLazyPreferenceScreenProvider) {
    this.mContextProvider = mContextProvider;
    this.mLazyPreferenceScreenProvider = mLazyPreferenceScreenProvider;
  }

  public static MembersInjector<NotificationPreferenceHelper> create(
      Provider<Context> mContextProvider,
      Provider<PreferenceScreen> mLazyPreferenceScreenProvider) {
    return new NotificationPreferenceHelper_MembersInjector(mContextProvider, mLazyPreferenceScreenProvider);
  }

  @Override
  public void injectMembers(NotificationPreferenceHelper instance) {
    injectMContext(instance, mContextProvider.get());
    // Each helper gets its own Lazy, which caches whatever screen the provider returns on first
    // use.
    injectMLazyPreferenceScreen(instance, DoubleCheck.lazy(mLazyPreferenceScreenProvider));
  }

  public static void injectMContext(NotificationPreferenceHelper instance, Context mContext) {
    instance.mContext = mContext;
  }

  public static void injectMLazyPreferenceScreen(NotificationPreferenceHelper instance,
      Lazy<PreferenceScreen> mLazyPreferenceScreen) {
    instance.mLazyPreferenceScreen = mLazyPreferenceScreen;
  }
}
