package com.cyvaren.mobile.sdk.nfc;

import com.cyvaren.mobile.sdk.contracts.BlockCipher;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import app.strings.NativeBridge;

/**
 * Dagger factory for BlockCipher. Each get() passes a fresh TripleDesCipher to the module and
 * fails fast through checkNotNull when null comes back.
 */
public final class EngineProvider implements Factory {
  private final ReaderModule module;
  private final Provider<TripleDesCipher> sourceProvider;

  public EngineProvider(ReaderModule module, Provider<TripleDesCipher> sourceProvider) {
    this.module = module;
    this.sourceProvider = sourceProvider;
  }

  @Override
  public Object get() {
    return createEngine();
  }

  /**
   * Static variant for callers that already hold the module and a cipher. It applies the same null
   * check with its own message.
   */
  public static BlockCipher provideEngine(ReaderModule instance, TripleDesCipher tripleDesCipher) {
    return Preconditions.checkNotNull(instance.provideEngine(tripleDesCipher),
        NativeBridge.get(941));
  }

  public static EngineProvider create(ReaderModule module,
      Provider<TripleDesCipher> sourceProvider) {
    return new EngineProvider(module, sourceProvider);
  }

  public BlockCipher createEngine() {
    return Preconditions.checkNotNull(module.provideEngine(sourceProvider.get()),
        NativeBridge.get(942));
  }
}
