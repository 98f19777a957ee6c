/*
 * Sets the repository field of an existing FaqViewModel from an EventRepository provider, which is
 * queried anew on each injectMembers call.
 */
package org.ralnonor.hackthenorth.ui.faq;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.ralnonor.hackthenorth.repository.EventRepository;

public final class FaqViewModel_MembersInjector implements MembersInjector<FaqViewModel> {
  private final Provider<EventRepository> repositoryProvider;

  public FaqViewModel_MembersInjector(Provider<EventRepository> repositoryProvider) {
    assert repositoryProvider != null;
    this.repositoryProvider = repositoryProvider;
  }

  public static MembersInjector<FaqViewModel> create(
      Provider<EventRepository> repositoryProvider) {
    return new FaqViewModel_MembersInjector(repositoryProvider);
  }

  @Override
  public void injectMembers(FaqViewModel instance) {
    // A null target is rejected with its own NullPointerException before the provider is touched,
    // so no repository is fetched for it.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.repository = repositoryProvider.get();
  }
}
