/*
 * Sets the mContext field of an existing StatusInterpreter for Dagger. Each injectMembers call
 * takes a value from the context provider. The static injectMContext step is also called by the
 * factory's provideInstance.
 */
package com.zalvono.dscloud.model.data;

import android.content.Context;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class StatusInterpreter_MembersInjector implements MembersInjector<StatusInterpreter> {
  private final Provider<Context> mContextProvider;

  public StatusInterpreter_MembersInjector(Provider<Context> mContextProvider) {
    this.mContextProvider = mContextProvider;
  }

  public static MembersInjector<StatusInterpreter> create(Provider<Context> mContextProvider) {
    return new StatusInterpreter_MembersInjector(mContextProvider);
  }

  @Override
  public void injectMembers(StatusInterpreter instance) {
    injectMContext(instance, mContextProvider.get());
  }

  public static void injectMContext(StatusInterpreter instance, Context mContext) {
    // This writes the field directly, so mContext must stay visible to this package.
    instance.mContext = mContext;
  }
}
