/*
 * Binds BlockCipher through ReaderModule.provideEngine, which returns the DefaultBlockCipher it
 * receives, so the interface resolves to that class. The static provideEngine applies the same
 * null check to a cipher and module the caller already holds, with its own message key.
 */
package com.cyvaren.mobile.sdk.nfc;

import com.cyvaren.mobile.sdk.nfcapi.BlockCipher;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import app.strings.NativeBridge;

/**
 * Dagger factory for BlockCipher. Each get() passes a fresh DefaultBlockCipher to the module and
 * fails fast through checkNotNull when null comes back.
 */
public final class EngineProvider implements Factory {
  private final ReaderModule module;
  private final Provider<DefaultBlockCipher> sourceProvider;

  public EngineProvider(ReaderModule module, Provider<DefaultBlockCipher> sourceProvider) {
    this.module = module;
    this.sourceProvider = sourceProvider;
  }

  @Override
  public Object get() {
    return createEngine();
  }

  public static BlockCipher provideEngine(ReaderModule instance, DefaultBlockCipher tripleDesCipher) {
    return Preconditions.checkNotNull(instance.provideEngine(tripleDesCipher),
        NativeBridge.get(941));
  }

  public static EngineProvider create(ReaderModule module,
      Provider<DefaultBlockCipher> sourceProvider) {
    return new EngineProvider(module, sourceProvider);
  }

  public BlockCipher createEngine() {
    // sourceProvider.get() runs on every call, so whether ciphers are shared depends on that
    // provider's scoping.
    return Preconditions.checkNotNull(module.provideEngine(sourceProvider.get()),
        NativeBridge.get(942));
  }
}
