/*
 * Injects dependencies into the package-visible fields of an already constructed FileActionHelper.
 * injectMembers pulls one value from each stored provider per call and passes it to the static
 * setters. The factory also calls those setters directly, so field assignment logic lives in one
 * place.
 */
package com.zalvono.dscloud.model.file;

import android.app.AlertDialog;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.DoubleCheck;

import javax.inject.Provider;

public final class FileActionHelper_MembersInjector implements MembersInjector<FileActionHelper> {
  private final Provider<Context> mContextProvider;

  private final Provider<LocalFileManager> mLocalFileManagerProvider;

  private final Provider<InputMethodManager> mInputMethodManagerLazyProvider;

  private final Provider<AlertDialog.Builder> mAlertDialogBuilderProvider;

  public FileActionHelper_MembersInjector(
      Provider<Context> mContextProvider,
      Provider<LocalFileManager> mLocalFileManagerProvider,
      Provider<InputMethodManager> mInputMethodManagerLazyProvider,
      Provider<AlertDialog.Builder> mAlertDialogBuilderProvider) {
    this.mContextProvider = mContextProvider;
    this.mLocalFileManagerProvider = mLocalFileManagerProvider;
    this.mInputMethodManagerLazyProvider = mInputMethodManagerLazyProvider;
    this.mAlertDialogBuilderProvider = mAlertDialogBuilderProvider;
  }

  /**
   * Static creator matching the factory's pattern, returning the injector as its MembersInjector
   * interface.
   */
  public static MembersInjector<FileActionHelper> create(
      Provider<Context> mContextProvider,
      Provider<LocalFileManager> mLocalFileManagerProvider,
      Provider<InputMethodManager> mInputMethodManagerLazyProvider,
      Provider<AlertDialog.Builder> mAlertDialogBuilderProvider) {
    return new FileActionHelper_MembersInjector(mContextProvider, mLocalFileManagerProvider, mInputMethodManagerLazyProvider, mAlertDialogBuilderProvider);
  }

  @Override
  public void injectMembers(FileActionHelper instance) {
    // Each call resolves the Context and LocalFileManager anew, so whether two helpers share
    // instances depends on how those providers are scoped.
    injectMContext(instance, mContextProvider.get());
    injectMLocalFileManager(instance, mLocalFileManagerProvider.get());
    // A new Lazy is made per injection, so each helper caches its own InputMethodManager
    // independently of the others.
    injectMInputMethodManagerLazy(instance, DoubleCheck.lazy(mInputMethodManagerLazyProvider));
    injectMAlertDialogBuilderProvider(instance, mAlertDialogBuilderProvider);
  }

  /**
   * These setters write the fields directly, which works only because the fields are
   * package-private and this class sits in the same package.
   */
  public static void injectMContext(FileActionHelper instance, Context mContext) {
    instance.mContext = mContext;
  }

  public static void injectMLocalFileManager(FileActionHelper instance, LocalFileManager mLocalFileManager) {
    instance.mLocalFileManager = mLocalFileManager;
  }

  public static void injectMInputMethodManagerLazy(FileActionHelper instance,
      Lazy<InputMethodManager> mInputMethodManagerLazy) {
    instance.mInputMethodManagerLazy = mInputMethodManagerLazy;
  }

  public static void injectMAlertDialogBuilderProvider(FileActionHelper instance,
      Provider<AlertDialog.Builder> mAlertDialogBuilderProvider) {
    instance.mAlertDialogBuilderProvider = mAlertDialogBuilderProvider;
  }
}
