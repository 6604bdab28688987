/*
 * Fills the three dependency fields of a FolderStatusActivity from providers that are held since
 * construction. injectMembers asks each provider for one value per call, in the order session
 * manager, status interpreter, receiver manager. It hands each value to a static setter that
 * writes the activity field directly, and those setters can also be called alone to set one field.
 */
package com.zalvono.dscloud.activities;

import com.zalvono.dscloud.model.data.SessionManager;
import com.zalvono.dscloud.model.data.StatusInterpreter;
import com.zalvono.dscloud.util.ReceiverManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FolderStatusActivity_MembersInjector implements MembersInjector<FolderStatusActivity> {
  private final Provider<SessionManager> mSessionManagerProvider;

  private final Provider<StatusInterpreter> mStatusInterpreterProvider;

  private final Provider<ReceiverManager> mReceiverManagerProvider;

  public FolderStatusActivity_MembersInjector(Provider<SessionManager> mSessionManagerProvider,
      Provider<StatusInterpreter> mStatusInterpreterProvider,
      Provider<ReceiverManager> mReceiverManagerProvider) {
    this.mSessionManagerProvider = mSessionManagerProvider;
    this.mStatusInterpreterProvider = mStatusInterpreterProvider;
    this.mReceiverManagerProvider = mReceiverManagerProvider;
  }

  public static MembersInjector<FolderStatusActivity> create(
      Provider<SessionManager> mSessionManagerProvider,
      Provider<StatusInterpreter> mStatusInterpreterProvider,
      Provider<ReceiverManager> mReceiverManagerProvider) {
    return new FolderStatusActivity_MembersInjector(
        mSessionManagerProvider, mStatusInterpreterProvider, mReceiverManagerProvider);
  }

  @Override
  public void injectMembers(FolderStatusActivity instance) {
    // Every call to injectMembers takes a new get() from each provider, so whether two activities
    // share one instance depends on how the provider is bound, not on this class.
    injectMSessionManager(instance, mSessionManagerProvider.get());
    injectMStatusInterpreter(instance, mStatusInterpreterProvider.get());
    injectMReceiverManager(instance, mReceiverManagerProvider.get());
  }

  public static void injectMSessionManager(
      FolderStatusActivity instance, SessionManager mSessionManager) {
    // The write is direct with no check, so a null from the provider is stored as is, and the
    // activity field must stay visible from this package.
    instance.mSessionManager = mSessionManager;
  }

  public static void injectMStatusInterpreter(
      FolderStatusActivity instance, StatusInterpreter mStatusInterpreter) {
    instance.mStatusInterpreter = mStatusInterpreter;
  }

  public static void injectMReceiverManager(
      FolderStatusActivity instance, ReceiverManager mReceiverManager) {
    instance.mReceiverManager = mReceiverManager;
  }
}
