/*
 * Creates the AuthService by resolving the Retrofit provider on each get() and passing the result
 * to NetworkModule.provideAuthService. The provider is resolved lazily, so building this factory
 * does not construct Retrofit. Inside the app component, that Retrofit is the single cached
 * instance that all service factories share.
 */
package org.ralnonor.hackthenorth.dagger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import org.ralnonor.hackthenorth.retrofit.AuthService;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideAuthServiceFactory implements Factory<AuthService> {
  private final NetworkModule module;

  private final Provider<Retrofit> retrofitProvider;

  public NetworkModule_ProvideAuthServiceFactory(
      NetworkModule module, Provider<Retrofit> retrofitProvider) {
    assert module != null;
    this.module = module;
    assert retrofitProvider != null;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public AuthService get() {
    // A null service from the module throws NullPointerException with this message instead of
    // reaching callers.
    return Preconditions.checkNotNull(
        module.provideAuthService(retrofitProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<AuthService> create(
      NetworkModule module, Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvideAuthServiceFactory(module, retrofitProvider);
  }
}
