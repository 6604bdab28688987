/*
 * Builds AppInfoHelper instances for Dagger. provideInstance calls the constructor with a Context,
 * then sets the Context and PowerManager fields through AppInfoHelper_MembersInjector. get does
 * this afresh on each call, so no instance is cached here.
 */
package com.zalvono.dscloud.app;

import android.content.Context;
import android.os.PowerManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AppInfoHelper_Factory implements Factory<AppInfoHelper> {
  private final Provider<Context> mContextAndContextProvider;

  private final Provider<PowerManager> mPowerManagerProvider;

  public AppInfoHelper_Factory(Provider<Context> mContextAndContextProvider,
      Provider<PowerManager> mPowerManagerProvider) {  
    this.mContextAndContextProvider = mContextAndContextProvider;
    this.mPowerManagerProvider = mPowerManagerProvider;
  }

  @Override 
  public AppInfoHelper get() {  
    AppInfoHelper instance = 
    provideInstance(mContextAndContextProvider, mPowerManagerProvider);
    return instance;
  }

  public static AppInfoHelper provideInstance(Provider<Context> mContextAndContextProvider, Provider<PowerManager> mPowerManagerProvider) {  
    AppInfoHelper instance = 
        new AppInfoHelper(
      mContextAndContextProvider.get());
    // Field injection runs after construction and overwrites the Context the constructor stored
    // with a second value from the same provider.
    AppInfoHelper_MembersInjector.injectMContext(instance, mContextAndContextProvider.get());
    AppInfoHelper_MembersInjector.injectMPowerManager(instance, mPowerManagerProvider.get());
    return instance;
  }

  public static AppInfoHelper_Factory create(
      Provider<Context> mContextAndContextProvider, Provider<PowerManager> mPowerManagerProvider) {  
    return new AppInfoHelper_Factory(mContextAndContextProvider, mPowerManagerProvider);
  }

  /**
   * Builds a helper through the constructor only, so its PowerManager field stays unset.
   */
  public static AppInfoHelper newAppInfoHelper(Context context) {  
    return new AppInfoHelper(context);
  }

}
