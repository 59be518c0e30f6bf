/*
 * Supplies the OkHttpClient that NetworkModule builds from a TokenManager and a
 * SignedCookieProvider. get() resolves both providers and delegates to the static
 * provideCloudFrontHttpClient, which rejects a null client.
 */
package work.gonsm.shiunapp.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import okhttp3.OkHttpClient;

import work.gonsm.shiunapp.data.local.TokenManager;
import work.gonsm.shiunapp.domain.repository.SignedCookieProvider;

public final class NetworkModule_ProvideCloudFrontHttpClientFactory implements Factory<OkHttpClient> {
  private final Provider<TokenManager> tokenManagerProvider;

  /**
   * The name lacks the Provider suffix the other fields use, but it still holds a Provider and is
   * dereferenced with get().
   */
  private final Provider<SignedCookieProvider> signedCookieProvider;

  private NetworkModule_ProvideCloudFrontHttpClientFactory(
      Provider<TokenManager> tokenManagerProvider,
      Provider<SignedCookieProvider> signedCookieProvider) {
    this.tokenManagerProvider = tokenManagerProvider;
    this.signedCookieProvider = signedCookieProvider;
  }

  @Override
  public OkHttpClient get() {
    // The module method runs anew on every call, since no instance is kept here. The token manager
    // is resolved first, then the cookie provider.
    return provideCloudFrontHttpClient(tokenManagerProvider.get(), signedCookieProvider.get());
  }

  public static NetworkModule_ProvideCloudFrontHttpClientFactory create(
      Provider<TokenManager> tokenManagerProvider,
      Provider<SignedCookieProvider> signedCookieProvider) {
    return new NetworkModule_ProvideCloudFrontHttpClientFactory(tokenManagerProvider, signedCookieProvider);
  }

  public static OkHttpClient provideCloudFrontHttpClient(TokenManager tokenManager,
      SignedCookieProvider signedCookieProvider) {
    // A null return from the module becomes a NullPointerException here instead of reaching the
    // HTTP layer.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideCloudFrontHttpClient(tokenManager, signedCookieProvider));
  }
}
