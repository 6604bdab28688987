/*
 * Serves the framework FragmentManager binding through ActivityModule.providerFragmentManager.
 * get() resolves the Activity from the provider, the proxy asks the module for that activity's
 * manager, and a null result is rejected. Use create() to build the factory, or the proxy directly
 * when the Activity is already known.
 */
package com.zalvono.dscloud.injection.module;

import android.app.Activity;
import android.app.FragmentManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ActivityModule_ProviderFragmentManagerFactory
    implements Factory<FragmentManager> {
  private final Provider<Activity> activityProvider;

  public ActivityModule_ProviderFragmentManagerFactory(Provider<Activity> activityProvider) {
    this.activityProvider = activityProvider;
  }

  @Override
  public FragmentManager get() {
    return provideInstance(activityProvider);
  }

  public static FragmentManager provideInstance(Provider<Activity> activityProvider) {
    // The Activity is taken from the provider on each call, not stored in this factory.
    return proxyProviderFragmentManager(activityProvider.get());
  }

  public static ActivityModule_ProviderFragmentManagerFactory create(Provider<Activity> activityProvider) {
    return new ActivityModule_ProviderFragmentManagerFactory(activityProvider);
  }

  public static FragmentManager proxyProviderFragmentManager(Activity activity) {
    // If getFragmentManager() yields null, this throws NullPointerException instead of injecting
    // null.
    return Preconditions.checkNotNull(
        ActivityModule.providerFragmentManager(activity),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
