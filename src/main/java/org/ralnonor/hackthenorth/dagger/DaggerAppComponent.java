/*
 * Wires the app-wide object graph. A Builder collects AppModule and NetworkModule, the private
 * constructor runs initialize(), and initialize() chains factories into providers. Each provider
 * is wrapped in DoubleCheck, so one instance per component is built lazily on the first get().
 * MembersInjectors built from those providers fill the fields of activities, fragments, view
 * holders and view models when an inject overload is called. Three provision methods expose the
 * Context, MentoringRepository and UserService to other components, which is how
 * DaggerRequestComponent borrows them. All state lives in the provider and injector fields, which
 * are written once during construction.
 */
package org.ralnonor.hackthenorth.dagger;

import android.content.Context;

import com.google.gson.Gson;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import org.ralnonor.hackthenorth.repository.EventRepository;
import org.ralnonor.hackthenorth.repository.MentoringRepository;
import org.ralnonor.hackthenorth.repository.UserRepository;
import org.ralnonor.hackthenorth.retrofit.AuthService;
import org.ralnonor.hackthenorth.retrofit.ClaimService;
import org.ralnonor.hackthenorth.retrofit.EventService;
import org.ralnonor.hackthenorth.retrofit.PipelineService;
import org.ralnonor.hackthenorth.retrofit.UserService;
import org.ralnonor.hackthenorth.ui.MainViewModel;
import org.ralnonor.hackthenorth.ui.MainViewModel_MembersInjector;
import org.ralnonor.hackthenorth.ui.faq.FaqViewModel;
import org.ralnonor.hackthenorth.ui.faq.FaqViewModel_MembersInjector;
import org.ralnonor.hackthenorth.ui.login.LoginActivity;
import org.ralnonor.hackthenorth.ui.login.LoginActivity_MembersInjector;
import org.ralnonor.hackthenorth.ui.mentoring.MentoringViewModel;
import org.ralnonor.hackthenorth.ui.mentoring.MentoringViewModel_MembersInjector;
import org.ralnonor.hackthenorth.ui.mentoring.SelfMentorViewHolder;
import org.ralnonor.hackthenorth.ui.mentoring.SelfMentorViewHolder_MembersInjector;
import org.ralnonor.hackthenorth.ui.mentoring.submit.SubmitRequestFragment;
import org.ralnonor.hackthenorth.ui.mentoring.submit.SubmitRequestFragment_MembersInjector;
import org.ralnonor.hackthenorth.ui.mentoring.view.ViewRequestViewModel;
import org.ralnonor.hackthenorth.ui.mentoring.view.ViewRequestViewModel_MembersInjector;
import org.ralnonor.hackthenorth.ui.profile.MoreViewModel;
import org.ralnonor.hackthenorth.ui.profile.MoreViewModel_MembersInjector;
import org.ralnonor.hackthenorth.ui.qr.QrActivitiesViewModel;
import org.ralnonor.hackthenorth.ui.qr.QrActivitiesViewModel_MembersInjector;
import org.ralnonor.hackthenorth.ui.qr.QrScannerViewModel;
import org.ralnonor.hackthenorth.ui.qr.QrScannerViewModel_MembersInjector;
import org.ralnonor.hackthenorth.ui.schedule.ScheduleViewModel;
import org.ralnonor.hackthenorth.ui.schedule.ScheduleViewModel_MembersInjector;
import org.ralnonor.hackthenorth.ui.sponsors.SponsorsViewModel;
import org.ralnonor.hackthenorth.ui.sponsors.SponsorsViewModel_MembersInjector;
import org.ralnonor.hackthenorth.ui.updates.UpdatesViewModel;
import org.ralnonor.hackthenorth.ui.updates.UpdatesViewModel_MembersInjector;
import org.ralnonor.hackthenorth.util.AuthInterceptor;
import org.ralnonor.hackthenorth.util.CategoriesManager;
import org.ralnonor.hackthenorth.util.CategoriesManager_MembersInjector;

import retrofit2.Retrofit;

public final class DaggerAppComponent implements AppComponent {
  /**
   * Provider fields are assigned only in initialize(). Each one holds a DoubleCheck wrapper, so
   * repeated get() calls on one component return the same object.
   */
  private Provider<Context> provideContextProvider;

  private Provider<Gson> provideGsonProvider;

  private Provider<HttpLoggingInterceptor> provideLoggingInterceptorProvider;

  private Provider<AuthInterceptor> provideAuthInterceptorProvider;

  private Provider<OkHttpClient> provideHttpClientProvider;

  private Provider<Retrofit> provideRetrofitProvider;

  private Provider<AuthService> provideAuthServiceProvider;

  private Provider<UserService> provideUserServiceProvider;

  private Provider<UserRepository> provideUserRepositoryProvider;

  /**
   * Injector fields hold one MembersInjector per target type. They share the provider fields, so
   * every target injected by this component sees the same repository and service instances.
   */
  private MembersInjector<LoginActivity> loginActivityMembersInjector;

  private Provider<PipelineService> providePipelineServiceProvider;

  private Provider<ClaimService> provideClaimsServiceProvider;

  private Provider<MentoringRepository> provideMentoringRepositoryProvider;

  private MembersInjector<SubmitRequestFragment> submitRequestFragmentMembersInjector;

  private Provider<EventService> provideEventServiceProvider;

  private Provider<EventRepository> provideEventRepositoryProvider;

  private MembersInjector<SelfMentorViewHolder> selfMentorViewHolderMembersInjector;

  private MembersInjector<CategoriesManager> categoriesManagerMembersInjector;

  private MembersInjector<MainViewModel> mainViewModelMembersInjector;

  private MembersInjector<QrActivitiesViewModel> qrActivitiesViewModelMembersInjector;

  private MembersInjector<QrScannerViewModel> qrScannerViewModelMembersInjector;

  private MembersInjector<UpdatesViewModel> updatesViewModelMembersInjector;

  private MembersInjector<ScheduleViewModel> scheduleViewModelMembersInjector;

  private MembersInjector<MentoringViewModel> mentoringViewModelMembersInjector;

  private MembersInjector<ViewRequestViewModel> viewRequestViewModelMembersInjector;

  private MembersInjector<SponsorsViewModel> sponsorsViewModelMembersInjector;

  private MembersInjector<MoreViewModel> moreViewModelMembersInjector;

  private MembersInjector<FaqViewModel> faqViewModelMembersInjector;

  /**
   * Private so that components come only from Builder.build(), which has already checked or
   * defaulted both modules before initialize() reads them.
   */
  private DaggerAppComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Assignments run in dependency order because each create() call captures the provider field's
   * value at that moment. Moving, for example, the provideRetrofitProvider assignment below the
   * service providers would hand null to those factories. Nothing is instantiated here: the
   * factory chain runs only when something calls get().
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    // Context comes only from AppModule, which build() requires.
    this.provideContextProvider =
        DoubleCheck.provider(AppModule_ProvideContextFactory.create(builder.appModule));
    this.provideGsonProvider =
        DoubleCheck.provider(NetworkModule_ProvideGsonFactory.create(builder.networkModule));
    this.provideLoggingInterceptorProvider =
        DoubleCheck.provider(
            NetworkModule_ProvideLoggingInterceptorFactory.create(builder.networkModule));
    // This single cached AuthInterceptor goes both into the OkHttpClient below and into the
    // UserRepository, so the HTTP client and the repository hold the same object.
    this.provideAuthInterceptorProvider =
        DoubleCheck.provider(
            NetworkModule_ProvideAuthInterceptorFactory.create(builder.networkModule));
    this.provideHttpClientProvider =
        DoubleCheck.provider(
            NetworkModule_ProvideHttpClientFactory.create(
                builder.networkModule,
                provideLoggingInterceptorProvider,
                provideAuthInterceptorProvider));
    // Retrofit is built from the cached Gson and OkHttpClient. Every service provider below
    // derives from this one Retrofit instance, so all services share a single client and converter
    // setup.
    this.provideRetrofitProvider =
        DoubleCheck.provider(
            NetworkModule_ProvideRetrofitFactory.create(
                builder.networkModule, provideGsonProvider, provideHttpClientProvider));
    this.provideAuthServiceProvider =
        DoubleCheck.provider(
            NetworkModule_ProvideAuthServiceFactory.create(
                builder.networkModule, provideRetrofitProvider));
    this.provideUserServiceProvider =
        DoubleCheck.provider(
            NetworkModule_ProvideUserServiceFactory.create(
                builder.networkModule, provideRetrofitProvider));
    // Trace of the first get(): it resolves the Context, then AuthService, which first builds
    // Retrofit and therefore Gson, both interceptors and the OkHttpClient. Next comes UserService,
    // which reuses the cached Retrofit, and last the already cached AuthInterceptor. Later get()
    // calls return the cached repository without any of this work.
    this.provideUserRepositoryProvider =
        DoubleCheck.provider(
            AppModule_ProvideUserRepositoryFactory.create(
                builder.appModule,
                provideContextProvider,
                provideAuthServiceProvider,
                provideUserServiceProvider,
                provideAuthInterceptorProvider));
    // LoginActivity receives only the user repository provider.
    this.loginActivityMembersInjector =
        LoginActivity_MembersInjector.create(provideUserRepositoryProvider);
    this.providePipelineServiceProvider =
        DoubleCheck.provider(
            NetworkModule_ProvidePipelineServiceFactory.create(
                builder.networkModule, provideRetrofitProvider));
    this.provideClaimsServiceProvider =
        DoubleCheck.provider(
            NetworkModule_ProvideClaimsServiceFactory.create(
                builder.networkModule, provideRetrofitProvider));
    // This provider reuses provideContextProvider, so the mentoring, user and event repositories
    // all get the same Context instance.
    this.provideMentoringRepositoryProvider =
        DoubleCheck.provider(
            AppModule_ProvideMentoringRepositoryFactory.create(
                builder.appModule,
                provideContextProvider,
                providePipelineServiceProvider,
                provideClaimsServiceProvider));
    // The fragment gets the same cached mentoring and user repositories that the view models
    // injected by this component receive.
    this.submitRequestFragmentMembersInjector =
        SubmitRequestFragment_MembersInjector.create(
            provideMentoringRepositoryProvider, provideUserRepositoryProvider);
    this.provideEventServiceProvider =
        DoubleCheck.provider(
            NetworkModule_ProvideEventServiceFactory.create(
                builder.networkModule, provideRetrofitProvider));
    this.provideEventRepositoryProvider =
        DoubleCheck.provider(
            AppModule_ProvideEventRepositoryFactory.create(
                builder.appModule, provideContextProvider, provideEventServiceProvider));
    this.selfMentorViewHolderMembersInjector =
        SelfMentorViewHolder_MembersInjector.create(
            provideEventRepositoryProvider, provideUserRepositoryProvider);
    // CategoriesManager is given the PipelineService provider directly rather than a repository.
    this.categoriesManagerMembersInjector =
        CategoriesManager_MembersInjector.create(providePipelineServiceProvider);
    this.mainViewModelMembersInjector =
        MainViewModel_MembersInjector.create(
            provideUserRepositoryProvider, providePipelineServiceProvider);
    this.qrActivitiesViewModelMembersInjector =
        QrActivitiesViewModel_MembersInjector.create(
            provideContextProvider, provideEventRepositoryProvider);
    // The QR scanner view model also talks to PipelineService directly, alongside the shared
    // Context.
    this.qrScannerViewModelMembersInjector =
        QrScannerViewModel_MembersInjector.create(
            provideContextProvider, providePipelineServiceProvider);
    this.updatesViewModelMembersInjector =
        UpdatesViewModel_MembersInjector.create(provideEventRepositoryProvider);
    this.scheduleViewModelMembersInjector =
        ScheduleViewModel_MembersInjector.create(provideEventRepositoryProvider);
    this.mentoringViewModelMembersInjector =
        MentoringViewModel_MembersInjector.create(
            provideEventRepositoryProvider,
            provideMentoringRepositoryProvider,
            provideUserRepositoryProvider);
    this.viewRequestViewModelMembersInjector =
        ViewRequestViewModel_MembersInjector.create(
            provideMentoringRepositoryProvider, provideUserRepositoryProvider);
    this.sponsorsViewModelMembersInjector =
        SponsorsViewModel_MembersInjector.create(provideEventRepositoryProvider);
    this.moreViewModelMembersInjector =
        MoreViewModel_MembersInjector.create(provideUserRepositoryProvider);
    this.faqViewModelMembersInjector =
        FaqViewModel_MembersInjector.create(provideEventRepositoryProvider);
  }

  /**
   * Each inject overload fills the target's fields from the shared providers. A newly created
   * target therefore receives the same cached instances that earlier targets got.
   */
  @Override
  public void inject(LoginActivity activity) {
    loginActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(SubmitRequestFragment fragment) {
    submitRequestFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(SelfMentorViewHolder vh) {
    selfMentorViewHolderMembersInjector.injectMembers(vh);
  }

  @Override
  public void inject(CategoriesManager manager) {
    categoriesManagerMembersInjector.injectMembers(manager);
  }

  @Override
  public void inject(MainViewModel vm) {
    mainViewModelMembersInjector.injectMembers(vm);
  }

  @Override
  public void inject(QrActivitiesViewModel vm) {
    qrActivitiesViewModelMembersInjector.injectMembers(vm);
  }

  @Override
  public void inject(QrScannerViewModel vm) {
    qrScannerViewModelMembersInjector.injectMembers(vm);
  }

  @Override
  public void inject(UpdatesViewModel vm) {
    updatesViewModelMembersInjector.injectMembers(vm);
  }

  @Override
  public void inject(ScheduleViewModel vm) {
    scheduleViewModelMembersInjector.injectMembers(vm);
  }

  @Override
  public void inject(MentoringViewModel vm) {
    mentoringViewModelMembersInjector.injectMembers(vm);
  }

  @Override
  public void inject(ViewRequestViewModel vm) {
    viewRequestViewModelMembersInjector.injectMembers(vm);
  }

  @Override
  public void inject(SponsorsViewModel vm) {
    sponsorsViewModelMembersInjector.injectMembers(vm);
  }

  @Override
  public void inject(MoreViewModel vm) {
    moreViewModelMembersInjector.injectMembers(vm);
  }

  @Override
  public void inject(FaqViewModel vm) {
    faqViewModelMembersInjector.injectMembers(vm);
  }

  /**
   * Provision methods return the same cached instances that the injectors use.
   * DaggerRequestComponent reads provideRepository and provideUserService through its AppComponent
   * reference.
   */
  @Override
  public Context provideContext() {
    return provideContextProvider.get();
  }

  @Override
  public MentoringRepository provideRepository() {
    return provideMentoringRepositoryProvider.get();
  }

  @Override
  public UserService provideUserService() {
    return provideUserServiceProvider.get();
  }

  /**
   * Collects modules before construction. Each setter rejects null through
   * Preconditions.checkNotNull, so a null module fails at the setter call rather than later inside
   * the graph.
   */
  public static final class Builder {
    private AppModule appModule;

    private NetworkModule networkModule;

    private Builder() {}

    public AppComponent build() {
      // AppModule is never defaulted. Omitting it fails fast with an IllegalStateException that
      // names the module.
      if (appModule == null) {
        throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
      }
      // NetworkModule, by contrast, is created with its no-arg constructor when it is not
      // supplied, so callers only need to set it to replace the network setup.
      if (networkModule == null) {
        this.networkModule = new NetworkModule();
      }
      return new DaggerAppComponent(this);
    }

    public Builder appModule(AppModule appModule) {
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    public Builder networkModule(NetworkModule networkModule) {
      this.networkModule = Preconditions.checkNotNull(networkModule);
      return this;
    }
  }
}
