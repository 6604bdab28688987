/*
 * Factory for the InputMethodManager binding: get() pulls a Context from its provider and passes
 * it through the module's lookup of the input method service. create() and the static helpers give
 * callers the same result with or without a factory instance.
 */
package com.zalvono.dscloud.injection.module;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ContextBasedModule_ProvideInputMethodManagerFactory implements Factory<InputMethodManager> {
  /**
   * Held as a Provider, not a Context, so the lookup happens on each get() rather than at
   * construction.
   */
  private final Provider<Context> contextProvider;

  public ContextBasedModule_ProvideInputMethodManagerFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public InputMethodManager get() {
    return provideInstance(contextProvider);
  }

  public static InputMethodManager provideInstance(Provider<Context> contextProvider) {
    return proxyProvideInputMethodManager(contextProvider.get());
  }

  public static ContextBasedModule_ProvideInputMethodManagerFactory create(
      Provider<Context> contextProvider) {
    return new ContextBasedModule_ProvideInputMethodManagerFactory(contextProvider);
  }

  public static InputMethodManager proxyProvideInputMethodManager(Context context) {
    // getSystemService can return null for an unavailable service, and this check turns that into
    // an immediate NullPointerException with a fixed message.
    return Preconditions.checkNotNull(
        ContextBasedModule.provideInputMethodManager(context),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
