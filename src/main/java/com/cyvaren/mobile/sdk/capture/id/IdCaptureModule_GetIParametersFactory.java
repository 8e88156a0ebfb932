/*
 * Exposes the concrete IdParameters as the IParameters interface by feeding them through
 * IdCaptureModule.getIParameters. Null results are rejected. get() draws the IdParameters from a
 * provider, while the static proxy takes them directly from its caller.
 */
package com.cyvaren.mobile.sdk.capture.id;

import com.cyvaren.mobile.sdk.capture.parameter.IParameters;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import app.strings.NativeBridge;

public final class IdCaptureModule_GetIParametersFactory implements Factory<IParameters> {
  private final IdCaptureModule module;

  /**
   * Supplies the concrete IdParameters on each get(); the module decides which IParameters object
   * comes back.
   */
  private final Provider<IdParameters> parametersProvider;

  public IdCaptureModule_GetIParametersFactory(IdCaptureModule module, Provider<IdParameters> parametersProvider) {
    this.module = module;
    this.parametersProvider = parametersProvider;
  }

  @Override
  public IParameters get() {
    // The module method turns IdParameters into IParameters, and checkNotNull throws
    // NullPointerException with a NativeBridge message if it returns null.
    IParameters iParameters = module.getIParameters(parametersProvider.get());
    Preconditions.checkNotNull(iParameters, NativeBridge.getString(20597));
    return iParameters;
  }

  public static IdCaptureModule_GetIParametersFactory create(IdCaptureModule module,
                                            Provider<IdParameters> parametersProvider) {
    return new IdCaptureModule_GetIParametersFactory(module, parametersProvider);
  }

  /**
   * Same conversion and null check as get(), for a caller that already has the IdParameters.
   */
  public static IParameters proxyGetIParameters(IdCaptureModule instance,
                                                IdParameters parameters) {
    IParameters iParameters = instance.getIParameters(parameters);
    Preconditions.checkNotNull(iParameters, NativeBridge.getString(20596));
    return iParameters;
  }
}
