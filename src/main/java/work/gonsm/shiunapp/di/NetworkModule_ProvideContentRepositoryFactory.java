/*
 * Supplies the ContentRepository by passing a ContentService from its provider to NetworkModule's
 * provideContentRepository. The static method is the only place that calls the module, and get()
 * only adds the provider lookup in front of it.
 */
package work.gonsm.shiunapp.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import work.gonsm.shiunapp.data.remote.ContentService;
import work.gonsm.shiunapp.domain.repository.ContentRepository;

public final class NetworkModule_ProvideContentRepositoryFactory implements Factory<ContentRepository> {
  private final Provider<ContentService> contentServiceProvider;

  private NetworkModule_ProvideContentRepositoryFactory(
      Provider<ContentService> contentServiceProvider) {
    // The constructor is private, so instances come only from create(), which keeps the provider
    // wiring in one entry point.
    this.contentServiceProvider = contentServiceProvider;
  }

  @Override
  public ContentRepository get() {
    return provideContentRepository(contentServiceProvider.get());
  }

  public static NetworkModule_ProvideContentRepositoryFactory create(
      Provider<ContentService> contentServiceProvider) {
    return new NetworkModule_ProvideContentRepositoryFactory(contentServiceProvider);
  }

  public static ContentRepository provideContentRepository(ContentService contentService) {
    // A null repository from the module fails here with a NullPointerException.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideContentRepository(contentService));
  }
}
