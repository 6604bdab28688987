/*
 * Injects the single CloudServiceHelp field of a ShutDownReceiver. injectMembers takes one value
 * from the provider per call and assigns it through the static setter, which writes the receiver's
 * package-visible field directly.
 */
package com.zalvono.dscloud.receivers;

import com.zalvono.dscloud.cloudservice.CloudServiceHelp;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ShutDownReceiver_MembersInjector implements MembersInjector<ShutDownReceiver> {
  private final Provider<CloudServiceHelp> mCloudServiceHelpProvider;

  public ShutDownReceiver_MembersInjector(Provider<CloudServiceHelp> mCloudServiceHelpProvider) {  
    this.mCloudServiceHelpProvider = mCloudServiceHelpProvider;
  }

  public static MembersInjector<ShutDownReceiver> create(Provider<CloudServiceHelp> mCloudServiceHelpProvider) {  
      return new ShutDownReceiver_MembersInjector(mCloudServiceHelpProvider);
  }

  @Override
  public void injectMembers(ShutDownReceiver instance) {  
    // The provider is queried on each injection, not at construction time.
    injectMCloudServiceHelp(instance, mCloudServiceHelpProvider.get());
  }

  public static void injectMCloudServiceHelp(ShutDownReceiver instance, CloudServiceHelp mCloudServiceHelp) {  
      instance.mCloudServiceHelp = mCloudServiceHelp;
  }
}
