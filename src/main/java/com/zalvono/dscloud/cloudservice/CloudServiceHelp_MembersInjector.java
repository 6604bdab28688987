/*
 * Dagger members injector that fills the two @Inject fields of an existing CloudServiceHelp from
 * providers. Its static inject methods are also used by the factory. The fields are written
 * directly, which works because they are package-private and this class is in the same package.
 */
package com.zalvono.dscloud.cloudservice;

import android.content.Context;

import com.zalvono.dscloud.model.data.DataModelManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CloudServiceHelp_MembersInjector implements MembersInjector<CloudServiceHelp> {
  private final Provider<Context> mContextProvider;

  private final Provider<DataModelManager> mDataModelManagerProvider;

  public CloudServiceHelp_MembersInjector(
      Provider<Context> mContextProvider, Provider<DataModelManager> mDataModelManagerProvider) {
    this.mContextProvider = mContextProvider;
    this.mDataModelManagerProvider = mDataModelManagerProvider;
  }

  public static MembersInjector<CloudServiceHelp> create(
      Provider<Context> mContextProvider, Provider<DataModelManager> mDataModelManagerProvider) {
    return new CloudServiceHelp_MembersInjector(mContextProvider, mDataModelManagerProvider);
  }

  @Override
  public void injectMembers(CloudServiceHelp instance) {
    // Calls each provider once per injection, context first, then data model manager.
    injectMContext(instance, mContextProvider.get());
    injectMDataModelManager(instance, mDataModelManagerProvider.get());
  }

  /**
   * Static so the factory can inject a value it already obtained without building an injector.
   */
  public static void injectMContext(CloudServiceHelp instance, Context mContext) {
    instance.mContext = mContext;
  }

  public static void injectMDataModelManager(
      CloudServiceHelp instance, DataModelManager mDataModelManager) {
    instance.mDataModelManager = mDataModelManager;
  }
}
