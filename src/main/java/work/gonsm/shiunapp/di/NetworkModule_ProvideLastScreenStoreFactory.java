/*
 * Supplies a LastScreenStore created by NetworkModule's provideLastScreenStore from an Android
 * Context. get() resolves the Context provider and delegates to the static method, which throws if
 * the store is null.
 */
package work.gonsm.shiunapp.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import work.gonsm.shiunapp.data.local.LastScreenStore;

public final class NetworkModule_ProvideLastScreenStoreFactory implements Factory<LastScreenStore> {
  private final Provider<Context> contextProvider;

  private NetworkModule_ProvideLastScreenStoreFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public LastScreenStore get() {
    // The Context is requested anew on each call, and the module is called anew for the store.
    return provideLastScreenStore(contextProvider.get());
  }

  public static NetworkModule_ProvideLastScreenStoreFactory create(
      Provider<Context> contextProvider) {
    return new NetworkModule_ProvideLastScreenStoreFactory(contextProvider);
  }

  public static LastScreenStore provideLastScreenStore(Context context) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideLastScreenStore(context));
  }
}
