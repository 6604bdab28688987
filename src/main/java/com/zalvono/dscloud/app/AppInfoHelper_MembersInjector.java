/*
 * Sets AppInfoHelper's injected Context and PowerManager fields as a Dagger MembersInjector.
 * injectMembers pulls one value from each provider per call. The static methods write a single
 * field directly, and the factory uses them right after construction.
 */
package com.zalvono.dscloud.app;

import android.content.Context;
import android.os.PowerManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AppInfoHelper_MembersInjector implements MembersInjector<AppInfoHelper> {
  private final Provider<Context> mContextProvider;

  private final Provider<PowerManager> mPowerManagerProvider;

  public AppInfoHelper_MembersInjector(Provider<Context> mContextProvider,
      Provider<PowerManager> mPowerManagerProvider) {  
    this.mContextProvider = mContextProvider;
    this.mPowerManagerProvider = mPowerManagerProvider;
  }

  public static MembersInjector<AppInfoHelper> create(
      Provider<Context> mContextProvider, Provider<PowerManager> mPowerManagerProvider) {  
      return new AppInfoHelper_MembersInjector(mContextProvider, mPowerManagerProvider);
  }

  /**
   * Context is set first, then PowerManager; both are plain field writes that replace any earlier
   * value.
   */
  @Override
  public void injectMembers(AppInfoHelper instance) {  
    injectMContext(instance, mContextProvider.get());
    injectMPowerManager(instance, mPowerManagerProvider.get());
  }

  public static void injectMContext(AppInfoHelper instance, Context mContext) {  
    instance.mContext = mContext;
  }

  public static void injectMPowerManager(AppInfoHelper instance, PowerManager mPowerManager) {  
    instance.mPowerManager = mPowerManager;
  }

}
