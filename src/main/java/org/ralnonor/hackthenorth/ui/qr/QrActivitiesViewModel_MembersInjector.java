/*
 * Fills the context and eventRepository fields of a QrActivitiesViewModel for Dagger. The two
 * providers are stored once, through create or the constructor. Each injectMembers call reads one
 * value from each provider, context first, into the instance it is given. A null instance throws
 * NullPointerException before either provider is asked.
 */
package org.ralnonor.hackthenorth.ui.qr;

import android.content.Context;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.ralnonor.hackthenorth.repository.EventRepository;

public final class QrActivitiesViewModel_MembersInjector implements MembersInjector<QrActivitiesViewModel> {
  private final Provider<Context> contextProvider;

  private final Provider<EventRepository> eventRepositoryProvider;

  public QrActivitiesViewModel_MembersInjector(
      Provider<Context> contextProvider,
      Provider<EventRepository> eventRepositoryProvider) {
    // These asserts run only with assertions enabled; without them a null provider is stored and
    // first fails when injectMembers calls get().
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert eventRepositoryProvider != null;
    this.eventRepositoryProvider = eventRepositoryProvider;
  }

  @Override
  public void injectMembers(QrActivitiesViewModel instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.context = contextProvider.get();
    instance.eventRepository = eventRepositoryProvider.get();
  }

  public static MembersInjector<QrActivitiesViewModel> create(
      Provider<Context> contextProvider,
      Provider<EventRepository> eventRepositoryProvider) {
    return new QrActivitiesViewModel_MembersInjector(contextProvider, eventRepositoryProvider);
  }
}
