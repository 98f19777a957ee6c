/*
 * Supplies UserService by passing the Retrofit from retrofitProvider to
 * NetworkModule.provideUserService, which wraps Retrofit.create; no service is kept here, so each
 * get builds a new proxy.
 */
package org.ralnonor.hackthenorth.dagger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import org.ralnonor.hackthenorth.retrofit.UserService;

import retrofit2.Retrofit;

/**
 * Builds UserService from the Retrofit provider, which is resolved again on every get().
 */
public final class NetworkModule_ProvideUserServiceFactory implements Factory<UserService> {
  private final NetworkModule module;

  /**
   * Stored exactly as passed in; whether every get sees the same Retrofit depends only on this
   * provider.
   */
  private final Provider<Retrofit> retrofitProvider;

  public NetworkModule_ProvideUserServiceFactory(
      NetworkModule module, Provider<Retrofit> retrofitProvider) {
    assert module != null;
    this.module = module;
    assert retrofitProvider != null;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public UserService get() {
    // A null service from provideUserService throws NullPointerException here.
    return Preconditions.checkNotNull(
        module.provideUserService(retrofitProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static alternative to the constructor, with the same arguments and result.
   */
  public static Factory<UserService> create(
      NetworkModule module, Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvideUserServiceFactory(module, retrofitProvider);
  }
}
