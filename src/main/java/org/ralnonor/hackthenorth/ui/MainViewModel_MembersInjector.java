/*
 * Fills the userRepository and pipelineService fields of an already built MainViewModel from two
 * providers captured at construction. Every injectMembers call pulls fresh values from those
 * providers, so injecting the same instance twice overwrites both fields.
 */
package org.ralnonor.hackthenorth.ui;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.ralnonor.hackthenorth.repository.UserRepository;
import org.ralnonor.hackthenorth.retrofit.PipelineService;

public final class MainViewModel_MembersInjector implements MembersInjector<MainViewModel> {
  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<PipelineService> pipelineServiceProvider;

  public MainViewModel_MembersInjector(
      Provider<UserRepository> userRepositoryProvider,
      Provider<PipelineService> pipelineServiceProvider) {
    assert userRepositoryProvider != null;
    this.userRepositoryProvider = userRepositoryProvider;
    assert pipelineServiceProvider != null;
    this.pipelineServiceProvider = pipelineServiceProvider;
  }

  public static MembersInjector<MainViewModel> create(
      Provider<UserRepository> userRepositoryProvider,
      Provider<PipelineService> pipelineServiceProvider) {
    return new MainViewModel_MembersInjector(userRepositoryProvider, pipelineServiceProvider);
  }

  @Override
  public void injectMembers(MainViewModel instance) {
    // A null target fails at once with an explicit message instead of on the first field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The repository is assigned before the pipeline service. If the second provider throws, the
    // repository field stays set.
    instance.userRepository = userRepositoryProvider.get();
    instance.pipelineService = pipelineServiceProvider.get();
  }
}
