/*
 * Fills SubmitRequestFragment's repository field with a MentoringRepository and its userRepository
 * field with a UserRepository, asking both providers on every injectMembers call.
 */
package org.ralnonor.hackthenorth.ui.mentoring.submit;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.ralnonor.hackthenorth.repository.MentoringRepository;
import org.ralnonor.hackthenorth.repository.UserRepository;

public final class SubmitRequestFragment_MembersInjector implements MembersInjector<SubmitRequestFragment> {
  private final Provider<MentoringRepository> repositoryProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  public SubmitRequestFragment_MembersInjector(
      Provider<MentoringRepository> repositoryProvider,
      Provider<UserRepository> userRepositoryProvider) {
    assert repositoryProvider != null;
    this.repositoryProvider = repositoryProvider;
    assert userRepositoryProvider != null;
    this.userRepositoryProvider = userRepositoryProvider;
  }

  @Override
  public void injectMembers(SubmitRequestFragment instance) {
    // Null is rejected with NullPointerException before either provider is asked.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The field named repository takes the MentoringRepository, not the UserRepository; the two
    // are assigned in that order, so a throwing mentoring provider leaves userRepository unset.
    instance.repository = repositoryProvider.get();
    instance.userRepository = userRepositoryProvider.get();
  }

  public static MembersInjector<SubmitRequestFragment> create(
      Provider<MentoringRepository> repositoryProvider,
      Provider<UserRepository> userRepositoryProvider) {
    return new SubmitRequestFragment_MembersInjector(repositoryProvider, userRepositoryProvider);
  }
}
