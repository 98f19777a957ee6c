/*
 * Supplies MentoringRepository instances by resolving the Context, PipelineService and
 * ClaimService providers and handing them to AppModule.provideMentoringRepository. The factory
 * keeps no result, so every get() goes through the module again unless the factory is wrapped, as
 * DaggerAppComponent does with DoubleCheck.
 */
package org.ralnonor.hackthenorth.dagger;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import org.ralnonor.hackthenorth.repository.MentoringRepository;
import org.ralnonor.hackthenorth.retrofit.ClaimService;
import org.ralnonor.hackthenorth.retrofit.PipelineService;

public final class AppModule_ProvideMentoringRepositoryFactory
    implements Factory<MentoringRepository> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  private final Provider<PipelineService> pipelineServiceProvider;

  private final Provider<ClaimService> claimServiceProvider;

  public AppModule_ProvideMentoringRepositoryFactory(
      AppModule module,
      Provider<Context> contextProvider,
      Provider<PipelineService> pipelineServiceProvider,
      Provider<ClaimService> claimServiceProvider) {
    // Java asserts run only when assertions are enabled; otherwise a null provider is stored
    // silently and fails later at get().
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert pipelineServiceProvider != null;
    this.pipelineServiceProvider = pipelineServiceProvider;
    assert claimServiceProvider != null;
    this.claimServiceProvider = claimServiceProvider;
  }

  @Override
  public MentoringRepository get() {
    // Providers are resolved in argument order: context first, then pipeline service, then claim
    // service. A null repository throws NullPointerException with the message below.
    return Preconditions.checkNotNull(
        module.provideMentoringRepository(
            contextProvider.get(), pipelineServiceProvider.get(), claimServiceProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * The app component calls this during initialize(), passing the same Context provider that the
   * user and event repositories share.
   */
  public static Factory<MentoringRepository> create(
      AppModule module,
      Provider<Context> contextProvider,
      Provider<PipelineService> pipelineServiceProvider,
      Provider<ClaimService> claimServiceProvider) {
    return new AppModule_ProvideMentoringRepositoryFactory(
        module, contextProvider, pipelineServiceProvider, claimServiceProvider);
  }
}
