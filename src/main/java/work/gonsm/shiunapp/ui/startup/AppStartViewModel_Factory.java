/*
 * Dagger factory for AppStartViewModel that keeps providers for the token manager, last-screen
 * store and signed-URL use case. create only stores these providers. Each get call resolves all
 * three in constructor order and forwards them to newInstance, which calls the constructor.
 * Nothing is cached here, so each get yields a new view model.
 */
package work.gonsm.shiunapp.ui.startup;

import dagger.internal.Factory;
import dagger.internal.Provider;

import work.gonsm.shiunapp.data.local.LastScreenStore;
import work.gonsm.shiunapp.data.local.TokenManager;
import work.gonsm.shiunapp.domain.usecase.GetSignedUrlUseCase;

public final class AppStartViewModel_Factory implements Factory<AppStartViewModel> {
  private final Provider<TokenManager> tokenManagerProvider;

  private final Provider<LastScreenStore> lastScreenStoreProvider;

  private final Provider<GetSignedUrlUseCase> getSignedUrlUseCaseProvider;

  private AppStartViewModel_Factory(Provider<TokenManager> tokenManagerProvider,
      Provider<LastScreenStore> lastScreenStoreProvider,
      Provider<GetSignedUrlUseCase> getSignedUrlUseCaseProvider) {
    this.tokenManagerProvider = tokenManagerProvider;
    this.lastScreenStoreProvider = lastScreenStoreProvider;
    this.getSignedUrlUseCaseProvider = getSignedUrlUseCaseProvider;
  }

  @Override
  public AppStartViewModel get() {
    // Dependencies are fetched fresh per call, so the view model sees the current instance from
    // each provider rather than one captured when create ran.
    return newInstance(tokenManagerProvider.get(), lastScreenStoreProvider.get(), getSignedUrlUseCaseProvider.get());
  }

  public static AppStartViewModel_Factory create(Provider<TokenManager> tokenManagerProvider,
      Provider<LastScreenStore> lastScreenStoreProvider,
      Provider<GetSignedUrlUseCase> getSignedUrlUseCaseProvider) {
    return new AppStartViewModel_Factory(tokenManagerProvider, lastScreenStoreProvider, getSignedUrlUseCaseProvider);
  }

  /**
   * Direct construction path used when dependencies are already in hand. The parameter order must
   * match AppStartViewModel's constructor.
   */
  public static AppStartViewModel newInstance(TokenManager tokenManager,
      LastScreenStore lastScreenStore, GetSignedUrlUseCase getSignedUrlUseCase) {
    return new AppStartViewModel(tokenManager, lastScreenStore, getSignedUrlUseCase);
  }
}
