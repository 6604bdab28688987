/*
 * Dagger factory for UserDataGenerator, which has no dependencies. create always returns one
 * shared factory object, but each get() builds a new UserDataGenerator.
 */
package com.zalvono.dscloud.model.data;

import dagger.internal.Factory;

public final class UserDataGenerator_Factory implements Factory<UserDataGenerator> {
  /**
   * The factory holds no state, so a single object can serve every caller.
   */
  private static final UserDataGenerator_Factory INSTANCE = new UserDataGenerator_Factory();

  @Override
  public UserDataGenerator get() {
    return provideInstance();
  }

  public static UserDataGenerator provideInstance() {
    return new UserDataGenerator();
  }

  public static UserDataGenerator_Factory create() {
    return INSTANCE;
  }

  public static UserDataGenerator newUserDataGenerator() {
    return new UserDataGenerator();
  }
}
