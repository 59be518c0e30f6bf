/*
 * Obtains the ImageService from NetworkModule's provideImageService, using the Retrofit that its
 * provider yields. Each get() repeats both the lookup and the module call, and a null result is
 * rejected.
 */
package work.gonsm.shiunapp.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

import work.gonsm.shiunapp.data.remote.ImageService;

public final class NetworkModule_ProvideImageServiceFactory implements Factory<ImageService> {
  private final Provider<Retrofit> retrofitProvider;

  private NetworkModule_ProvideImageServiceFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ImageService get() {
    return provideImageService(retrofitProvider.get());
  }

  public static NetworkModule_ProvideImageServiceFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvideImageServiceFactory(retrofitProvider);
  }

  /**
   * A caller that holds a Retrofit can call this directly and skip the factory instance.
   */
  public static ImageService provideImageService(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideImageService(retrofit));
  }
}
