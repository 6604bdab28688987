/*
 * Builds StatusInterpreter objects for Dagger. Each get() call constructs a new instance and then
 * sets its mContext field from the context provider. newStatusInterpreter only constructs, and
 * skips that injection step.
 */
package com.zalvono.dscloud.model.data;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class StatusInterpreter_Factory implements Factory<StatusInterpreter> {
  private final Provider<Context> mContextProvider;

  public StatusInterpreter_Factory(Provider<Context> mContextProvider) {
    this.mContextProvider = mContextProvider;
  }

  @Override
  public StatusInterpreter get() {
    return provideInstance(mContextProvider);
  }

  public static StatusInterpreter provideInstance(Provider<Context> mContextProvider) {
    StatusInterpreter instance = new StatusInterpreter();
    // The context is set after the constructor has returned, so mContext is still unset while the
    // constructor runs.
    StatusInterpreter_MembersInjector.injectMContext(instance, mContextProvider.get());
    return instance;
  }

  public static StatusInterpreter_Factory create(Provider<Context> mContextProvider) {
    return new StatusInterpreter_Factory(mContextProvider);
  }

  public static StatusInterpreter newStatusInterpreter() {
    return new StatusInterpreter();
  }
}
