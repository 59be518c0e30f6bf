/*
 * Dagger factory that builds a GetSignedUrlUseCase. create stores a provider of
 * SignedCookieProvider. Each get call asks that provider for a dependency and passes it to
 * newInstance, which calls the constructor directly.
 */
package work.gonsm.shiunapp.domain.usecase;

import dagger.internal.Factory;
import dagger.internal.Provider;

import work.gonsm.shiunapp.domain.repository.SignedCookieProvider;

public final class GetSignedUrlUseCase_Factory implements Factory<GetSignedUrlUseCase> {
  private final Provider<SignedCookieProvider> signedCookieProvider;

  private GetSignedUrlUseCase_Factory(Provider<SignedCookieProvider> signedCookieProvider) {
    this.signedCookieProvider = signedCookieProvider;
  }

  @Override
  public GetSignedUrlUseCase get() {
    // The provider is queried on every call, and this factory keeps no built use case, so whether
    // instances repeat depends only on the provider passed to create.
    return newInstance(signedCookieProvider.get());
  }

  public static GetSignedUrlUseCase_Factory create(
      Provider<SignedCookieProvider> signedCookieProvider) {
    return new GetSignedUrlUseCase_Factory(signedCookieProvider);
  }

  public static GetSignedUrlUseCase newInstance(SignedCookieProvider signedCookieProvider) {
    return new GetSignedUrlUseCase(signedCookieProvider);
  }
}
