/*
 * Supplies the Authenticator binding by passing a BacAuthenticator from sourceProvider through
 * ReaderModule.provideAdapter. Both the get() path and the static provideAdapter path wrap the
 * result in checkNotNull, which throws NullPointerException with a NativeBridge message;
 * ReaderModule returns its argument, so with that module this happens only when a null
 * BacAuthenticator is supplied.
 */
package com.cyvaren.mobile.sdk.nfc;

import com.cyvaren.mobile.sdk.nfcapi.Authenticator;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import app.strings.NativeBridge;

/**
 * Dagger factory for Authenticator. Each get() passes a fresh BacAuthenticator to the module and
 * fails fast through checkNotNull if the module returns null.
 */
public final class AdapterProvider implements Factory {
  private final ReaderModule module;
  private final Provider<BacAuthenticator> sourceProvider;

  public AdapterProvider(ReaderModule module, Provider<BacAuthenticator> sourceProvider) {
    this.module = module;
    this.sourceProvider = sourceProvider;
  }

  @Override
  public Object get() {
    return createAdapter();
  }

  public static AdapterProvider create(ReaderModule module,
      Provider<BacAuthenticator> sourceProvider) {
    return new AdapterProvider(module, sourceProvider);
  }

  public Authenticator createAdapter() {
    // sourceProvider.get() runs on every call, so whether each result is a new object depends on
    // that provider.
    return Preconditions.checkNotNull(module.provideAdapter(sourceProvider.get()),
        NativeBridge.get(773));
  }

  public static Authenticator provideAdapter(ReaderModule instance, BacAuthenticator authenticator) {
    return Preconditions.checkNotNull(instance.provideAdapter(authenticator),
        NativeBridge.get(772));
  }
}
