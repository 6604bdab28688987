/*
 * Fills the activity's mContext field from a Context provider as a Dagger MembersInjector.
 * injectMembers reads the provider once per call, and the static injectMContext sets the field
 * directly. This must run before onCreate, which binds the service with that context.
 */
package com.zalvono.dscloud.activities;

import android.content.Context;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TabletSettingActivity_MembersInjector implements MembersInjector<TabletSettingActivity> {
  private final Provider<Context> mContextProvider;

  public TabletSettingActivity_MembersInjector(
      Provider<Context> mContextProvider) {  
    this.mContextProvider = mContextProvider;
  }

  public static MembersInjector<TabletSettingActivity> create(
      Provider<Context> mContextProvider) {  
      return new TabletSettingActivity_MembersInjector(mContextProvider);
  }

  @Override
  public void injectMembers(TabletSettingActivity instance) {  
    injectMContext(instance, mContextProvider.get());
  }

  public static void injectMContext(TabletSettingActivity instance, Context mContext) {  
    instance.mContext = mContext;
  }

}
