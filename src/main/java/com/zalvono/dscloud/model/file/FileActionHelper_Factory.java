/*
 * Builds FileActionHelper instances for Dagger. Each get creates a new helper and fills its four
 * injected fields through the members injector's static setters. The Context and local file
 * manager are resolved on every build, the input-method manager is wrapped as a Lazy, and the
 * dialog-builder provider is passed on unchanged, so each of its get calls yields a builder for
 * one dialog.
 */
package com.zalvono.dscloud.model.file;

import android.app.AlertDialog;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class FileActionHelper_Factory implements Factory<FileActionHelper> {
  private final Provider<Context> mContextProvider;

  private final Provider<LocalFileManager> mLocalFileManagerProvider;

  private final Provider<InputMethodManager> mInputMethodManagerLazyProvider;

  private final Provider<AlertDialog.Builder> mAlertDialogBuilderProvider;

  public FileActionHelper_Factory(
      Provider<Context> mContextProvider,
      Provider<LocalFileManager> mLocalFileManagerProvider,
      Provider<InputMethodManager> mInputMethodManagerLazyProvider,
      Provider<AlertDialog.Builder> mAlertDialogBuilderProvider) {
    this.mContextProvider = mContextProvider;
    this.mLocalFileManagerProvider = mLocalFileManagerProvider;
    this.mInputMethodManagerLazyProvider = mInputMethodManagerLazyProvider;
    this.mAlertDialogBuilderProvider = mAlertDialogBuilderProvider;
  }

  @Override
  public FileActionHelper get() {
    // Delegates to the static builder so generated component code can build a helper without
    // holding a factory instance.
    return provideInstance(mContextProvider, mLocalFileManagerProvider, mInputMethodManagerLazyProvider, mAlertDialogBuilderProvider);
  }

  public static FileActionHelper provideInstance(
      Provider<Context> mContextProvider,
      Provider<LocalFileManager> mLocalFileManagerProvider,
      Provider<InputMethodManager> mInputMethodManagerLazyProvider,
      Provider<AlertDialog.Builder> mAlertDialogBuilderProvider) {
    FileActionHelper instance = new FileActionHelper();
    FileActionHelper_MembersInjector.injectMContext(instance, mContextProvider.get());
    FileActionHelper_MembersInjector.injectMLocalFileManager(instance, mLocalFileManagerProvider.get());
    // DoubleCheck.lazy defers fetching the InputMethodManager until its first use and then reuses
    // that one instance for this helper.
    FileActionHelper_MembersInjector.injectMInputMethodManagerLazy(instance, DoubleCheck.lazy(mInputMethodManagerLazyProvider));
    // The provider itself is stored rather than one builder, because the helper calls get for
    // every dialog it shows.
    FileActionHelper_MembersInjector.injectMAlertDialogBuilderProvider(instance, mAlertDialogBuilderProvider);
    return instance;
  }

  public static FileActionHelper_Factory create(
      Provider<Context> mContextProvider,
      Provider<LocalFileManager> mLocalFileManagerProvider,
      Provider<InputMethodManager> mInputMethodManagerLazyProvider,
      Provider<AlertDialog.Builder> mAlertDialogBuilderProvider) {
    return new FileActionHelper_Factory(mContextProvider, mLocalFileManagerProvider, mInputMethodManagerLazyProvider, mAlertDialogBuilderProvider);
  }

  /**
   * Returns a helper with no fields injected; its methods dereference those fields, so members
   * must be injected before use.
   */
  public static FileActionHelper newFileActionHelper() {
    return new FileActionHelper();
  }
}
