/*
 * Wraps an ImageService in the ImageRepository returned by NetworkModule's provideImageRepository.
 * get() resolves the service from its provider and delegates to the static method, which a caller
 * that already holds a service can also use directly.
 */
package work.gonsm.shiunapp.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import work.gonsm.shiunapp.data.remote.ImageService;
import work.gonsm.shiunapp.domain.repository.ImageRepository;

public final class NetworkModule_ProvideImageRepositoryFactory implements Factory<ImageRepository> {
  private final Provider<ImageService> imageServiceProvider;

  private NetworkModule_ProvideImageRepositoryFactory(Provider<ImageService> imageServiceProvider) {
    this.imageServiceProvider = imageServiceProvider;
  }

  @Override
  public ImageRepository get() {
    return provideImageRepository(imageServiceProvider.get());
  }

  public static NetworkModule_ProvideImageRepositoryFactory create(
      Provider<ImageService> imageServiceProvider) {
    return new NetworkModule_ProvideImageRepositoryFactory(imageServiceProvider);
  }

  public static ImageRepository provideImageRepository(ImageService imageService) {
    // The module's result must be non-null; a null triggers a NullPointerException from
    // Preconditions.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideImageRepository(imageService));
  }
}
