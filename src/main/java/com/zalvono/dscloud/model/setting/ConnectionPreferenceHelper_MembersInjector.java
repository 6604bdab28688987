/*
 * Fills the injectable fields of an existing ConnectionPreferenceHelper. injectMembers resolves
 * each of the ten providers held here and hands the result to one static setter per field; the
 * factory calls the same setters on the helpers it builds, so both paths assign fields the same
 * way. Plain dependencies are set to provider results, the screen and manager to DoubleCheck
 * lazies, and the dialog builder and progress dialog to the providers themselves.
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

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.DoubleCheck;

import javax.inject.Provider;

/**
 * Bound to one set of providers at construction; the same injector can fill any number of helpers.
 */
public final class ConnectionPreferenceHelper_MembersInjector implements MembersInjector<ConnectionPreferenceHelper> {
  private final Provider<Context> mContextProvider;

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
   * Stores providers only; no dependency is resolved until injectMembers.
   */
  public ConnectionPreferenceHelper_MembersInjector(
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
   * Static counterpart of the constructor, returned through the MembersInjector interface.
   */
  public static MembersInjector<ConnectionPreferenceHelper> create(
      Provider<Context> mContextProvider, Provider<PreferenceScreen> mLazyPreferenceScreenProvider,
      Provider<PreferenceManager> mLazyPreferenceManagerProvider,
      Provider<ConnectionManager> mConnectionManagerProvider,
      Provider<SessionManager> mSessionManagerProvider,
      Provider<CertificateManager> mCertificateManagerProvider,
      Provider<StatusInterpreter> mStatusInterpreterProvider,
      Provider<ReceiverManager> mReceiverManagerProvider,
      Provider<AlertDialog.Builder> mAlertDialogBuilderProvider,
      Provider<ProgressDialog> mProgressDialogProvider) {
    return new ConnectionPreferenceHelper_MembersInjector(mContextProvider,
        mLazyPreferenceScreenProvider, mLazyPreferenceManagerProvider, mConnectionManagerProvider,
        mSessionManagerProvider, mCertificateManagerProvider, mStatusInterpreterProvider, mReceiverManagerProvider, mAlertDialogBuilderProvider, mProgressDialogProvider);
  }

  /**
   * Overwrites every injected field of the given helper, including any set earlier, in the same
   * order the factory uses.
   */
  @Override
  public void injectMembers(ConnectionPreferenceHelper instance) {
    injectMContext(instance, mContextProvider.get());
    // Wraps the provider so the screen is not requested until the helper first calls get() on it.
    injectMLazyPreferenceScreen(instance, DoubleCheck.lazy(mLazyPreferenceScreenProvider));
    injectMLazyPreferenceManager(instance, DoubleCheck.lazy(mLazyPreferenceManagerProvider));
    injectMConnectionManager(instance, mConnectionManagerProvider.get());
    injectMSessionManager(instance, mSessionManagerProvider.get());
    injectMCertificateManager(instance, mCertificateManagerProvider.get());
    injectMStatusInterpreter(instance, mStatusInterpreterProvider.get());
    injectMReceiverManager(instance, mReceiverManagerProvider.get());
    // Passed as providers so the helper obtains a dialog on each request rather than one fixed at
    // injection.
    injectMAlertDialogBuilderProvider(instance, mAlertDialogBuilderProvider);
    injectMProgressDialogProvider(instance, mProgressDialogProvider);
  }

  /**
   * Each setter writes one package-private field directly with no checks; a null argument leaves
   * that field null.
   */
  public static void injectMContext(ConnectionPreferenceHelper instance, Context mContext) {
    instance.mContext = mContext;
  }

  /**
   * Receives the lazy already wrapped; the wrapping is done by the caller.
   */
  public static void injectMLazyPreferenceScreen(ConnectionPreferenceHelper instance,
      Lazy<PreferenceScreen> mLazyPreferenceScreen) {
    instance.mLazyPreferenceScreen = mLazyPreferenceScreen;
  }

  public static void injectMLazyPreferenceManager(ConnectionPreferenceHelper instance,
      Lazy<PreferenceManager> mLazyPreferenceManager) {
    instance.mLazyPreferenceManager = mLazyPreferenceManager;
  }

  /**
   * Read by setup, by the status click to look connections up by id, and by every summary refresh.
   */
  public static void injectMConnectionManager(ConnectionPreferenceHelper instance,
      ConnectionManager mConnectionManager) {
    instance.mConnectionManager = mConnectionManager;
  }

  /**
   * Supplies the per-connection session list that the running-connection summary is built from.
   */
  public static void injectMSessionManager(ConnectionPreferenceHelper instance,
      SessionManager mSessionManager) {
    instance.mSessionManager = mSessionManager;
  }

  /**
   * Used both to compare the stored certificate and to fetch and save the runtime one.
   */
  public static void injectMCertificateManager(ConnectionPreferenceHelper instance,
      CertificateManager mCertificateManager) {
    instance.mCertificateManager = mCertificateManager;
  }

  public static void injectMStatusInterpreter(ConnectionPreferenceHelper instance,
      StatusInterpreter mStatusInterpreter) {
    instance.mStatusInterpreter = mStatusInterpreter;
  }

  /**
   * Holds the broadcast registration that init adds and release removes.
   */
  public static void injectMReceiverManager(ConnectionPreferenceHelper instance,
      ReceiverManager mReceiverManager) {
    instance.mReceiverManager = mReceiverManager;
  }

  /**
   * Stores the provider itself; the helper calls it each time a certificate prompt is shown.
   */
  public static void injectMAlertDialogBuilderProvider(ConnectionPreferenceHelper instance,
      Provider<AlertDialog.Builder> mAlertDialogBuilderProvider) {
    instance.mAlertDialogBuilderProvider = mAlertDialogBuilderProvider;
  }

  /**
   * Stores the provider itself; pause, resume and relink each request a progress dialog from it.
   */
  public static void injectMProgressDialogProvider(ConnectionPreferenceHelper instance,
      Provider<ProgressDialog> mProgressDialogProvider) {
    instance.mProgressDialogProvider = mProgressDialogProvider;
  }
}
