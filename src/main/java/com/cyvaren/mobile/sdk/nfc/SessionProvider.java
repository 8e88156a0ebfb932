/*
 * Dagger factory for the SecureChannel binding: get() delegates to createSession, which takes a
 * SecureMessenger from sourceProvider, passes it through ReaderModule.provideSession and throws
 * NullPointerException with a NativeBridge message if the result is null. The static
 * provideSession applies the same check to objects the caller supplies.
 */
package com.cyvaren.mobile.sdk.nfc;

import com.cyvaren.mobile.sdk.nfcapi.SecureChannel;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import app.strings.NativeBridge;

public final class SessionProvider implements Factory {
  private final ReaderModule module;
  private final Provider<SecureMessenger> sourceProvider;

  public SessionProvider(ReaderModule module, Provider<SecureMessenger> sourceProvider) {
    this.module = module;
    this.sourceProvider = sourceProvider;
  }

  @Override
  public Object get() {
    return createSession();
  }

  public static SessionProvider create(ReaderModule module,
      Provider<SecureMessenger> sourceProvider) {
    return new SessionProvider(module, sourceProvider);
  }

  public static SecureChannel provideSession(ReaderModule instance,
      SecureMessenger bacSession) {
    return Preconditions.checkNotNull(instance.provideSession(bacSession),
        NativeBridge.get(976));
  }

  public SecureChannel createSession() {
    // The provider is queried on every call, so no instance is cached here.
    return Preconditions.checkNotNull(module.provideSession(sourceProvider.get()),
        NativeBridge.get(977));
  }
}
