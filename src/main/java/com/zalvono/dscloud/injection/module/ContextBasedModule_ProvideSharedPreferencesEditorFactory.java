/*
 * Factory for the @Default SharedPreferences.Editor binding. get() resolves the preferences
 * through its provider and calls edit() on them by way of the module method. Each call yields a
 * new editor, so edits made through one are not shared with another injection point.
 */
package com.zalvono.dscloud.injection.module;

import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ContextBasedModule_ProvideSharedPreferencesEditorFactory implements Factory<SharedPreferences.Editor> {
  /**
   * The preferences come from another binding, so this factory forms the second link in the
   * Context-to-preferences-to-editor chain.
   */
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public ContextBasedModule_ProvideSharedPreferencesEditorFactory(
      Provider<SharedPreferences> sharedPreferencesProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public SharedPreferences.Editor get() {
    return provideInstance(sharedPreferencesProvider);
  }

  public static SharedPreferences.Editor provideInstance(
      Provider<SharedPreferences> sharedPreferencesProvider) {
    // The preferences are fetched on every call, which is why two injections never share an editor
    // instance.
    return proxyProvideSharedPreferencesEditor(sharedPreferencesProvider.get());
  }

  public static ContextBasedModule_ProvideSharedPreferencesEditorFactory create(
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new ContextBasedModule_ProvideSharedPreferencesEditorFactory(sharedPreferencesProvider);
  }

  public static SharedPreferences.Editor proxyProvideSharedPreferencesEditor(
      SharedPreferences sharedPreferences) {
    // A null editor is rejected here with the fixed message.
    return Preconditions.checkNotNull(
        ContextBasedModule.provideSharedPreferencesEditor(sharedPreferences),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
