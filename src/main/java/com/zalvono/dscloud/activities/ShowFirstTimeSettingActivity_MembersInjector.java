/*
 * Supplies the two fragment injectors that ShowFirstTimeSettingActivity inherits from
 * DaggerAppCompatActivity, one for support-library fragments and one for framework fragments.
 * create and the constructor only store the providers. injectMembers reads each provider on every
 * call and passes the result to the base class's static inject methods.
 */
package com.zalvono.dscloud.activities;

import android.support.v4.app.Fragment;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;

import javax.inject.Provider;

public final class ShowFirstTimeSettingActivity_MembersInjector implements MembersInjector<ShowFirstTimeSettingActivity> {
  /**
   * Held as a provider, so no injector is obtained until injectMembers runs.
   */
  private final Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider;

  private final Provider<DispatchingAndroidInjector<android.app.Fragment>> frameworkFragmentInjectorProvider;

  public ShowFirstTimeSettingActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider,
      Provider<DispatchingAndroidInjector<android.app.Fragment>> frameworkFragmentInjectorProvider) {
    this.supportFragmentInjectorProvider = supportFragmentInjectorProvider;
    this.frameworkFragmentInjectorProvider = frameworkFragmentInjectorProvider;
  }

  public static MembersInjector<ShowFirstTimeSettingActivity> create(
      Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider,
      Provider<DispatchingAndroidInjector<android.app.Fragment>> frameworkFragmentInjectorProvider) {
    return new ShowFirstTimeSettingActivity_MembersInjector(supportFragmentInjectorProvider, frameworkFragmentInjectorProvider);
  }

  @Override
  public void injectMembers(ShowFirstTimeSettingActivity instance) {
    // Only base-class fields are set, because the activity itself declares no injected fields,
    // only view bindings.
    DaggerAppCompatActivity_MembersInjector.injectSupportFragmentInjector(instance, supportFragmentInjectorProvider.get());
    DaggerAppCompatActivity_MembersInjector.injectFrameworkFragmentInjector(instance, frameworkFragmentInjectorProvider.get());
  }
}
