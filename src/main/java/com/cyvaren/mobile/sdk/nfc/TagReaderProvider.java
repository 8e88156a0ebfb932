/*
 * Dagger factory for the INFCTagReader binding: get() delegates to createTagReader, which takes an
 * NfcTagReader from sourceProvider, passes it through ReaderModule.provideTagReader and throws
 * NullPointerException with a NativeBridge message if the result is null. The static
 * provideTagReader applies the same check to objects the caller supplies.
 */
package com.cyvaren.mobile.sdk.nfc;

import com.cyvaren.kmc.ken.engines.INFCTagReader;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import app.strings.NativeBridge;

public final class TagReaderProvider implements Factory {
  private final ReaderModule module;
  private final Provider<NfcTagReader> sourceProvider;

  public TagReaderProvider(ReaderModule module, Provider<NfcTagReader> sourceProvider) {
    this.module = module;
    this.sourceProvider = sourceProvider;
  }

  @Override
  public Object get() {
    return createTagReader();
  }

  public static INFCTagReader provideTagReader(ReaderModule instance, NfcTagReader nfcTagReader) {
    return Preconditions.checkNotNull(instance.provideTagReader(nfcTagReader),
        NativeBridge.get(881));
  }

  public static TagReaderProvider create(ReaderModule module,
      Provider<NfcTagReader> sourceProvider) {
    return new TagReaderProvider(module, sourceProvider);
  }

  public INFCTagReader createTagReader() {
    // The provider is queried on every call, so no instance is cached here.
    return Preconditions.checkNotNull(module.provideTagReader(sourceProvider.get()),
        NativeBridge.get(882));
  }
}
