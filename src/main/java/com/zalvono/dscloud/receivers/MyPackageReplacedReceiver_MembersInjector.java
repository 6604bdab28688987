/*
 * Injects CloudServiceHelp and AppInfoHelper into a MyPackageReplacedReceiver. The injector keeps
 * one provider per field. injectMembers calls get() on each and assigns the results through static
 * setters, which write the receiver's package-visible fields directly.
 */
package com.zalvono.dscloud.receivers;

import com.zalvono.dscloud.app.AppInfoHelper;
import com.zalvono.dscloud.cloudservice.CloudServiceHelp;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MyPackageReplacedReceiver_MembersInjector implements MembersInjector<MyPackageReplacedReceiver> {
  private final Provider<CloudServiceHelp> mCloudServiceHelpProvider;

  private final Provider<AppInfoHelper> mAppInfoHelperProvider;

  public MyPackageReplacedReceiver_MembersInjector(Provider<CloudServiceHelp> mCloudServiceHelpProvider, Provider<AppInfoHelper> mAppInfoHelperProvider) {  
    this.mCloudServiceHelpProvider = mCloudServiceHelpProvider;
    this.mAppInfoHelperProvider = mAppInfoHelperProvider;
  }

  public static MembersInjector<MyPackageReplacedReceiver> create(Provider<CloudServiceHelp> mCloudServiceHelpProvider, Provider<AppInfoHelper> mAppInfoHelperProvider) {  
      return new MyPackageReplacedReceiver_MembersInjector(mCloudServiceHelpProvider, mAppInfoHelperProvider);
  }

  @Override
  public void injectMembers(MyPackageReplacedReceiver instance) {  
    // Both fields are set on every injection; the receiver relies on them being non-null after its
    // base onReceive runs.
    injectMCloudServiceHelp(instance, mCloudServiceHelpProvider.get());
    injectMAppInfoHelper(instance, mAppInfoHelperProvider.get());
  }

  /**
   * Static, so tests or other callers can set one field without building an injector.
   */
  public static void injectMCloudServiceHelp(MyPackageReplacedReceiver instance, CloudServiceHelp mCloudServiceHelp) {  
      instance.mCloudServiceHelp = mCloudServiceHelp;
  }

  public static void injectMAppInfoHelper(MyPackageReplacedReceiver instance, AppInfoHelper mAppInfoHelper) {  
      instance.mAppInfoHelper = mAppInfoHelper;
  }
}
