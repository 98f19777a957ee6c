/*
 * Sets ViewRequestViewModel's mentorRepository, which holds a MentoringRepository, and its
 * userRepository from two providers. Dagger does not member-inject the view model that
 * RequestModule's @Provides method returns, so these fields are filled through a call such as
 * AppComponent's inject for this type.
 */
package org.ralnonor.hackthenorth.ui.mentoring.view;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.ralnonor.hackthenorth.repository.MentoringRepository;
import org.ralnonor.hackthenorth.repository.UserRepository;

public final class ViewRequestViewModel_MembersInjector implements MembersInjector<ViewRequestViewModel> {
  private final Provider<MentoringRepository> mentorRepositoryProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  public ViewRequestViewModel_MembersInjector(
      Provider<MentoringRepository> mentorRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider) {
    assert mentorRepositoryProvider != null;
    this.mentorRepositoryProvider = mentorRepositoryProvider;
    assert userRepositoryProvider != null;
    this.userRepositoryProvider = userRepositoryProvider;
  }

  @Override
  public void injectMembers(ViewRequestViewModel instance) {
    // A null view model throws NullPointerException before either provider is asked.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Both fields are overwritten on each call, mentor first.
    instance.mentorRepository = mentorRepositoryProvider.get();
    instance.userRepository = userRepositoryProvider.get();
  }

  public static MembersInjector<ViewRequestViewModel> create(
      Provider<MentoringRepository> mentorRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider) {
    return new ViewRequestViewModel_MembersInjector(mentorRepositoryProvider, userRepositoryProvider);
  }
}
