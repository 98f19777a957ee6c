/*
 * Fills ViewRequestFragment with a MentoringRepository, a UserService and a ViewRequestViewModel.
 * RequestComponent injects this fragment, taking the first two from AppComponent's provision
 * methods and the view model from RequestModule, built for that component's requestId.
 */
package org.ralnonor.hackthenorth.ui.mentoring.view;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.ralnonor.hackthenorth.repository.MentoringRepository;
import org.ralnonor.hackthenorth.retrofit.UserService;

public final class ViewRequestFragment_MembersInjector implements MembersInjector<ViewRequestFragment> {
  private final Provider<MentoringRepository> repositoryProvider;

  private final Provider<UserService> userServiceProvider;

  private final Provider<ViewRequestViewModel> viewModelProvider;

  public ViewRequestFragment_MembersInjector(
      Provider<MentoringRepository> repositoryProvider,
      Provider<UserService> userServiceProvider,
      Provider<ViewRequestViewModel> viewModelProvider) {
    assert repositoryProvider != null;
    this.repositoryProvider = repositoryProvider;
    assert userServiceProvider != null;
    this.userServiceProvider = userServiceProvider;
    assert viewModelProvider != null;
    this.viewModelProvider = viewModelProvider;
  }

  @Override
  public void injectMembers(ViewRequestFragment instance) {
    // A null fragment throws before any provider runs.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.repository = repositoryProvider.get();
    instance.userService = userServiceProvider.get();
    // RequestModule's binding is unscoped, so each injectMembers call stores a new
    // ViewRequestViewModel, replacing any earlier one along with its state.
    instance.viewModel = viewModelProvider.get();
  }

  public static MembersInjector<ViewRequestFragment> create(
      Provider<MentoringRepository> repositoryProvider,
      Provider<UserService> userServiceProvider,
      Provider<ViewRequestViewModel> viewModelProvider) {
    return new ViewRequestFragment_MembersInjector(repositoryProvider, userServiceProvider, viewModelProvider);
  }
}
