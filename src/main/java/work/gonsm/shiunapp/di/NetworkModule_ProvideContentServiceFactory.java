/*
 * Creates the ContentService from a Retrofit by calling NetworkModule's provideContentService.
 * Which Retrofit it receives depends on the provider the caller hands to create().
 */
package work.gonsm.shiunapp.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

import work.gonsm.shiunapp.data.remote.ContentService;

public final class NetworkModule_ProvideContentServiceFactory implements Factory<ContentService> {
  private final Provider<Retrofit> retrofitProvider;

  private NetworkModule_ProvideContentServiceFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ContentService get() {
    // Nothing is cached: each call resolves the Retrofit and invokes the module again.
    return provideContentService(retrofitProvider.get());
  }

  public static NetworkModule_ProvideContentServiceFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvideContentServiceFactory(retrofitProvider);
  }

  public static ContentService provideContentService(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideContentService(retrofit));
  }
}
