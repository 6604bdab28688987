/*
 * Wraps ActivityModule.provideProgressDialog as a Factory. get() fetches the Activity from the
 * stored provider and delegates to the static proxy. The proxy calls the module method and turns a
 * null result into an error. create() builds the factory, and the proxy can also be called
 * directly with an Activity.
 */
package com.zalvono.dscloud.injection.module;

import android.app.Activity;
import android.app.ProgressDialog;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ActivityModule_ProvideProgressDialogFactory
    implements Factory<ProgressDialog> {
  private final Provider<Activity> activityProvider;

  public ActivityModule_ProvideProgressDialogFactory(Provider<Activity> activityProvider) {
    this.activityProvider = activityProvider;
  }

  @Override
  public ProgressDialog get() {
    return provideInstance(activityProvider);
  }

  public static ProgressDialog provideInstance(Provider<Activity> activityProvider) {
    // Each get() asks the provider for the Activity again and creates a new dialog; this class
    // caches nothing.
    return proxyProvideProgressDialog(activityProvider.get());
  }

  public static ActivityModule_ProvideProgressDialogFactory create(Provider<Activity> activityProvider) {
    return new ActivityModule_ProvideProgressDialogFactory(activityProvider);
  }

  public static ProgressDialog proxyProvideProgressDialog(Activity activity) {
    // A null dialog from the module causes a NullPointerException carrying this message.
    return Preconditions.checkNotNull(
        ActivityModule.provideProgressDialog(activity),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
