/*
 * Builds an OkHttpClient by fetching an HttpLoggingInterceptor and an AuthInterceptor from their
 * providers and passing both to the held NetworkModule's provideHttpClient. Each get call fetches
 * both interceptors again and asks the module for a new client. Whether clients or interceptors
 * are shared therefore depends on the providers given to create.
 */
package org.ralnonor.hackthenorth.dagger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import org.ralnonor.hackthenorth.util.AuthInterceptor;

public final class NetworkModule_ProvideHttpClientFactory implements Factory<OkHttpClient> {
  private final NetworkModule module;

  private final Provider<HttpLoggingInterceptor> loggingInterceptorProvider;

  private final Provider<AuthInterceptor> authInterceptorProvider;

  public NetworkModule_ProvideHttpClientFactory(
      NetworkModule module,
      Provider<HttpLoggingInterceptor> loggingInterceptorProvider,
      Provider<AuthInterceptor> authInterceptorProvider) {
    // These asserts are skipped unless assertions are enabled, so null providers are otherwise
    // caught only in get.
    assert module != null;
    this.module = module;
    assert loggingInterceptorProvider != null;
    this.loggingInterceptorProvider = loggingInterceptorProvider;
    assert authInterceptorProvider != null;
    this.authInterceptorProvider = authInterceptorProvider;
  }

  @Override
  public OkHttpClient get() {
    // The logging interceptor is fetched before the auth interceptor, and a null client from the
    // module becomes a NullPointerException with this message.
    return Preconditions.checkNotNull(
        module.provideHttpClient(loggingInterceptorProvider.get(), authInterceptorProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<OkHttpClient> create(
      NetworkModule module,
      Provider<HttpLoggingInterceptor> loggingInterceptorProvider,
      Provider<AuthInterceptor> authInterceptorProvider) {
    return new NetworkModule_ProvideHttpClientFactory(
        module, loggingInterceptorProvider, authInterceptorProvider);
  }
}
