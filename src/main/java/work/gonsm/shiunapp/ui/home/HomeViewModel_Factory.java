/*
 * Dagger factory for HomeViewModel that holds three providers: content repository, auth repository
 * and signed-URL use case. create stores them without resolving anything. get resolves all three
 * at call time and passes them to newInstance, which invokes the constructor. Whether the same
 * dependencies recur across view models is decided by the providers supplied, not by this class.
 */
package work.gonsm.shiunapp.ui.home;

import dagger.internal.Factory;
import dagger.internal.Provider;

import work.gonsm.shiunapp.domain.repository.AuthRepository;
import work.gonsm.shiunapp.domain.repository.ContentRepository;
import work.gonsm.shiunapp.domain.usecase.GetSignedUrlUseCase;

public final class HomeViewModel_Factory implements Factory<HomeViewModel> {
  private final Provider<ContentRepository> contentRepositoryProvider;

  private final Provider<AuthRepository> authRepositoryProvider;

  private final Provider<GetSignedUrlUseCase> getSignedUrlUseCaseProvider;

  private HomeViewModel_Factory(Provider<ContentRepository> contentRepositoryProvider,
      Provider<AuthRepository> authRepositoryProvider,
      Provider<GetSignedUrlUseCase> getSignedUrlUseCaseProvider) {
    this.contentRepositoryProvider = contentRepositoryProvider;
    this.authRepositoryProvider = authRepositoryProvider;
    this.getSignedUrlUseCaseProvider = getSignedUrlUseCaseProvider;
  }

  @Override
  public HomeViewModel get() {
    // Arguments are resolved in constructor order, once per get. The view model therefore receives
    // whatever each provider returns at that moment.
    return newInstance(contentRepositoryProvider.get(), authRepositoryProvider.get(), getSignedUrlUseCaseProvider.get());
  }

  public static HomeViewModel_Factory create(
      Provider<ContentRepository> contentRepositoryProvider,
      Provider<AuthRepository> authRepositoryProvider,
      Provider<GetSignedUrlUseCase> getSignedUrlUseCaseProvider) {
    return new HomeViewModel_Factory(contentRepositoryProvider, authRepositoryProvider, getSignedUrlUseCaseProvider);
  }

  /**
   * Static path that skips the providers, for callers that already hold all three dependencies.
   */
  public static HomeViewModel newInstance(ContentRepository contentRepository,
      AuthRepository authRepository, GetSignedUrlUseCase getSignedUrlUseCase) {
    return new HomeViewModel(contentRepository, authRepository, getSignedUrlUseCase);
  }
}
