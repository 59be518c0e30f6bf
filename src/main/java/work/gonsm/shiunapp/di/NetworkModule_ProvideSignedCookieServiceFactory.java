/*
 * Creates the SignedCookieService through NetworkModule's provideSignedCookieService, using the
 * Retrofit its provider gives. get() resolves the Retrofit on every call and delegates to the
 * static method, which throws on a null service.
 */
package work.gonsm.shiunapp.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

import work.gonsm.shiunapp.data.remote.SignedCookieService;

public final class NetworkModule_ProvideSignedCookieServiceFactory implements Factory<SignedCookieService> {
  private final Provider<Retrofit> retrofitProvider;

  private NetworkModule_ProvideSignedCookieServiceFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public SignedCookieService get() {
    return provideSignedCookieService(retrofitProvider.get());
  }

  public static NetworkModule_ProvideSignedCookieServiceFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvideSignedCookieServiceFactory(retrofitProvider);
  }

  /**
   * The service's setup comes from whichever Retrofit is passed, and this method adds only the
   * null check.
   */
  public static SignedCookieService provideSignedCookieService(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideSignedCookieService(retrofit));
  }
}
