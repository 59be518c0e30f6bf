/*
 * Exposes a SignedCookieRepository as the SignedCookieProvider type by handing it to
 * NetworkModule's provideSignedCookieProvider. Code that depends on SignedCookieProvider, as the
 * CloudFront HTTP client factory does, can then get an object derived from the repository without
 * naming SignedCookieRepository.
 */
package work.gonsm.shiunapp.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import work.gonsm.shiunapp.data.repository.SignedCookieRepository;
import work.gonsm.shiunapp.domain.repository.SignedCookieProvider;

public final class NetworkModule_ProvideSignedCookieProviderFactory implements Factory<SignedCookieProvider> {
  private final Provider<SignedCookieRepository> repositoryProvider;

  private NetworkModule_ProvideSignedCookieProviderFactory(
      Provider<SignedCookieRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public SignedCookieProvider get() {
    // The repository is resolved on each call and passed straight to the module.
    return provideSignedCookieProvider(repositoryProvider.get());
  }

  public static NetworkModule_ProvideSignedCookieProviderFactory create(
      Provider<SignedCookieRepository> repositoryProvider) {
    return new NetworkModule_ProvideSignedCookieProviderFactory(repositoryProvider);
  }

  public static SignedCookieProvider provideSignedCookieProvider(
      SignedCookieRepository repository) {
    // A null result from the module fails fast here with a NullPointerException.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideSignedCookieProvider(repository));
  }
}
