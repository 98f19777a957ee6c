/*
 * Builds a smaller graph for ViewRequestFragment on top of an existing AppComponent.
 * MentoringRepository and UserService are borrowed through the parent's provision methods, while
 * the view model comes from RequestModule and is cached per component. The Builder requires both
 * the RequestModule and the parent AppComponent. inject() then passes all three providers to the
 * fragment's members injector.
 */
package org.ralnonor.hackthenorth.dagger;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import org.ralnonor.hackthenorth.repository.MentoringRepository;
import org.ralnonor.hackthenorth.retrofit.UserService;
import org.ralnonor.hackthenorth.ui.mentoring.view.ViewRequestFragment;
import org.ralnonor.hackthenorth.ui.mentoring.view.ViewRequestFragment_MembersInjector;
import org.ralnonor.hackthenorth.ui.mentoring.view.ViewRequestViewModel;

public final class DaggerRequestComponent implements RequestComponent {
  private Provider<MentoringRepository> provideRepositoryProvider;

  private Provider<UserService> provideUserServiceProvider;

  private Provider<ViewRequestViewModel> provideViewModelProvider;

  private MembersInjector<ViewRequestFragment> viewRequestFragmentMembersInjector;

  private DaggerRequestComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    // This factory does not cache: each get() asks the parent again. The repository is still the
    // same instance each time because the parent wraps its own provider in DoubleCheck. A null
    // from the parent throws here.
    this.provideRepositoryProvider =
        new Factory<MentoringRepository>() {
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public MentoringRepository get() {
            return Preconditions.checkNotNull(
                appComponent.provideRepository(),
                "Cannot return null from a non-@Nullable component method");
          }
        };
    // Same borrowing pattern as above, for the UserService that the parent component caches.
    this.provideUserServiceProvider =
        new Factory<UserService>() {
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public UserService get() {
            return Preconditions.checkNotNull(
                appComponent.provideUserService(),
                "Cannot return null from a non-@Nullable component method");
          }
        };
    // Unlike the borrowed providers, the view model is wrapped in DoubleCheck. One component
    // therefore yields a single ViewRequestViewModel, and building a fresh component gives a fresh
    // one.
    this.provideViewModelProvider =
        DoubleCheck.provider(RequestModule_ProvideViewModelFactory.create(builder.requestModule));
    this.viewRequestFragmentMembersInjector =
        ViewRequestFragment_MembersInjector.create(
            provideRepositoryProvider, provideUserServiceProvider, provideViewModelProvider);
  }

  @Override
  public void inject(ViewRequestFragment fragment) {
    viewRequestFragmentMembersInjector.injectMembers(fragment);
  }

  public static final class Builder {
    private RequestModule requestModule;

    private AppComponent appComponent;

    private Builder() {}

    /**
     * Neither input is defaulted: a missing RequestModule or AppComponent throws
     * IllegalStateException naming the missing type.
     */
    public RequestComponent build() {
      if (requestModule == null) {
        throw new IllegalStateException(
            RequestModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerRequestComponent(this);
    }

    public Builder requestModule(RequestModule requestModule) {
      this.requestModule = Preconditions.checkNotNull(requestModule);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
