/*
 * Supplies ReceiverManager instances for dependency injection: get() builds a new one from the
 * provider's current Context on every call, with no caching, and the static methods build one from
 * a Provider or from a plain Context.
 */
package com.zalvono.dscloud.util;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ReceiverManager_Factory implements Factory<ReceiverManager> {
  private final Provider<Context> contextProvider;

  public ReceiverManager_Factory(Provider<Context> contextProvider) {  
    this.contextProvider = contextProvider;
  }

  @Override
  public ReceiverManager get() {  
    return provideInstance(contextProvider);
  }

  public static ReceiverManager provideInstance(Provider<Context> contextProvider) {  
    return new ReceiverManager(contextProvider.get());
  }

  public static ReceiverManager_Factory create(Provider<Context> contextProvider) {  
    return new ReceiverManager_Factory(contextProvider);
  }

  public static ReceiverManager newReceiverManager(Context context) {  
    return new ReceiverManager(context);
  }
}
