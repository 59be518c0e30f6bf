/*
 * Turns an OkHttpClient into the Retrofit returned by NetworkModule's provideCloudFrontRetrofit,
 * taking the client from the provider given to create(). get() and the static method share one
 * path, so both throw if the module returns null.
 */
package work.gonsm.shiunapp.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideCloudFrontRetrofitFactory implements Factory<Retrofit> {
  private final Provider<OkHttpClient> okHttpClientProvider;

  private NetworkModule_ProvideCloudFrontRetrofitFactory(
      Provider<OkHttpClient> okHttpClientProvider) {
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public Retrofit get() {
    // The client is fetched from its provider on every call, then passed on unchanged.
    return provideCloudFrontRetrofit(okHttpClientProvider.get());
  }

  public static NetworkModule_ProvideCloudFrontRetrofitFactory create(
      Provider<OkHttpClient> okHttpClientProvider) {
    return new NetworkModule_ProvideCloudFrontRetrofitFactory(okHttpClientProvider);
  }

  public static Retrofit provideCloudFrontRetrofit(OkHttpClient cloudFrontHttpClient) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideCloudFrontRetrofit(cloudFrontHttpClient));
  }
}
