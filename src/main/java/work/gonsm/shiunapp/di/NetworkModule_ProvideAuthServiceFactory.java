/*
 * Wraps NetworkModule.provideAuthService in a Factory. create() stores a Retrofit provider, and
 * get() takes a Retrofit from it and passes it to the static provideAuthService. That method calls
 * the module object and refuses a null result.
 */
package work.gonsm.shiunapp.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

import work.gonsm.shiunapp.data.remote.AuthService;

/**
 * Creates the AuthService from whatever Retrofit the supplied provider returns. That Retrofit is
 * resolved again on every get().
 */
public final class NetworkModule_ProvideAuthServiceFactory implements Factory<AuthService> {
  private final Provider<Retrofit> retrofitProvider;

  /**
   * Private, so instances come only through create().
   */
  private NetworkModule_ProvideAuthServiceFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public AuthService get() {
    return provideAuthService(retrofitProvider.get());
  }

  public static NetworkModule_ProvideAuthServiceFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvideAuthServiceFactory(retrofitProvider);
  }

  public static AuthService provideAuthService(Retrofit retrofit) {
    // checkNotNullFromProvides fails with an exception instead of returning null, so get() never
    // hands a null service to its caller.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideAuthService(retrofit));
  }
}
