/*
 * Dagger factory that builds a UserDataAssistant and injects five dependencies through its
 * setters. FirebaseAnalytics, UserDataGenerator and UserDataManager are resolved when the
 * assistant is built. The connection and session managers are passed as providers, so resolving
 * them is left to the assistant. create only wraps the providers, and newUserDataAssistant
 * constructs with no injection at all.
 */
package com.zalvono.dscloud.model.data;

import com.google.firebase.analytics.FirebaseAnalytics;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UserDataAssistant_Factory implements Factory<UserDataAssistant> {
  private final Provider<FirebaseAnalytics> firebaseAnalyticsProvider;

  private final Provider<UserDataGenerator> userDataGeneratorProvider;

  private final Provider<ConnectionManager> connectionManagerProvider;

  private final Provider<SessionManager> sessionManagerProvider;

  private final Provider<UserDataManager> userDataManagerProvider;

  public UserDataAssistant_Factory(
      Provider<FirebaseAnalytics> firebaseAnalyticsProvider,
      Provider<UserDataGenerator> userDataGeneratorProvider,
      Provider<ConnectionManager> connectionManagerProvider,
      Provider<SessionManager> sessionManagerProvider,
      Provider<UserDataManager> userDataManagerProvider) {
    this.firebaseAnalyticsProvider = firebaseAnalyticsProvider;
    this.userDataGeneratorProvider = userDataGeneratorProvider;
    this.connectionManagerProvider = connectionManagerProvider;
    this.sessionManagerProvider = sessionManagerProvider;
    this.userDataManagerProvider = userDataManagerProvider;
  }

  @Override
  public UserDataAssistant get() {
    // Every get() builds a new assistant and pulls values again from the three resolved providers.
    return provideInstance(
        firebaseAnalyticsProvider,
        userDataGeneratorProvider,
        connectionManagerProvider,
        sessionManagerProvider,
        userDataManagerProvider);
  }

  public static UserDataAssistant provideInstance(
      Provider<FirebaseAnalytics> firebaseAnalyticsProvider,
      Provider<UserDataGenerator> userDataGeneratorProvider,
      Provider<ConnectionManager> connectionManagerProvider,
      Provider<SessionManager> sessionManagerProvider,
      Provider<UserDataManager> userDataManagerProvider) {
    // Dependencies are set one by one after construction, so none of them is available inside the
    // constructor.
    UserDataAssistant instance = new UserDataAssistant();
    UserDataAssistant_MembersInjector.injectSetMFirebaseAnalytics(
        instance, firebaseAnalyticsProvider.get());
    UserDataAssistant_MembersInjector.injectSetMUserDataGenerator(
        instance, userDataGeneratorProvider.get());
    // The provider itself is handed over, so this call creates no ConnectionManager.
    UserDataAssistant_MembersInjector.injectSetMConnectionManagerProvider(
        instance, connectionManagerProvider);
    // Like the connection manager, this is passed as a provider, so obtaining the session manager
    // is left to the assistant.
    UserDataAssistant_MembersInjector.injectSetMSessionManagerProvider(
        instance, sessionManagerProvider);
    // UserDataManager is resolved last, after the two providers are set.
    UserDataAssistant_MembersInjector.injectSetMUserDataManager(
        instance, userDataManagerProvider.get());
    return instance;
  }

  public static UserDataAssistant_Factory create(
      Provider<FirebaseAnalytics> firebaseAnalyticsProvider,
      Provider<UserDataGenerator> userDataGeneratorProvider,
      Provider<ConnectionManager> connectionManagerProvider,
      Provider<SessionManager> sessionManagerProvider,
      Provider<UserDataManager> userDataManagerProvider) {
    // Only keeps the providers. No dependency is resolved until get() is called.
    return new UserDataAssistant_Factory(
        firebaseAnalyticsProvider,
        userDataGeneratorProvider,
        connectionManagerProvider,
        sessionManagerProvider,
        userDataManagerProvider);
  }

  /**
   * Returns an assistant whose setters have not been called, so every injected dependency is still
   * unset.
   */
  public static UserDataAssistant newUserDataAssistant() {
    return new UserDataAssistant();
  }
}
