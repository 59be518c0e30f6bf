/*
 * Supplies an OkHttpClient from NetworkModule's providePublicHttpClient, which takes no inputs, so
 * a single stateless factory instance is shared through InstanceHolder.
 */
package work.gonsm.shiunapp.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.OkHttpClient;

public final class NetworkModule_ProvidePublicHttpClientFactory implements Factory<OkHttpClient> {
  @Override
  public OkHttpClient get() {
    return providePublicHttpClient();
  }

  public static NetworkModule_ProvidePublicHttpClientFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static OkHttpClient providePublicHttpClient() {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.providePublicHttpClient());
  }

  /**
   * The holder class is initialized on first access to INSTANCE, so the JVM's class initialization
   * creates the shared factory lazily and only once.
   */
  private static final class InstanceHolder {
    static final NetworkModule_ProvidePublicHttpClientFactory INSTANCE = new NetworkModule_ProvidePublicHttpClientFactory();
  }
}
