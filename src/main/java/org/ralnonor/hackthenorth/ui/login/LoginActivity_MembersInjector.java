/*
 * Sets LoginActivity's repository field from the UserRepository provider on each injectMembers
 * call. A null activity throws NullPointerException before the provider is asked, and the field is
 * written directly, so it must stay visible to this class's package.
 */
package org.ralnonor.hackthenorth.ui.login;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.ralnonor.hackthenorth.repository.UserRepository;

public final class LoginActivity_MembersInjector implements MembersInjector<LoginActivity> {
  private final Provider<UserRepository> repositoryProvider;

  public LoginActivity_MembersInjector(
      Provider<UserRepository> repositoryProvider) {
    assert repositoryProvider != null;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public void injectMembers(LoginActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.repository = repositoryProvider.get();
  }

  public static MembersInjector<LoginActivity> create(
      Provider<UserRepository> repositoryProvider) {
    return new LoginActivity_MembersInjector(repositoryProvider);
  }
}
