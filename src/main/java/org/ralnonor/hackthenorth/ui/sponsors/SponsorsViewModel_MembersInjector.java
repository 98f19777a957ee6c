/*
 * Sets the repository field of an already-built SponsorsViewModel from an EventRepository
 * Provider, which the create factory wraps in a new injector.
 */
package org.ralnonor.hackthenorth.ui.sponsors;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.ralnonor.hackthenorth.repository.EventRepository;

public final class SponsorsViewModel_MembersInjector implements MembersInjector<SponsorsViewModel> {
  private final Provider<EventRepository> repositoryProvider;

  public SponsorsViewModel_MembersInjector(Provider<EventRepository> repositoryProvider) {
    assert repositoryProvider != null;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public void injectMembers(SponsorsViewModel instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each call asks the Provider again, so whether view models share one repository depends on
    // the Provider; the field must stay visible to this package.
    instance.repository = repositoryProvider.get();
  }

  public static MembersInjector<SponsorsViewModel> create(
      Provider<EventRepository> repositoryProvider) {
    return new SponsorsViewModel_MembersInjector(repositoryProvider);
  }
}
