/*
 * Produces a Retrofit through NetworkModule's provideCookieRetrofit from an OkHttpClient provider.
 * get() resolves the client and forwards it to the static method, which refuses a null result.
 */
package work.gonsm.shiunapp.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideCookieRetrofitFactory implements Factory<Retrofit> {
  private final Provider<OkHttpClient> okHttpClientProvider;

  private NetworkModule_ProvideCookieRetrofitFactory(Provider<OkHttpClient> okHttpClientProvider) {
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public Retrofit get() {
    return provideCookieRetrofit(okHttpClientProvider.get());
  }

  public static NetworkModule_ProvideCookieRetrofitFactory create(
      Provider<OkHttpClient> okHttpClientProvider) {
    return new NetworkModule_ProvideCookieRetrofitFactory(okHttpClientProvider);
  }

  /**
   * The parameter is named cloudFrontHttpClient, but the client passed is whatever the provider
   * given to create() yields.
   */
  public static Retrofit provideCookieRetrofit(OkHttpClient cloudFrontHttpClient) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideCookieRetrofit(cloudFrontHttpClient));
  }
}
