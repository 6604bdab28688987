/*
 * Dagger factory for CloudServiceHelp: each get builds a new instance with the no-argument
 * constructor, then sets both fields through the members injector. The providers are queried again
 * on every call.
 */
package com.zalvono.dscloud.cloudservice;

import android.content.Context;

import com.zalvono.dscloud.model.data.DataModelManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CloudServiceHelp_Factory implements Factory<CloudServiceHelp> {
  private final Provider<Context> mContextProvider;

  private final Provider<DataModelManager> mDataModelManagerProvider;

  public CloudServiceHelp_Factory(
      Provider<Context> mContextProvider, Provider<DataModelManager> mDataModelManagerProvider) {
    this.mContextProvider = mContextProvider;
    this.mDataModelManagerProvider = mDataModelManagerProvider;
  }

  @Override
  public CloudServiceHelp get() {
    // Returns a new, fully injected instance on every call.
    return provideInstance(mContextProvider, mDataModelManagerProvider);
  }

  public static CloudServiceHelp provideInstance(
      Provider<Context> mContextProvider, Provider<DataModelManager> mDataModelManagerProvider) {
    CloudServiceHelp instance = new CloudServiceHelp();
    // The context is set before the data model manager; both are needed before any send method is
    // called.
    CloudServiceHelp_MembersInjector.injectMContext(instance, mContextProvider.get());
    CloudServiceHelp_MembersInjector.injectMDataModelManager(
        instance, mDataModelManagerProvider.get());
    return instance;
  }

  public static CloudServiceHelp_Factory create(
      Provider<Context> mContextProvider, Provider<DataModelManager> mDataModelManagerProvider) {
    return new CloudServiceHelp_Factory(mContextProvider, mDataModelManagerProvider);
  }

  /**
   * Returns an instance with no fields set; its send methods need injection before use.
   */
  public static CloudServiceHelp newCloudServiceHelp() {
    return new CloudServiceHelp();
  }
}
