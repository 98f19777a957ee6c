/*
 * Gives a ScheduleViewModel its EventRepository for Dagger. It stores the provider passed to
 * create or the constructor, and on each injectMembers call assigns that provider's get() result
 * to the instance's repository field. A null instance throws NullPointerException.
 */
package org.ralnonor.hackthenorth.ui.schedule;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.ralnonor.hackthenorth.repository.EventRepository;

public final class ScheduleViewModel_MembersInjector implements MembersInjector<ScheduleViewModel> {
  private final Provider<EventRepository> repositoryProvider;

  public ScheduleViewModel_MembersInjector(
      Provider<EventRepository> repositoryProvider) {
    assert repositoryProvider != null;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public void injectMembers(ScheduleViewModel instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // This runs on every call, so injecting the same instance twice asks the provider again.
    instance.repository = repositoryProvider.get();
  }

  public static MembersInjector<ScheduleViewModel> create(
      Provider<EventRepository> repositoryProvider) {
    return new ScheduleViewModel_MembersInjector(repositoryProvider);
  }
}
