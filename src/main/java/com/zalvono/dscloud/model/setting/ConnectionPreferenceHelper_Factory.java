/*
 * Creates ConnectionPreferenceHelper instances: it holds one provider per injected field, and
 * get() builds a new helper and fills all ten fields through the members injector's static
 * setters. Most dependencies are resolved while the helper is built, the preference screen and
 * manager are handed over as lazies, and the two dialog providers are passed unresolved so the
 * helper asks them for dialogs on demand. create is the static entry point that captures the
 * providers; newConnectionPreferenceHelper returns a bare instance with no fields set.
 */
package com.zalvono.dscloud.model.setting;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;

import com.zalvono.dscloud.model.data.CertificateManager;
import com.zalvono.dscloud.model.data.ConnectionManager;
import com.zalvono.dscloud.model.data.SessionManager;
import com.zalvono.dscloud.model.data.StatusInterpreter;
import com.zalvono.dscloud.util.ReceiverManager;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class ConnectionPreferenceHelper_Factory implements Factory<ConnectionPreferenceHelper> {
  /**
   * Providers are kept, not their values, so each get() resolves dependencies again for the helper
   * it builds.
   */
  private final Provider<Context> mContextProvider;

  /**
   * Feeds the helper's Lazy field; the provider is only wrapped, not called, when a helper is
   * built.
   */
  private final Provider<PreferenceScreen> mLazyPreferenceScreenProvider;

  private final Provider<PreferenceManager> mLazyPreferenceManagerProvider;

  private final Provider<ConnectionManager> mConnectionManagerProvider;

  private final Provider<SessionManager> mSessionManagerProvider;

  private final Provider<CertificateManager> mCertificateManagerProvider;

  private final Provider<StatusInterpreter> mStatusInterpreterProvider;

  private final Provider<ReceiverManager> mReceiverManagerProvider;

  private final Provider<AlertDialog.Builder> mAlertDialogBuilderProvider;

  private final Provider<ProgressDialog> mProgressDialogProvider;

  /**
   * Stores the providers only; nothing is resolved until get().
   */
  public ConnectionPreferenceHelper_Factory(
      Provider<Context> mContextProvider,
      Provider<PreferenceScreen> mLazyPreferenceScreenProvider,
      Provider<PreferenceManager> mLazyPreferenceManagerProvider,
      Provider<ConnectionManager> mConnectionManagerProvider,
      Provider<SessionManager> mSessionManagerProvider,
      Provider<CertificateManager> mCertificateManagerProvider,
      Provider<StatusInterpreter> mStatusInterpreterProvider,
      Provider<ReceiverManager> mReceiverManagerProvider,
      Provider<AlertDialog.Builder> mAlertDialogBuilderProvider,
      Provider<ProgressDialog> mProgressDialogProvider) {
    this.mContextProvider = mContextProvider;
    this.mLazyPreferenceScreenProvider = mLazyPreferenceScreenProvider;
    this.mLazyPreferenceManagerProvider = mLazyPreferenceManagerProvider;
    this.mConnectionManagerProvider = mConnectionManagerProvider;
    this.mSessionManagerProvider = mSessionManagerProvider;
    this.mCertificateManagerProvider = mCertificateManagerProvider;
    this.mStatusInterpreterProvider = mStatusInterpreterProvider;
    this.mReceiverManagerProvider = mReceiverManagerProvider;
    this.mAlertDialogBuilderProvider = mAlertDialogBuilderProvider;
    this.mProgressDialogProvider = mProgressDialogProvider;
  }

  /**
   * Each call builds and injects a distinct helper; this factory keeps no instance.
   */
  @Override
  public ConnectionPreferenceHelper get() {
    return provideInstance(mContextProvider, mLazyPreferenceScreenProvider,
        mLazyPreferenceManagerProvider, mConnectionManagerProvider, mSessionManagerProvider,
        mCertificateManagerProvider, mStatusInterpreterProvider, mReceiverManagerProvider, mAlertDialogBuilderProvider, mProgressDialogProvider);
  }

  public static ConnectionPreferenceHelper provideInstance(
      Provider<Context> mContextProvider, Provider<PreferenceScreen> mLazyPreferenceScreenProvider,
      Provider<PreferenceManager> mLazyPreferenceManagerProvider,
      Provider<ConnectionManager> mConnectionManagerProvider,
      Provider<SessionManager> mSessionManagerProvider,
      Provider<CertificateManager> mCertificateManagerProvider,
      Provider<StatusInterpreter> mStatusInterpreterProvider,
      Provider<ReceiverManager> mReceiverManagerProvider,
      Provider<AlertDialog.Builder> mAlertDialogBuilderProvider, Provider<ProgressDialog> mProgressDialogProvider) {
    // The no-argument constructor leaves every injected field null, so all ten assignments below
    // must run before the helper is used.
    ConnectionPreferenceHelper instance = new ConnectionPreferenceHelper();
    ConnectionPreferenceHelper_MembersInjector.injectMContext(instance, mContextProvider.get());
    // DoubleCheck.lazy defers the provider call to the first Lazy.get() and returns that same
    // value afterwards, so the helper requests its screen at most once.
    ConnectionPreferenceHelper_MembersInjector.injectMLazyPreferenceScreen(instance, DoubleCheck.lazy(mLazyPreferenceScreenProvider));
    ConnectionPreferenceHelper_MembersInjector.injectMLazyPreferenceManager(instance, DoubleCheck.lazy(mLazyPreferenceManagerProvider));
    // These dependencies are resolved right away, once for each helper built.
    ConnectionPreferenceHelper_MembersInjector.injectMConnectionManager(instance, mConnectionManagerProvider.get());
    ConnectionPreferenceHelper_MembersInjector.injectMSessionManager(instance, mSessionManagerProvider.get());
    ConnectionPreferenceHelper_MembersInjector.injectMCertificateManager(instance, mCertificateManagerProvider.get());
    ConnectionPreferenceHelper_MembersInjector.injectMStatusInterpreter(instance, mStatusInterpreterProvider.get());
    ConnectionPreferenceHelper_MembersInjector.injectMReceiverManager(instance, mReceiverManagerProvider.get());
    // The builder and progress dialog providers are passed through uncalled, leaving the helper to
    // call get() each time it shows a prompt or runs a task.
    ConnectionPreferenceHelper_MembersInjector.injectMAlertDialogBuilderProvider(instance, mAlertDialogBuilderProvider);
    ConnectionPreferenceHelper_MembersInjector.injectMProgressDialogProvider(instance, mProgressDialogProvider);
    return instance;
  }

  /**
   * Static entry point that only captures the providers; nothing is resolved here.
   */
  public static ConnectionPreferenceHelper_Factory create(
      Provider<Context> mContextProvider, Provider<PreferenceScreen> mLazyPreferenceScreenProvider,
      Provider<PreferenceManager> mLazyPreferenceManagerProvider,
      Provider<ConnectionManager> mConnectionManagerProvider,
      Provider<SessionManager> mSessionManagerProvider,
      Provider<CertificateManager> mCertificateManagerProvider,
      Provider<StatusInterpreter> mStatusInterpreterProvider,
      Provider<ReceiverManager> mReceiverManagerProvider,
      Provider<AlertDialog.Builder> mAlertDialogBuilderProvider, Provider<ProgressDialog> mProgressDialogProvider) {
    return new ConnectionPreferenceHelper_Factory(mContextProvider,
        mLazyPreferenceScreenProvider, mLazyPreferenceManagerProvider, mConnectionManagerProvider,
        mSessionManagerProvider, mCertificateManagerProvider, mStatusInterpreterProvider, mReceiverManagerProvider, mAlertDialogBuilderProvider, mProgressDialogProvider);
  }

  /**
   * Returns a helper with no fields set; members must be injected before it is used.
   */
  public static ConnectionPreferenceHelper newConnectionPreferenceHelper() {
    return new ConnectionPreferenceHelper();
  }
}
