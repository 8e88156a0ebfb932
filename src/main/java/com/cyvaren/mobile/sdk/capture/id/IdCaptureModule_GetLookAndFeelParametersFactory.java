/*
 * Passes a LookAndFeelParameters from lookAndFeelProvider through
 * IdCaptureModule.getLookAndFeelParameters and returns the module's result. The input and output
 * types are the same, so the module method sits between the provider and every consumer of this
 * binding. get() serves the graph, and the static proxy offers the same call and null check
 * without a provider.
 */
package com.cyvaren.mobile.sdk.capture.id;

import com.cyvaren.mobile.sdk.capture.parameter.LookAndFeelParameters;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import app.strings.NativeBridge;

public final class IdCaptureModule_GetLookAndFeelParametersFactory implements Factory<LookAndFeelParameters> {
  private final IdCaptureModule module;

  /**
   * Queried once per get(); whatever it yields is handed to the module unchanged.
   */
  private final Provider<LookAndFeelParameters> lookAndFeelProvider;

  public IdCaptureModule_GetLookAndFeelParametersFactory(IdCaptureModule module, Provider<LookAndFeelParameters> lookAndFeelProvider) {
    this.module = module;
    this.lookAndFeelProvider = lookAndFeelProvider;
  }

  @Override
  public LookAndFeelParameters get() {
    // The value returned is the module's result, not necessarily the provider's object, and a null
    // makes checkNotNull throw NullPointerException with a NativeBridge message.
    LookAndFeelParameters lookAndFeelParameters = module.getLookAndFeelParameters(lookAndFeelProvider.get());
    Preconditions.checkNotNull(lookAndFeelParameters, NativeBridge.getString(17598));
    return lookAndFeelParameters;
  }

  public static IdCaptureModule_GetLookAndFeelParametersFactory create(IdCaptureModule module,
                                                      Provider<LookAndFeelParameters> lookAndFeelProvider) {
    return new IdCaptureModule_GetLookAndFeelParametersFactory(module, lookAndFeelProvider);
  }

  /**
   * Runs the module method on a caller-supplied instance and checks for null, using a different
   * message number.
   */
  public static LookAndFeelParameters proxyGetLookAndFeelParameters(IdCaptureModule instance,
                                                                    LookAndFeelParameters lookAndFeel) {
    LookAndFeelParameters lookAndFeelParameters = instance.getLookAndFeelParameters(lookAndFeel);
    Preconditions.checkNotNull(lookAndFeelParameters, NativeBridge.getString(17597));
    return lookAndFeelParameters;
  }
}
