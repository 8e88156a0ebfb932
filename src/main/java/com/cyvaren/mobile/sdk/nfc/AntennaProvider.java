/*
 * Dagger factory for the Antenna binding: get() delegates to createAntenna, which takes an
 * ApduCommandSender from sourceProvider, passes it through ReaderModule.provideAntenna and throws
 * NullPointerException with a NativeBridge message if the result is null. The static
 * provideAntenna applies the same check to objects the caller already holds, and create only wraps
 * the constructor.
 */
package com.cyvaren.mobile.sdk.nfc;

import com.cyvaren.mobile.sdk.nfcapi.Antenna;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import app.strings.NativeBridge;

public final class AntennaProvider implements Factory {
  private final ReaderModule module;
  private final Provider<ApduCommandSender> sourceProvider;

  public AntennaProvider(ReaderModule module, Provider<ApduCommandSender> sourceProvider) {
    this.module = module;
    this.sourceProvider = sourceProvider;
  }

  @Override
  public Object get() {
    return createAntenna();
  }

  public static Antenna provideAntenna(ReaderModule instance, ApduCommandSender apduSender) {
    return Preconditions.checkNotNull(instance.provideAntenna(apduSender),
        NativeBridge.get(993));
  }

  public static AntennaProvider create(ReaderModule module,
      Provider<ApduCommandSender> sourceProvider) {
    return new AntennaProvider(module, sourceProvider);
  }

  public Antenna createAntenna() {
    return Preconditions.checkNotNull(module.provideAntenna(sourceProvider.get()),
        NativeBridge.get(994));
  }
}
