/*
 * Exposes an IExceptionResponseDeserializer to Dagger through
 * CheckCaptureModule.getIExceptionResponseDeserializerRtti, fed by a provider of
 * CheckCaptureModule.RttiExceptionResponseDeserializer, and refuses a null result.
 */
package com.cyvaren.mobile.sdk.capture.check;

import com.cyvaren.mobile.sdk._internal.extraction.IExceptionResponseDeserializer;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import app.strings.NativeBridge;

public final class CheckCaptureModule_GetIExceptionResponseDeserializerRttiFactory implements Factory<IExceptionResponseDeserializer> {
  private final CheckCaptureModule module;

  private final Provider<CheckCaptureModule.RttiExceptionResponseDeserializer> provider;

  public CheckCaptureModule_GetIExceptionResponseDeserializerRttiFactory(CheckCaptureModule module, Provider<CheckCaptureModule.RttiExceptionResponseDeserializer> provider) {
    this.module = module;
    this.provider = provider;
  }

  @Override
  public IExceptionResponseDeserializer get() {
    // Every call resolves the nested deserializer again and passes it through the module, with no
    // caching here; a null result makes checkNotNull throw NullPointerException.
    IExceptionResponseDeserializer result = Preconditions.checkNotNull(module.getIExceptionResponseDeserializerRtti(provider.get()), NativeBridge.getString(17228));
    return result;
  }

  public static CheckCaptureModule_GetIExceptionResponseDeserializerRttiFactory create(CheckCaptureModule module, Provider<CheckCaptureModule.RttiExceptionResponseDeserializer> provider) {
    // Keeps the module and provider references; no deserializer is made at this point.
    return new CheckCaptureModule_GetIExceptionResponseDeserializerRttiFactory(module, provider);
  }

  /**
   * Calls {@link CheckCaptureModule#getIExceptionResponseDeserializerRtti} and fails if it returns null.
   */
  public static IExceptionResponseDeserializer proxyGetIExceptionResponseDeserializerRtti(CheckCaptureModule instance, Object rttiExceptionResponseDeserializer) {
    // The Object parameter is cast before the module is called, so a wrong type throws
    // ClassCastException there, while null gets through the cast.
    return Preconditions.checkNotNull(instance.getIExceptionResponseDeserializerRtti((CheckCaptureModule.RttiExceptionResponseDeserializer) rttiExceptionResponseDeserializer), NativeBridge.getString(17227));
  }
}
