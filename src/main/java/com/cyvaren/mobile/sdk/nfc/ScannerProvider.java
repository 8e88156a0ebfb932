/*
 * Dagger factory for the FileReader binding: get() delegates to createScanner, which takes an
 * ApduResponseReader from sourceProvider, passes it through ReaderModule.provideScanner and throws
 * NullPointerException with a NativeBridge message if the result is null. The static
 * provideScanner applies the same check to objects the caller supplies.
 */
package com.cyvaren.mobile.sdk.nfc;

import com.cyvaren.mobile.sdk.nfcapi.FileReader;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import app.strings.NativeBridge;

public final class ScannerProvider implements Factory {
  private final ReaderModule module;
  private final Provider<ApduResponseReader> sourceProvider;

  public ScannerProvider(ReaderModule module, Provider<ApduResponseReader> sourceProvider) {
    this.module = module;
    this.sourceProvider = sourceProvider;
  }

  @Override
  public Object get() {
    return createScanner();
  }

  public static FileReader provideScanner(ReaderModule instance, ApduResponseReader apduScanner) {
    return Preconditions.checkNotNull(instance.provideScanner(apduScanner),
        NativeBridge.get(943));
  }

  public static ScannerProvider create(ReaderModule module,
      Provider<ApduResponseReader> sourceProvider) {
    return new ScannerProvider(module, sourceProvider);
  }

  public FileReader createScanner() {
    // The provider is queried on every call, so no instance is cached here.
    return Preconditions.checkNotNull(module.provideScanner(sourceProvider.get()),
        NativeBridge.get(944));
  }
}
