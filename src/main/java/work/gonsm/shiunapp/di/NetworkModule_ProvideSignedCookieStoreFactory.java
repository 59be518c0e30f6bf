/*
 * Supplies a SignedCookieStore built by NetworkModule's provideSignedCookieStore from an Android
 * Context. get() resolves the Context and delegates to the static method, which rejects a null
 * store, and the module is called again on every get().
 */
package work.gonsm.shiunapp.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import work.gonsm.shiunapp.data.local.SignedCookieStore;

public final class NetworkModule_ProvideSignedCookieStoreFactory implements Factory<SignedCookieStore> {
  private final Provider<Context> contextProvider;

  private NetworkModule_ProvideSignedCookieStoreFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public SignedCookieStore get() {
    // This takes the same Context path as the LastScreenStore factory but calls a different module
    // method and returns a different type.
    return provideSignedCookieStore(contextProvider.get());
  }

  public static NetworkModule_ProvideSignedCookieStoreFactory create(
      Provider<Context> contextProvider) {
    return new NetworkModule_ProvideSignedCookieStoreFactory(contextProvider);
  }

  public static SignedCookieStore provideSignedCookieStore(Context context) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideSignedCookieStore(context));
  }
}
