/*
 * Fills a ConnSettingFragment's notification and connection-setting helper fields as a Dagger
 * MembersInjector. injectMembers reads one value from each provider and hands it to a static
 * inject method, which assigns the fragment's package-visible field directly. Those static methods
 * can also be called alone to set one field without a provider. The fragment calls init on both
 * helpers in onCreate, so injection must be done before then, or those calls find no helper.
 */
package com.zalvono.dscloud.activities;

import com.zalvono.dscloud.model.preference.ConnectionSettingPreferenceHelper;
import com.zalvono.dscloud.model.preference.NotificationPreferenceHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TabletSettingActivity_ConnSettingFragment_MembersInjector implements MembersInjector<TabletSettingActivity.ConnSettingFragment> {
  private final Provider<NotificationPreferenceHelper> mNotificationPreferenceHelperProvider;

  private final Provider<ConnectionSettingPreferenceHelper> mConnectionSettingPreferenceHelperProvider;

  public TabletSettingActivity_ConnSettingFragment_MembersInjector(
      Provider<NotificationPreferenceHelper> mNotificationPreferenceHelperProvider,
      Provider<ConnectionSettingPreferenceHelper> mConnectionSettingPreferenceHelperProvider) {  
    this.mNotificationPreferenceHelperProvider = mNotificationPreferenceHelperProvider;
    this.mConnectionSettingPreferenceHelperProvider = mConnectionSettingPreferenceHelperProvider;
  }

  public static MembersInjector<TabletSettingActivity.ConnSettingFragment> create(
      Provider<NotificationPreferenceHelper> mNotificationPreferenceHelperProvider,
      Provider<ConnectionSettingPreferenceHelper> mConnectionSettingPreferenceHelperProvider) {  
      return new TabletSettingActivity_ConnSettingFragment_MembersInjector(mNotificationPreferenceHelperProvider, mConnectionSettingPreferenceHelperProvider);
  }

  /**
   * The notification helper is set first, then the connection-setting helper. Each call pulls new
   * values from both providers, so a second injectMembers on the same fragment replaces both
   * fields.
   */
  @Override
  public void injectMembers(TabletSettingActivity.ConnSettingFragment instance) {  
    injectMNotificationPreferenceHelper(instance, mNotificationPreferenceHelperProvider.get());
    injectMConnectionSettingPreferenceHelper(instance, mConnectionSettingPreferenceHelperProvider.get());
  }

  public static void injectMNotificationPreferenceHelper(TabletSettingActivity.ConnSettingFragment instance, NotificationPreferenceHelper mNotificationPreferenceHelper) {  
    instance.mNotificationPreferenceHelper = mNotificationPreferenceHelper;
  }

  public static void injectMConnectionSettingPreferenceHelper(TabletSettingActivity.ConnSettingFragment instance, ConnectionSettingPreferenceHelper mConnectionSettingPreferenceHelper) {  
    instance.mConnectionSettingPreferenceHelper = mConnectionSettingPreferenceHelper;
  }

}
