/*
 * Creates IdCaptureModule.KtaExceptionResponseDeserializer instances with its no-argument
 * constructor. The factory itself holds no state, so one shared instance serves every caller.
 */
package com.cyvaren.mobile.sdk.capture.id;

import dagger.internal.Factory;

public final class IdCaptureModule_KtaExceptionResponseDeserializer_Factory implements Factory<IdCaptureModule.KtaExceptionResponseDeserializer> {
  /**
   * A single stateless factory, shared by every call to create().
   */
  private static final IdCaptureModule_KtaExceptionResponseDeserializer_Factory INSTANCE = new IdCaptureModule_KtaExceptionResponseDeserializer_Factory();

  @Override
  public IdCaptureModule.KtaExceptionResponseDeserializer get() {
    // Each get() returns a new deserializer, so no instance is shared between injections.
    return new IdCaptureModule.KtaExceptionResponseDeserializer();
  }

  public static IdCaptureModule_KtaExceptionResponseDeserializer_Factory create() {
    return INSTANCE;
  }

  /**
   * Builds a deserializer directly, without going through the factory.
   */
  public static IdCaptureModule.KtaExceptionResponseDeserializer newKtaExceptionResponseDeserializer(
      ) {
    return new IdCaptureModule.KtaExceptionResponseDeserializer();
  }
}
