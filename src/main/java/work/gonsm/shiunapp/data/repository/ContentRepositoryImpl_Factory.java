/*
 * Dagger factory that builds ContentRepositoryImpl from a ContentService it gets through a
 * provider.
 */
package work.gonsm.shiunapp.data.repository;

import dagger.internal.Factory;
import dagger.internal.Provider;

import work.gonsm.shiunapp.data.remote.ContentService;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class ContentRepositoryImpl_Factory implements Factory<ContentRepositoryImpl> {
  private final Provider<ContentService> contentServiceProvider;

  private ContentRepositoryImpl_Factory(Provider<ContentService> contentServiceProvider) {
    this.contentServiceProvider = contentServiceProvider;
  }

  @Override
  public ContentRepositoryImpl get() {
    // Resolves the provider on every call, so each get returns a new repository unless a scope
    // wraps this factory.
    return newInstance(contentServiceProvider.get());
  }

  public static ContentRepositoryImpl_Factory create(
      Provider<ContentService> contentServiceProvider) {
    return new ContentRepositoryImpl_Factory(contentServiceProvider);
  }

  // Builds the repository directly when the caller already holds the service, with no provider
  // involved.
  public static ContentRepositoryImpl newInstance(ContentService contentService) {
    return new ContentRepositoryImpl(contentService);
  }
}
