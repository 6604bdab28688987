/*
 * Fills the CloudServiceHelp and AppInfoHelper fields of a BootCompleteReceiver from two Dagger
 * providers. create wraps the providers in a new injector. injectMembers calls get() on each
 * provider once per injection and passes the values to the static setters, which write straight
 * into the receiver's package-visible fields.
 */
package com.zalvono.dscloud.receivers;

import com.zalvono.dscloud.app.AppInfoHelper;
import com.zalvono.dscloud.cloudservice.CloudServiceHelp;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BootCompleteReceiver_MembersInjector implements MembersInjector<BootCompleteReceiver> {
  private final Provider<CloudServiceHelp> mCloudServiceHelpProvider;

  private final Provider<AppInfoHelper> mAppInfoHelperProvider;

  public BootCompleteReceiver_MembersInjector(Provider<CloudServiceHelp> mCloudServiceHelpProvider, Provider<AppInfoHelper> mAppInfoHelperProvider) {  
    this.mCloudServiceHelpProvider = mCloudServiceHelpProvider;
    this.mAppInfoHelperProvider = mAppInfoHelperProvider;
  }

  public static MembersInjector<BootCompleteReceiver> create(Provider<CloudServiceHelp> mCloudServiceHelpProvider, Provider<AppInfoHelper> mAppInfoHelperProvider) {  
      return new BootCompleteReceiver_MembersInjector(mCloudServiceHelpProvider, mAppInfoHelperProvider);
  }

  @Override
  public void injectMembers(BootCompleteReceiver instance) {  
    // The providers are asked at injection time, not when the injector is built. Dagger scoping
    // decides whether each call gets a shared instance or a new one.
    injectMCloudServiceHelp(instance, mCloudServiceHelpProvider.get());
    injectMAppInfoHelper(instance, mAppInfoHelperProvider.get());
  }

  /**
   * Static, so a caller can set this one field without holding an injector instance.
   */
  public static void injectMCloudServiceHelp(BootCompleteReceiver instance, CloudServiceHelp mCloudServiceHelp) {  
      instance.mCloudServiceHelp = mCloudServiceHelp;
  }

  public static void injectMAppInfoHelper(BootCompleteReceiver instance, AppInfoHelper mAppInfoHelper) {  
      instance.mAppInfoHelper = mAppInfoHelper;
  }
}
