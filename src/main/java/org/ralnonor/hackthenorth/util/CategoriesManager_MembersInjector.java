/*
 * Supplies a CategoriesManager instance with its PipelineService after construction, reading the
 * service from a Provider held since create or the constructor built this injector.
 */
package org.ralnonor.hackthenorth.util;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.ralnonor.hackthenorth.retrofit.PipelineService;

public final class CategoriesManager_MembersInjector implements MembersInjector<CategoriesManager> {
  private final Provider<PipelineService> pipelineServiceProvider;

  public CategoriesManager_MembersInjector(Provider<PipelineService> pipelineServiceProvider) {
    assert pipelineServiceProvider != null;
    this.pipelineServiceProvider = pipelineServiceProvider;
  }

  @Override
  public void injectMembers(CategoriesManager instance) {
    // A null target is rejected before the Provider is touched; otherwise get() runs once per call
    // and its result overwrites any existing pipelineService value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.pipelineService = pipelineServiceProvider.get();
  }

  public static MembersInjector<CategoriesManager> create(
      Provider<PipelineService> pipelineServiceProvider) {
    return new CategoriesManager_MembersInjector(pipelineServiceProvider);
  }
}
