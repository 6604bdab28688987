/*
 * Supplies the support FragmentManager through AppCompatActivityModule.providerFragmentManager.
 * get() asks the provider for the AppCompatActivity, and the proxy calls the module, which returns
 * getSupportFragmentManager(). The proxy rejects null. Because the support FragmentManager is a
 * different type from the framework one in ActivityModule, both bindings can coexist in the same
 * graph.
 */
package com.zalvono.dscloud.injection.module;

import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppCompatActivityModule_ProviderFragmentManagerFactory
    implements Factory<FragmentManager> {
  /**
   * Requires AppCompatActivity rather than Activity, because getSupportFragmentManager is declared
   * on the AppCompatActivity type.
   */
  private final Provider<AppCompatActivity> appCompatActivityProvider;

  public AppCompatActivityModule_ProviderFragmentManagerFactory(
      Provider<AppCompatActivity> appCompatActivityProvider) {
    this.appCompatActivityProvider = appCompatActivityProvider;
  }

  @Override
  public FragmentManager get() {
    return provideInstance(appCompatActivityProvider);
  }

  public static FragmentManager provideInstance(Provider<AppCompatActivity> appCompatActivityProvider) {
    // The activity is resolved again for every get(); this factory holds no manager instance.
    return proxyProviderFragmentManager(appCompatActivityProvider.get());
  }

  public static AppCompatActivityModule_ProviderFragmentManagerFactory create(
      Provider<AppCompatActivity> appCompatActivityProvider) {
    return new AppCompatActivityModule_ProviderFragmentManagerFactory(appCompatActivityProvider);
  }

  public static FragmentManager proxyProviderFragmentManager(AppCompatActivity appCompatActivity) {
    // A null manager from the module ends in NullPointerException with this message.
    return Preconditions.checkNotNull(
        AppCompatActivityModule.providerFragmentManager(appCompatActivity),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
