/*
 * Supplies UserRepository instances by resolving the Context, AuthService, UserService and
 * AuthInterceptor providers and passing them to AppModule.provideUserRepository. It stores only
 * the module and the providers, and every get() repeats the module call. DaggerAppComponent wraps
 * this factory in DoubleCheck so that one repository is kept per component.
 */
package org.ralnonor.hackthenorth.dagger;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import org.ralnonor.hackthenorth.repository.UserRepository;
import org.ralnonor.hackthenorth.retrofit.AuthService;
import org.ralnonor.hackthenorth.retrofit.UserService;
import org.ralnonor.hackthenorth.util.AuthInterceptor;

public final class AppModule_ProvideUserRepositoryFactory implements Factory<UserRepository> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  private final Provider<AuthService> authServiceProvider;

  private final Provider<UserService> userServiceProvider;

  /**
   * In the app component this is the same cached interceptor that is installed into the
   * OkHttpClient, so the repository and the HTTP client hold one object.
   */
  private final Provider<AuthInterceptor> interceptorProvider;

  public AppModule_ProvideUserRepositoryFactory(
      AppModule module,
      Provider<Context> contextProvider,
      Provider<AuthService> authServiceProvider,
      Provider<UserService> userServiceProvider,
      Provider<AuthInterceptor> interceptorProvider) {
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert authServiceProvider != null;
    this.authServiceProvider = authServiceProvider;
    assert userServiceProvider != null;
    this.userServiceProvider = userServiceProvider;
    assert interceptorProvider != null;
    this.interceptorProvider = interceptorProvider;
  }

  @Override
  public UserRepository get() {
    // Arguments are evaluated left to right, so resolving AuthService may first build Retrofit and
    // the HTTP client, which UserService then reuses from the cache. A null from the module throws
    // NullPointerException.
    return Preconditions.checkNotNull(
        module.provideUserRepository(
            contextProvider.get(),
            authServiceProvider.get(),
            userServiceProvider.get(),
            interceptorProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<UserRepository> create(
      AppModule module,
      Provider<Context> contextProvider,
      Provider<AuthService> authServiceProvider,
      Provider<UserService> userServiceProvider,
      Provider<AuthInterceptor> interceptorProvider) {
    return new AppModule_ProvideUserRepositoryFactory(
        module, contextProvider, authServiceProvider, userServiceProvider, interceptorProvider);
  }
}
