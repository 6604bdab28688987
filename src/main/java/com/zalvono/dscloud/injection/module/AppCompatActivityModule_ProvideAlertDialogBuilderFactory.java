/*
 * Supplies the support-library AlertDialog.Builder through
 * AppCompatActivityModule.provideAlertDialogBuilder. get() pulls an Activity from the provider and
 * hands it to the proxy, which calls the module and checks for null. This type is distinct from
 * the framework AlertDialog.Builder in ActivityModule, so both bindings can live in one graph.
 */
package com.zalvono.dscloud.injection.module;

import android.app.Activity;
import android.support.v7.app.AlertDialog;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppCompatActivityModule_ProvideAlertDialogBuilderFactory
    implements Factory<AlertDialog.Builder> {
  /**
   * Typed as Activity, not AppCompatActivity. In that module, Activity is itself bound to the
   * injected AppCompatActivity.
   */
  private final Provider<Activity> activityProvider;

  public AppCompatActivityModule_ProvideAlertDialogBuilderFactory(
      Provider<Activity> activityProvider) {
    this.activityProvider = activityProvider;
  }

  @Override
  public AlertDialog.Builder get() {
    return provideInstance(activityProvider);
  }

  public static AlertDialog.Builder provideInstance(Provider<Activity> activityProvider) {
    return proxyProvideAlertDialogBuilder(activityProvider.get());
  }

  public static AppCompatActivityModule_ProvideAlertDialogBuilderFactory create(
      Provider<Activity> activityProvider) {
    return new AppCompatActivityModule_ProvideAlertDialogBuilderFactory(activityProvider);
  }

  public static AlertDialog.Builder proxyProvideAlertDialogBuilder(Activity activity) {
    // Fails with NullPointerException and this message when the module returns null.
    return Preconditions.checkNotNull(
        AppCompatActivityModule.provideAlertDialogBuilder(activity),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
