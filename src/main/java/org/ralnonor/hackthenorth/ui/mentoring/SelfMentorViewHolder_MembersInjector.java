/*
 * Sets a SelfMentorViewHolder's eventRepository and userRepository from two providers on each
 * injectMembers call, so injecting one holder twice overwrites both fields with whatever the
 * providers then return.
 */
package org.ralnonor.hackthenorth.ui.mentoring;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.ralnonor.hackthenorth.repository.EventRepository;
import org.ralnonor.hackthenorth.repository.UserRepository;

public final class SelfMentorViewHolder_MembersInjector implements MembersInjector<SelfMentorViewHolder> {
  private final Provider<EventRepository> eventRepositoryProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  public SelfMentorViewHolder_MembersInjector(
      Provider<EventRepository> eventRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider) {
    assert eventRepositoryProvider != null;
    this.eventRepositoryProvider = eventRepositoryProvider;
    assert userRepositoryProvider != null;
    this.userRepositoryProvider = userRepositoryProvider;
  }

  @Override
  public void injectMembers(SelfMentorViewHolder instance) {
    // A null holder throws NullPointerException with the shown message before either provider is
    // asked.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // If the event provider throws, userRepository is left unassigned, since the assignments run
    // in order.
    instance.eventRepository = eventRepositoryProvider.get();
    instance.userRepository = userRepositoryProvider.get();
  }

  public static MembersInjector<SelfMentorViewHolder> create(
      Provider<EventRepository> eventRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider) {
    return new SelfMentorViewHolder_MembersInjector(eventRepositoryProvider, userRepositoryProvider);
  }
}
