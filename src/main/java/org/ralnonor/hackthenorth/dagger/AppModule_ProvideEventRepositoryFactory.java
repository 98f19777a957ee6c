/*
 * Supplies EventRepository instances to the graph by pulling a Context and an EventService from
 * their providers and passing them to AppModule.provideEventRepository. Each get() resolves both
 * providers and calls the module again, so this class keeps no instance. Single-instance behaviour
 * comes only from the DoubleCheck wrapper that DaggerAppComponent puts around it.
 */
package org.ralnonor.hackthenorth.dagger;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import org.ralnonor.hackthenorth.repository.EventRepository;
import org.ralnonor.hackthenorth.retrofit.EventService;

public final class AppModule_ProvideEventRepositoryFactory implements Factory<EventRepository> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  private final Provider<EventService> eventServiceProvider;

  public AppModule_ProvideEventRepositoryFactory(
      AppModule module,
      Provider<Context> contextProvider,
      Provider<EventService> eventServiceProvider) {
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert eventServiceProvider != null;
    this.eventServiceProvider = eventServiceProvider;
  }

  @Override
  public EventRepository get() {
    // A null from the module becomes a NullPointerException carrying this message, so callers
    // never receive null.
    return Preconditions.checkNotNull(
        module.provideEventRepository(contextProvider.get(), eventServiceProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Construction only stores references; no provider is touched until get() is called.
   */
  public static Factory<EventRepository> create(
      AppModule module,
      Provider<Context> contextProvider,
      Provider<EventService> eventServiceProvider) {
    return new AppModule_ProvideEventRepositoryFactory(
        module, contextProvider, eventServiceProvider);
  }
}
