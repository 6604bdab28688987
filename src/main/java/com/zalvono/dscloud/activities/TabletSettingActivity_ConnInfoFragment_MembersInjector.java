/*
 * Supplies a ConnInfoFragment with its two helper fields as a Dagger MembersInjector. Each
 * injectMembers call takes one value from each provider and writes it straight into the fragment's
 * package-visible fields. The static inject methods let a caller set a single field without going
 * through a provider. Because it writes fields directly, it must sit in the same package as
 * TabletSettingActivity. Injection has to happen before the fragment's onCreate, which calls init
 * on both helpers.
 */
package com.zalvono.dscloud.activities;

import com.zalvono.dscloud.model.preference.AppInfoPreferenceHelper;
import com.zalvono.dscloud.model.setting.ConnectionPreferenceHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TabletSettingActivity_ConnInfoFragment_MembersInjector implements MembersInjector<TabletSettingActivity.ConnInfoFragment> {
  private final Provider<AppInfoPreferenceHelper> mAppInfoPreferenceHelperProvider;

  private final Provider<ConnectionPreferenceHelper> mConnectionPreferenceHelperProvider;

  public TabletSettingActivity_ConnInfoFragment_MembersInjector(
      Provider<AppInfoPreferenceHelper> mAppInfoPreferenceHelperProvider,
      Provider<ConnectionPreferenceHelper> mConnectionPreferenceHelperProvider) {  
    this.mAppInfoPreferenceHelperProvider = mAppInfoPreferenceHelperProvider;
    this.mConnectionPreferenceHelperProvider = mConnectionPreferenceHelperProvider;
  }

  public static MembersInjector<TabletSettingActivity.ConnInfoFragment> create(
      Provider<AppInfoPreferenceHelper> mAppInfoPreferenceHelperProvider,
      Provider<ConnectionPreferenceHelper> mConnectionPreferenceHelperProvider) {  
      return new TabletSettingActivity_ConnInfoFragment_MembersInjector(mAppInfoPreferenceHelperProvider, mConnectionPreferenceHelperProvider);
  }

  /**
   * The app-info helper is set before the connection helper. Each call reads both providers again,
   * so injecting the same fragment twice replaces both fields.
   */
  @Override
  public void injectMembers(TabletSettingActivity.ConnInfoFragment instance) {  
    injectMAppInfoPreferenceHelper(instance, mAppInfoPreferenceHelperProvider.get());
    injectMConnectionPreferenceHelper(instance, mConnectionPreferenceHelperProvider.get());
  }

  public static void injectMAppInfoPreferenceHelper(TabletSettingActivity.ConnInfoFragment instance, AppInfoPreferenceHelper mAppInfoPreferenceHelper) {  
    instance.mAppInfoPreferenceHelper = mAppInfoPreferenceHelper;
  }

  public static void injectMConnectionPreferenceHelper(TabletSettingActivity.ConnInfoFragment instance, ConnectionPreferenceHelper mConnectionPreferenceHelper) {  
    instance.mConnectionPreferenceHelper = mConnectionPreferenceHelper;
  }

}
