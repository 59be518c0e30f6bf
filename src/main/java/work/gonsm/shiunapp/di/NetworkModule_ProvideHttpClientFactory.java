/*
 * Supplies an OkHttpClient built by NetworkModule's provideHttpClient from a TokenManager. The
 * provider is resolved on each get(), and then the static method calls the module and checks that
 * the client is not null.
 */
package work.gonsm.shiunapp.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import okhttp3.OkHttpClient;

import work.gonsm.shiunapp.data.local.TokenManager;

public final class NetworkModule_ProvideHttpClientFactory implements Factory<OkHttpClient> {
  /**
   * Only a TokenManager provider is held; unlike the CloudFront client factory, no
   * SignedCookieProvider is involved.
   */
  private final Provider<TokenManager> tokenManagerProvider;

  private NetworkModule_ProvideHttpClientFactory(Provider<TokenManager> tokenManagerProvider) {
    this.tokenManagerProvider = tokenManagerProvider;
  }

  @Override
  public OkHttpClient get() {
    return provideHttpClient(tokenManagerProvider.get());
  }

  public static NetworkModule_ProvideHttpClientFactory create(
      Provider<TokenManager> tokenManagerProvider) {
    return new NetworkModule_ProvideHttpClientFactory(tokenManagerProvider);
  }

  public static OkHttpClient provideHttpClient(TokenManager tokenManager) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideHttpClient(tokenManager));
  }
}
