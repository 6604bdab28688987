/*
 * Injects the same five dependencies into an existing UserDataAssistant through its setters, in
 * the same order the factory uses. Each injectMembers call takes values from three providers and
 * passes the connection and session providers on unresolved. The static inject methods are the
 * single steps, and the factory's provideInstance calls them too.
 */
package com.zalvono.dscloud.model.data;

import com.google.firebase.analytics.FirebaseAnalytics;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UserDataAssistant_MembersInjector
    implements MembersInjector<UserDataAssistant> {
  /**
   * The providers are only read when injectMembers runs, not when this injector is created.
   */
  private final Provider<FirebaseAnalytics> firebaseAnalyticsProvider;

  private final Provider<UserDataGenerator> userDataGeneratorProvider;

  private final Provider<ConnectionManager> connectionManagerProvider;

  private final Provider<SessionManager> sessionManagerProvider;

  private final Provider<UserDataManager> userDataManagerProvider;

  public UserDataAssistant_MembersInjector(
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

  public static MembersInjector<UserDataAssistant> create(
      Provider<FirebaseAnalytics> firebaseAnalyticsProvider,
      Provider<UserDataGenerator> userDataGeneratorProvider,
      Provider<ConnectionManager> connectionManagerProvider,
      Provider<SessionManager> sessionManagerProvider,
      Provider<UserDataManager> userDataManagerProvider) {
    // Keeps the providers. Nothing is resolved until injectMembers is called.
    return new UserDataAssistant_MembersInjector(
        firebaseAnalyticsProvider,
        userDataGeneratorProvider,
        connectionManagerProvider,
        sessionManagerProvider,
        userDataManagerProvider);
  }

  @Override
  public void injectMembers(UserDataAssistant instance) {
    // Calling injectMembers again pulls new values and overwrites the earlier ones through the
    // setters.
    injectSetMFirebaseAnalytics(instance, firebaseAnalyticsProvider.get());
    injectSetMUserDataGenerator(instance, userDataGeneratorProvider.get());
    // Only the provider is stored, so no ConnectionManager is obtained while injecting.
    injectSetMConnectionManagerProvider(instance, connectionManagerProvider);
    // Like the connection manager, the session manager is passed as a provider and is not resolved
    // here.
    injectSetMSessionManagerProvider(instance, sessionManagerProvider);
    injectSetMUserDataManager(instance, userDataManagerProvider.get());
  }

  public static void injectSetMFirebaseAnalytics(
      UserDataAssistant instance, FirebaseAnalytics firebaseAnalytics) {
    // Injection goes through the setter, so setMFirebaseAnalytics must keep this name and stay
    // visible to this package.
    instance.setMFirebaseAnalytics(firebaseAnalytics);
  }

  public static void injectSetMUserDataGenerator(
      UserDataAssistant instance, UserDataGenerator userDataGenerator) {
    // As with the other setters, the value goes through the setter rather than a direct field
    // write.
    instance.setMUserDataGenerator(userDataGenerator);
  }

  public static void injectSetMConnectionManagerProvider(
      UserDataAssistant instance, Provider<ConnectionManager> connectionManagerProvider) {
    // Takes the Provider type, not a ConnectionManager, so the setter's parameter must stay a
    // Provider.
    instance.setMConnectionManagerProvider(connectionManagerProvider);
  }

  public static void injectSetMSessionManagerProvider(
      UserDataAssistant instance, Provider<SessionManager> sessionManagerProvider) {
    // Takes the Provider type, not a SessionManager, so the setter's parameter must stay a
    // Provider.
    instance.setMSessionManagerProvider(sessionManagerProvider);
  }

  public static void injectSetMUserDataManager(
      UserDataAssistant instance, UserDataManager userDataManager) {
    // This is the last step, so the UserDataManager is set after the other four dependencies.
    instance.setMUserDataManager(userDataManager);
  }
}
