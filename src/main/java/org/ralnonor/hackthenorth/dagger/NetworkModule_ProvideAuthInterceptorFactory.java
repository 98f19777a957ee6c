/*
 * Produces an AuthInterceptor by calling NetworkModule.provideAuthInterceptor on every get() and
 * rejecting a null result. Caching happens only through the DoubleCheck wrapper that the app
 * component puts around it.
 */
package org.ralnonor.hackthenorth.dagger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import org.ralnonor.hackthenorth.util.AuthInterceptor;

public final class NetworkModule_ProvideAuthInterceptorFactory
    implements Factory<AuthInterceptor> {
  private final NetworkModule module;

  public NetworkModule_ProvideAuthInterceptorFactory(NetworkModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public AuthInterceptor get() {
    return Preconditions.checkNotNull(
        module.provideAuthInterceptor(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<AuthInterceptor> create(NetworkModule module) {
    return new NetworkModule_ProvideAuthInterceptorFactory(module);
  }
}
