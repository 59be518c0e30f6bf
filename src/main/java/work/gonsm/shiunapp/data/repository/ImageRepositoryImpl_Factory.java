/*
 * Dagger factory that builds ImageRepositoryImpl from an ImageService it gets through a provider.
 */
package work.gonsm.shiunapp.data.repository;

import dagger.internal.Factory;
import dagger.internal.Provider;

import work.gonsm.shiunapp.data.remote.ImageService;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class ImageRepositoryImpl_Factory implements Factory<ImageRepositoryImpl> {
  private final Provider<ImageService> imageServiceProvider;

  private ImageRepositoryImpl_Factory(Provider<ImageService> imageServiceProvider) {
    this.imageServiceProvider = imageServiceProvider;
  }

  @Override
  public ImageRepositoryImpl get() {
    // Nothing is cached here, so every call resolves the service and constructs a fresh
    // repository.
    return newInstance(imageServiceProvider.get());
  }

  // The only way to obtain this factory, since the constructor is private.
  public static ImageRepositoryImpl_Factory create(Provider<ImageService> imageServiceProvider) {
    return new ImageRepositoryImpl_Factory(imageServiceProvider);
  }

  public static ImageRepositoryImpl newInstance(ImageService imageService) {
    return new ImageRepositoryImpl(imageService);
  }
}
