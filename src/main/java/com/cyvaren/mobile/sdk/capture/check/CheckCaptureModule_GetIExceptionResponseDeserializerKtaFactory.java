/*
 * Exposes an IExceptionResponseDeserializer to Dagger by passing a
 * CheckCaptureModule.KtaExceptionResponseDeserializer from its provider through the module and
 * refusing a null result.
 */
package com.cyvaren.mobile.sdk.capture.check;

import com.cyvaren.mobile.sdk._internal.extraction.IExceptionResponseDeserializer;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import app.strings.NativeBridge;

public final class CheckCaptureModule_GetIExceptionResponseDeserializerKtaFactory implements Factory<IExceptionResponseDeserializer> {
  private final CheckCaptureModule module;

  private final Provider<CheckCaptureModule.KtaExceptionResponseDeserializer> provider;

  public CheckCaptureModule_GetIExceptionResponseDeserializerKtaFactory(CheckCaptureModule module, Provider<CheckCaptureModule.KtaExceptionResponseDeserializer> provider) {
    this.module = module;
    this.provider = provider;
  }

  @Override
  public IExceptionResponseDeserializer get() {
    // The nested deserializer is resolved on each call and handed to the module, which decides
    // what is returned; a null return throws NullPointerException with a message read by id.
    IExceptionResponseDeserializer result = Preconditions.checkNotNull(module.getIExceptionResponseDeserializerKta(provider.get()), NativeBridge.getString(19297));
    return result;
  }

  public static CheckCaptureModule_GetIExceptionResponseDeserializerKtaFactory create(CheckCaptureModule module, Provider<CheckCaptureModule.KtaExceptionResponseDeserializer> provider) {
    // Stores the module and provider only; nothing is resolved until get.
    return new CheckCaptureModule_GetIExceptionResponseDeserializerKtaFactory(module, provider);
  }

  /**
   * Calls {@link CheckCaptureModule#getIExceptionResponseDeserializerKta} and fails if it returns null.
   */
  public static IExceptionResponseDeserializer proxyGetIExceptionResponseDeserializerKta(CheckCaptureModule instance, Object ktaExceptionResponseDeserializer) {
    // Accepts Object and casts it, so an argument of any other type fails with ClassCastException
    // before the module method runs; a null argument passes the cast unchanged.
    return Preconditions.checkNotNull(instance.getIExceptionResponseDeserializerKta((CheckCaptureModule.KtaExceptionResponseDeserializer) ktaExceptionResponseDeserializer), NativeBridge.getString(19296));
  }
}
