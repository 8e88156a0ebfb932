/*
 * Creates IdCaptureModule.RttiExceptionResponseDeserializer instances with the no-argument
 * constructor. Because the factory holds no state, one shared instance serves every caller.
 */
package com.cyvaren.mobile.sdk.capture.id;

import dagger.internal.Factory;

public final class IdCaptureModule_RttiExceptionResponseDeserializer_Factory implements Factory<IdCaptureModule.RttiExceptionResponseDeserializer> {
  /**
   * Shared, stateless factory, returned by every create() call.
   */
  private static final IdCaptureModule_RttiExceptionResponseDeserializer_Factory INSTANCE = new IdCaptureModule_RttiExceptionResponseDeserializer_Factory();

  @Override
  public IdCaptureModule.RttiExceptionResponseDeserializer get() {
    // Returns a fresh deserializer per get(); nothing is reused between injections.
    return new IdCaptureModule.RttiExceptionResponseDeserializer();
  }

  public static IdCaptureModule_RttiExceptionResponseDeserializer_Factory create() {
    return INSTANCE;
  }

  /**
   * Direct construction without the factory, giving the same result as get().
   */
  public static IdCaptureModule.RttiExceptionResponseDeserializer newRttiExceptionResponseDeserializer(
      ) {
    return new IdCaptureModule.RttiExceptionResponseDeserializer();
  }
}
