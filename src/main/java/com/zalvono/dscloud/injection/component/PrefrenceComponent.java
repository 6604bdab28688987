/*
 * Declares a subcomponent built from PreferenceModule that injects the connection settings
 * fragment and SettingActivity, and exposes the module's Context, PreferenceScreen and
 * PreferenceManager; it is obtained through FragmentComponent.plus().
 */
package com.zalvono.dscloud.injection.component;

import android.content.Context;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;

import com.zalvono.dscloud.activities.SettingActivity;
import com.zalvono.dscloud.activities.TabletSettingActivity;
import com.zalvono.dscloud.injection.module.PreferenceModule;

import dagger.Subcomponent;

@Subcomponent(modules = {PreferenceModule.class})
public interface PrefrenceComponent {
  void inject(TabletSettingActivity.ConnInfoFragment connInfoFragment);

  void inject(SettingActivity settingActivity);

  Context context();

  PreferenceScreen preferenceScreen();

  PreferenceManager preferenceManager();
}
