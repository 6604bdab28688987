/*
 * Adapts ActivityModule.provideAlertDialogBuilder to Dagger's Factory interface. get() takes the
 * Activity from the held provider, passes it to the module method, and rejects a null result. The
 * static create and proxy methods let callers build the factory or run the provision directly with
 * an Activity already in hand.
 */
package com.zalvono.dscloud.injection.module;

import android.app.Activity;
import android.app.AlertDialog;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ActivityModule_ProvideAlertDialogBuilderFactory
    implements Factory<AlertDialog.Builder> {
  private final Provider<Activity> activityProvider;

  public ActivityModule_ProvideAlertDialogBuilderFactory(Provider<Activity> activityProvider) {
    this.activityProvider = activityProvider;
  }

  @Override
  public AlertDialog.Builder get() {
    return provideInstance(activityProvider);
  }

  public static AlertDialog.Builder provideInstance(Provider<Activity> activityProvider) {
    // Calls activityProvider.get() on every request, so each builder is made for whatever Activity
    // the provider returns at that moment.
    return proxyProvideAlertDialogBuilder(activityProvider.get());
  }

  public static ActivityModule_ProvideAlertDialogBuilderFactory create(Provider<Activity> activityProvider) {
    return new ActivityModule_ProvideAlertDialogBuilderFactory(activityProvider);
  }

  public static AlertDialog.Builder proxyProvideAlertDialogBuilder(Activity activity) {
    // Throws NullPointerException with this message if the module method returns null, because the
    // binding is not marked @Nullable.
    return Preconditions.checkNotNull(
        ActivityModule.provideAlertDialogBuilder(activity),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
