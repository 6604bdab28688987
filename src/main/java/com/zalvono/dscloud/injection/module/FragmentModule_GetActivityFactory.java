/*
 * Factory for the Activity binding: get() resolves the Fragment from its provider and returns that
 * fragment's activity via FragmentModule.getActivity. The static helpers give the same result
 * without a factory object.
 */
package com.zalvono.dscloud.injection.module;

import android.app.Activity;
import android.app.Fragment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FragmentModule_GetActivityFactory implements Factory<Activity> {
  /**
   * The fragment is fetched on each get(), so the activity reflects the fragment's state at that
   * moment.
   */
  private final Provider<Fragment> fragmentProvider;

  public FragmentModule_GetActivityFactory(Provider<Fragment> fragmentProvider) {
    this.fragmentProvider = fragmentProvider;
  }

  @Override
  public Activity get() {
    return provideInstance(fragmentProvider);
  }

  public static Activity provideInstance(Provider<Fragment> fragmentProvider) {
    return proxyGetActivity(fragmentProvider.get());
  }

  public static FragmentModule_GetActivityFactory create(Provider<Fragment> fragmentProvider) {
    return new FragmentModule_GetActivityFactory(fragmentProvider);
  }

  public static Activity proxyGetActivity(Fragment fragment) {
    // A fragment without an activity makes this check throw with the fixed message.
    return Preconditions.checkNotNull(
        FragmentModule.getActivity(fragment),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
