/*
 * Builds the AuthRepository for dependency injection. get() pulls an AuthService and a
 * TokenManager from their providers and passes both to NetworkModule's provideAuthRepository, and
 * a null result is rejected. The static provideAuthRepository lets a caller that already holds
 * both objects skip the providers.
 */
package work.gonsm.shiunapp.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import work.gonsm.shiunapp.data.local.TokenManager;
import work.gonsm.shiunapp.data.remote.AuthService;
import work.gonsm.shiunapp.domain.repository.AuthRepository;

public final class NetworkModule_ProvideAuthRepositoryFactory implements Factory<AuthRepository> {
  private final Provider<AuthService> authServiceProvider;

  private final Provider<TokenManager> tokenManagerProvider;

  private NetworkModule_ProvideAuthRepositoryFactory(Provider<AuthService> authServiceProvider,
      Provider<TokenManager> tokenManagerProvider) {
    this.authServiceProvider = authServiceProvider;
    this.tokenManagerProvider = tokenManagerProvider;
  }

  @Override
  public AuthRepository get() {
    // Each call asks both providers again and calls the module method again, because nothing is
    // cached here. Java evaluates arguments left to right, so the auth service is requested before
    // the token manager.
    return provideAuthRepository(authServiceProvider.get(), tokenManagerProvider.get());
  }

  public static NetworkModule_ProvideAuthRepositoryFactory create(
      Provider<AuthService> authServiceProvider, Provider<TokenManager> tokenManagerProvider) {
    return new NetworkModule_ProvideAuthRepositoryFactory(authServiceProvider, tokenManagerProvider);
  }

  public static AuthRepository provideAuthRepository(AuthService authService,
      TokenManager tokenManager) {
    // checkNotNullFromProvides throws a NullPointerException when the module returns null, so
    // consumers never receive a null repository.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideAuthRepository(authService, tokenManager));
  }
}
