/*
 * Fills MentoringViewModel's eventRepository, mentoringRepository and userRepository fields from
 * three providers held since construction. Each injectMembers call asks every provider again and
 * overwrites all three fields, so a second injection replaces what the first set.
 */
package org.ralnonor.hackthenorth.ui.mentoring;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.ralnonor.hackthenorth.repository.EventRepository;
import org.ralnonor.hackthenorth.repository.MentoringRepository;
import org.ralnonor.hackthenorth.repository.UserRepository;

public final class MentoringViewModel_MembersInjector implements MembersInjector<MentoringViewModel> {
  private final Provider<EventRepository> eventRepositoryProvider;

  private final Provider<MentoringRepository> mentoringRepositoryProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  public MentoringViewModel_MembersInjector(
      Provider<EventRepository> eventRepositoryProvider,
      Provider<MentoringRepository> mentoringRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider) {
    assert eventRepositoryProvider != null;
    this.eventRepositoryProvider = eventRepositoryProvider;
    assert mentoringRepositoryProvider != null;
    this.mentoringRepositoryProvider = mentoringRepositoryProvider;
    assert userRepositoryProvider != null;
    this.userRepositoryProvider = userRepositoryProvider;
  }

  @Override
  public void injectMembers(MentoringViewModel instance) {
    // The null check comes before any provider is asked, so a null view model makes no repository
    // be requested.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are set in the order event, mentoring, user; if a provider throws, the fields before
    // it stay assigned and those after stay unset.
    instance.eventRepository = eventRepositoryProvider.get();
    instance.mentoringRepository = mentoringRepositoryProvider.get();
    instance.userRepository = userRepositoryProvider.get();
  }

  public static MembersInjector<MentoringViewModel> create(
      Provider<EventRepository> eventRepositoryProvider,
      Provider<MentoringRepository> mentoringRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider) {
    return new MentoringViewModel_MembersInjector(eventRepositoryProvider, mentoringRepositoryProvider, userRepositoryProvider);
  }
}
