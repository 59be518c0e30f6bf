/*
 * Assembles a SignedCookieRepository from a SignedCookieService and a SignedCookieStore through
 * NetworkModule's provideSignedCookieRepository. get() resolves both providers, service first, and
 * the static method calls the module and rejects a null repository. The SignedCookieProvider
 * factory in this package takes a provider of exactly this SignedCookieRepository type.
 */
package work.gonsm.shiunapp.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import work.gonsm.shiunapp.data.local.SignedCookieStore;
import work.gonsm.shiunapp.data.remote.SignedCookieService;
import work.gonsm.shiunapp.data.repository.SignedCookieRepository;

public final class NetworkModule_ProvideSignedCookieRepositoryFactory implements Factory<SignedCookieRepository> {
  /**
   * Supplies the remote service, the first of the two inputs the module needs.
   */
  private final Provider<SignedCookieService> signedCookieServiceProvider;

  /**
   * Supplies the local store, the second input, and is resolved after the service.
   */
  private final Provider<SignedCookieStore> signedCookieStoreProvider;

  private NetworkModule_ProvideSignedCookieRepositoryFactory(
      Provider<SignedCookieService> signedCookieServiceProvider,
      Provider<SignedCookieStore> signedCookieStoreProvider) {
    this.signedCookieServiceProvider = signedCookieServiceProvider;
    this.signedCookieStoreProvider = signedCookieStoreProvider;
  }

  @Override
  public SignedCookieRepository get() {
    // Argument order matches the module method, service then store. The two providers have
    // different types, so swapping them in create() would not compile.
    return provideSignedCookieRepository(signedCookieServiceProvider.get(), signedCookieStoreProvider.get());
  }

  public static NetworkModule_ProvideSignedCookieRepositoryFactory create(
      Provider<SignedCookieService> signedCookieServiceProvider,
      Provider<SignedCookieStore> signedCookieStoreProvider) {
    return new NetworkModule_ProvideSignedCookieRepositoryFactory(signedCookieServiceProvider, signedCookieStoreProvider);
  }

  public static SignedCookieRepository provideSignedCookieRepository(
      SignedCookieService signedCookieService, SignedCookieStore signedCookieStore) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideSignedCookieRepository(signedCookieService, signedCookieStore));
  }
}
