/*
 * Builds an EventService by passing the Retrofit instance obtained from retrofitProvider to the
 * held NetworkModule's provideEventService, once per get call and with no caching of its own.
 */
package org.ralnonor.hackthenorth.dagger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import org.ralnonor.hackthenorth.retrofit.EventService;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideEventServiceFactory implements Factory<EventService> {
  private final NetworkModule module;

  private final Provider<Retrofit> retrofitProvider;

  public NetworkModule_ProvideEventServiceFactory(
      NetworkModule module, Provider<Retrofit> retrofitProvider) {
    // With assertions disabled these checks do nothing, so a null module or provider fails only
    // when get dereferences it.
    assert module != null;
    this.module = module;
    assert retrofitProvider != null;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public EventService get() {
    // A null service is turned into a NullPointerException here instead of being handed on.
    return Preconditions.checkNotNull(
        module.provideEventService(retrofitProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<EventService> create(
      NetworkModule module, Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvideEventServiceFactory(module, retrofitProvider);
  }
}
