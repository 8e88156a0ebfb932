/*
 * Dagger factory for the CardHelper binding: get() delegates to createConverter, which takes a
 * BerTlvCodec from sourceProvider, passes it through ReaderModule.provideConverter and throws
 * NullPointerException with a NativeBridge message if the result is null. The static
 * provideConverter applies the same check to objects the caller supplies.
 */
package com.cyvaren.mobile.sdk.nfc;

import com.cyvaren.mobile.sdk.nfcapi.CardHelper;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import app.strings.NativeBridge;

public final class ConverterProvider implements Factory {
  private final ReaderModule module;
  private final Provider<BerTlvCodec> sourceProvider;

  public ConverterProvider(ReaderModule module, Provider<BerTlvCodec> sourceProvider) {
    this.module = module;
    this.sourceProvider = sourceProvider;
  }

  @Override
  public Object get() {
    return createConverter();
  }

  public static CardHelper provideConverter(ReaderModule instance, BerTlvCodec berTlvConverter) {
    return Preconditions.checkNotNull(instance.provideConverter(berTlvConverter),
        NativeBridge.get(964));
  }

  public static ConverterProvider create(ReaderModule module,
      Provider<BerTlvCodec> sourceProvider) {
    return new ConverterProvider(module, sourceProvider);
  }

  public CardHelper createConverter() {
    // The provider is queried on every call, so no instance is cached here.
    return Preconditions.checkNotNull(module.provideConverter(sourceProvider.get()),
        NativeBridge.get(965));
  }
}
