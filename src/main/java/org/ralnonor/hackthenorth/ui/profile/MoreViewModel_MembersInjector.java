/*
 * Fills MoreViewModel's userRepository field for Dagger. create and the constructor keep the
 * provider, and each injectMembers call assigns the result of its get() to the given instance,
 * throwing NullPointerException first when that instance is null.
 */
package org.ralnonor.hackthenorth.ui.profile;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.ralnonor.hackthenorth.repository.UserRepository;

public final class MoreViewModel_MembersInjector implements MembersInjector<MoreViewModel> {
  private final Provider<UserRepository> userRepositoryProvider;

  public MoreViewModel_MembersInjector(
      Provider<UserRepository> userRepositoryProvider) {
    // This check runs only when the JVM has assertions enabled; otherwise a null provider is
    // stored and fails at the first get().
    assert userRepositoryProvider != null;
    this.userRepositoryProvider = userRepositoryProvider;
  }

  @Override
  public void injectMembers(MoreViewModel instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.userRepository = userRepositoryProvider.get();
  }

  public static MembersInjector<MoreViewModel> create(
      Provider<UserRepository> userRepositoryProvider) {
    return new MoreViewModel_MembersInjector(userRepositoryProvider);
  }
}
