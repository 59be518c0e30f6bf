/*
 * Builds a Retrofit through NetworkModule's providePublicRetrofit from an OkHttpClient provider,
 * with create() as the only entry point because the constructor is private. get() fetches the
 * client and goes through the same static method, which rejects a null Retrofit.
 */
package work.gonsm.shiunapp.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class NetworkModule_ProvidePublicRetrofitFactory implements Factory<Retrofit> {
  private final Provider<OkHttpClient> okHttpClientProvider;

  private NetworkModule_ProvidePublicRetrofitFactory(Provider<OkHttpClient> okHttpClientProvider) {
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public Retrofit get() {
    return providePublicRetrofit(okHttpClientProvider.get());
  }

  public static NetworkModule_ProvidePublicRetrofitFactory create(
      Provider<OkHttpClient> okHttpClientProvider) {
    return new NetworkModule_ProvidePublicRetrofitFactory(okHttpClientProvider);
  }

  /**
   * Any OkHttpClient is accepted; the parameter name does not restrict which one is passed.
   */
  public static Retrofit providePublicRetrofit(OkHttpClient publicHttpClient) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.providePublicRetrofit(publicHttpClient));
  }
}
