/*
 * Fills the repository field of an existing UpdatesViewModel with an EventRepository obtained from
 * a Provider; create builds the injector around that Provider.
 */
package org.ralnonor.hackthenorth.ui.updates;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.ralnonor.hackthenorth.repository.EventRepository;

public final class UpdatesViewModel_MembersInjector implements MembersInjector<UpdatesViewModel> {
  private final Provider<EventRepository> repositoryProvider;

  public UpdatesViewModel_MembersInjector(Provider<EventRepository> repositoryProvider) {
    // This check runs only with JVM assertions enabled; otherwise a null Provider is stored and
    // surfaces as a NullPointerException at get().
    assert repositoryProvider != null;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public void injectMembers(UpdatesViewModel instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.repository = repositoryProvider.get();
  }

  public static MembersInjector<UpdatesViewModel> create(
      Provider<EventRepository> repositoryProvider) {
    return new UpdatesViewModel_MembersInjector(repositoryProvider);
  }
}
