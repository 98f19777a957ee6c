/*
 * Hands a QrScannerViewModel its Context and PipelineService for Dagger. create and the
 * constructor keep one provider per field. Every injectMembers call takes a value from each
 * provider, context before pipelineService, and assigns it to the instance. Passing null throws
 * NullPointerException and leaves both providers unasked.
 */
package org.ralnonor.hackthenorth.ui.qr;

import android.content.Context;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.ralnonor.hackthenorth.retrofit.PipelineService;

public final class QrScannerViewModel_MembersInjector implements MembersInjector<QrScannerViewModel> {
  private final Provider<Context> contextProvider;

  private final Provider<PipelineService> pipelineServiceProvider;

  public QrScannerViewModel_MembersInjector(
      Provider<Context> contextProvider,
      Provider<PipelineService> pipelineServiceProvider) {
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert pipelineServiceProvider != null;
    this.pipelineServiceProvider = pipelineServiceProvider;
  }

  @Override
  public void injectMembers(QrScannerViewModel instance) {
    // The null check comes before any get(), so a null target causes no provider call.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.context = contextProvider.get();
    instance.pipelineService = pipelineServiceProvider.get();
  }

  public static MembersInjector<QrScannerViewModel> create(
      Provider<Context> contextProvider,
      Provider<PipelineService> pipelineServiceProvider) {
    return new QrScannerViewModel_MembersInjector(contextProvider, pipelineServiceProvider);
  }
}
