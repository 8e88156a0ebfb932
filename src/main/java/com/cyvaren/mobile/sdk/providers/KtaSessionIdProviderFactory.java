/*
 * Provides the IKtaSessionIdProviderFactory binding, which the module satisfies from a
 * KtaSessionIdProviderImpl. This class only produces instances of that interface: get() reads the
 * impl from the provider, calls ServiceModule.provideKtaSessionIdProviderFactory and checks the
 * result for null.
 */
package com.cyvaren.mobile.sdk.providers;

import com.cyvaren.mobile.sdk._internal.impl.extraction.kta.IKtaSessionIdProviderFactory;
import com.cyvaren.mobile.sdk._internal.impl.extraction.kta.KtaSessionIdProviderImpl;

public final class KtaSessionIdProviderFactory implements dagger.internal.Factory<IKtaSessionIdProviderFactory> {
  private final ServiceModule module;

  /**
   * Supplies the KtaSessionIdProviderImpl passed to the module on every get().
   */
  private final javax.inject.Provider<KtaSessionIdProviderImpl> provider;

  public KtaSessionIdProviderFactory(ServiceModule module,
      javax.inject.Provider<KtaSessionIdProviderImpl> provider) {
    this.module = module;
    this.provider = provider;
  }

  public static KtaSessionIdProviderFactory create(ServiceModule module,
      javax.inject.Provider<KtaSessionIdProviderImpl> provider) {
    return new KtaSessionIdProviderFactory(module, provider);
  }

  public static IKtaSessionIdProviderFactory provideKtaSessionIdProviderFactory(
      ServiceModule module, KtaSessionIdProviderImpl ktaSessionIdProviderImpl) {
    // For callers that already hold the impl; if the module returns null, checkNotNull throws
    // NullPointerException with the second argument as its message.
    return dagger.internal.Preconditions.checkNotNull(module.provideKtaSessionIdProviderFactory(ktaSessionIdProviderImpl), pssssqh.n_2.a(8707));
  }

  @Override
  public IKtaSessionIdProviderFactory get() {
    return dagger.internal.Preconditions.checkNotNull(module.provideKtaSessionIdProviderFactory(provider.get()), pssssqh.n_2.a(8708));
  }
}
