/*
 * Dagger factory that builds SignedCookieRepository from a SignedCookieService and a
 * SignedCookieStore, each fetched through its own provider.
 */
package work.gonsm.shiunapp.data.repository;

import dagger.internal.Factory;
import dagger.internal.Provider;

import work.gonsm.shiunapp.data.local.SignedCookieStore;
import work.gonsm.shiunapp.data.remote.SignedCookieService;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class SignedCookieRepository_Factory implements Factory<SignedCookieRepository> {
  private final Provider<SignedCookieService> signedCookieServiceProvider;

  private final Provider<SignedCookieStore> signedCookieStoreProvider;

  // Private, so create is the only entry point; it keeps the two providers in constructor order.
  private SignedCookieRepository_Factory(
      Provider<SignedCookieService> signedCookieServiceProvider,
      Provider<SignedCookieStore> signedCookieStoreProvider) {
    this.signedCookieServiceProvider = signedCookieServiceProvider;
    this.signedCookieStoreProvider = signedCookieStoreProvider;
  }

  @Override
  public SignedCookieRepository get() {
    // Resolves the service before the store, since Java evaluates arguments left to right. No
    // instance is kept, so single-instance behaviour must come from a scope around this factory.
    return newInstance(signedCookieServiceProvider.get(), signedCookieStoreProvider.get());
  }

  public static SignedCookieRepository_Factory create(
      Provider<SignedCookieService> signedCookieServiceProvider,
      Provider<SignedCookieStore> signedCookieStoreProvider) {
    return new SignedCookieRepository_Factory(signedCookieServiceProvider, signedCookieStoreProvider);
  }

  // Used when the caller already holds both dependencies; the argument order matches the
  // repository constructor.
  public static SignedCookieRepository newInstance(SignedCookieService signedCookieService,
      SignedCookieStore signedCookieStore) {
    return new SignedCookieRepository(signedCookieService, signedCookieStore);
  }
}
