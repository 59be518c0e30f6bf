/*
 * Wraps NetworkModule.provideRetrofit in a Factory. create() keeps an OkHttpClient provider, and
 * get() takes a client from it and passes it to the static provideRetrofit, which builds through
 * the module object. The factory does not check which client its provider supplies; the module's
 * "api" qualifier is what picks it.
 */
package work.gonsm.shiunapp.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * Supplies the API Retrofit on whatever OkHttpClient the provider passed to create() returns. Each
 * get() builds through the module again.
 */
public final class NetworkModule_ProvideRetrofitFactory implements Factory<Retrofit> {
  private final Provider<OkHttpClient> okHttpClientProvider;

  private NetworkModule_ProvideRetrofitFactory(Provider<OkHttpClient> okHttpClientProvider) {
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public Retrofit get() {
    return provideRetrofit(okHttpClientProvider.get());
  }

  public static NetworkModule_ProvideRetrofitFactory create(
      Provider<OkHttpClient> okHttpClientProvider) {
    return new NetworkModule_ProvideRetrofitFactory(okHttpClientProvider);
  }

  /**
   * Static, so a caller can build the API Retrofit from a client it already holds, with no factory
   * or provider.
   */
  public static Retrofit provideRetrofit(OkHttpClient httpClient) {
    // A null return from the module fails here with an exception, so no null Retrofit is handed
    // on.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideRetrofit(httpClient));
  }
}
