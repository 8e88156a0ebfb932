/*
 * Dagger factory for the AuthenticatorState binding: get() delegates to createTransport, which
 * takes an IsoDepTransport from sourceProvider, passes it through ReaderModule.provideTransport
 * and throws NullPointerException with a NativeBridge message if the result is null. The static
 * provideTransport applies the same check to a module and transport the caller already holds.
 */
package com.cyvaren.mobile.sdk.nfc;

import com.cyvaren.mobile.sdk.nfcapi.AuthenticatorState;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import app.strings.NativeBridge;

public final class TransportProvider implements Factory {
  private final ReaderModule module;
  private final Provider<IsoDepTransport> sourceProvider;

  public TransportProvider(ReaderModule module, Provider<IsoDepTransport> sourceProvider) {
    this.module = module;
    this.sourceProvider = sourceProvider;
  }

  @Override
  public Object get() {
    return createTransport();
  }

  public static TransportProvider create(ReaderModule module,
      Provider<IsoDepTransport> sourceProvider) {
    return new TransportProvider(module, sourceProvider);
  }

  public static AuthenticatorState provideTransport(ReaderModule instance, IsoDepTransport isoDepTransport) {
    return Preconditions.checkNotNull(instance.provideTransport(isoDepTransport),
        NativeBridge.get(908));
  }

  public AuthenticatorState createTransport() {
    // The provider is queried on every call, so no instance is cached here.
    return Preconditions.checkNotNull(module.provideTransport(sourceProvider.get()),
        NativeBridge.get(909));
  }
}
