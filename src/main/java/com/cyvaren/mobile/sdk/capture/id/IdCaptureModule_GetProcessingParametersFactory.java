/*
 * Routes a ProcessingParameters from processingProvider through
 * IdCaptureModule.getProcessingParameters and hands the module's return value to the graph. A null
 * return throws instead of propagating. The static proxy performs the identical call and check
 * when the caller already holds the parameters and the module.
 */
package com.cyvaren.mobile.sdk.capture.id;

import com.cyvaren.mobile.sdk.capture.parameter.ProcessingParameters;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import app.strings.NativeBridge;

public final class IdCaptureModule_GetProcessingParametersFactory implements Factory<ProcessingParameters> {
  private final IdCaptureModule module;

  /**
   * Consulted on each get() call; caching, if any, belongs to the provider, since get() keeps no
   * state of its own.
   */
  private final Provider<ProcessingParameters> processingProvider;

  public IdCaptureModule_GetProcessingParametersFactory(IdCaptureModule module, Provider<ProcessingParameters> processingProvider) {
    this.module = module;
    this.processingProvider = processingProvider;
  }

  @Override
  public ProcessingParameters get() {
    // Consumers receive whatever the module returns; a null throws NullPointerException with a
    // message looked up in NativeBridge.
    ProcessingParameters processingParameters = module.getProcessingParameters(processingProvider.get());
    Preconditions.checkNotNull(processingParameters, NativeBridge.getString(3775));
    return processingParameters;
  }

  public static IdCaptureModule_GetProcessingParametersFactory create(IdCaptureModule module,
                                                     Provider<ProcessingParameters> processingProvider) {
    return new IdCaptureModule_GetProcessingParametersFactory(module, processingProvider);
  }

  /**
   * Same module call and null check as get(), with no provider and its own message number.
   */
  public static ProcessingParameters proxyGetProcessingParameters(IdCaptureModule instance,
                                                                  ProcessingParameters processing) {
    ProcessingParameters processingParameters = instance.getProcessingParameters(processing);
    Preconditions.checkNotNull(processingParameters, NativeBridge.getString(3774));
    return processingParameters;
  }
}
