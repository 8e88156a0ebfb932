/*
 * Builds IdCaptureModule.OnDeviceExceptionResponseDeserializer instances with no arguments,
 * through one shared stateless factory.
 */
package com.cyvaren.mobile.sdk.capture.id;

import dagger.internal.Factory;

public final class IdCaptureModule_OnDeviceExceptionResponseDeserializer_Factory implements Factory<IdCaptureModule.OnDeviceExceptionResponseDeserializer> {
  /**
   * Created once when the class loads; create() always returns this same object.
   */
  private static final IdCaptureModule_OnDeviceExceptionResponseDeserializer_Factory INSTANCE = new IdCaptureModule_OnDeviceExceptionResponseDeserializer_Factory();

  @Override
  public IdCaptureModule.OnDeviceExceptionResponseDeserializer get() {
    // A new deserializer is made on every call.
    return new IdCaptureModule.OnDeviceExceptionResponseDeserializer();
  }

  public static IdCaptureModule_OnDeviceExceptionResponseDeserializer_Factory create() {
    return INSTANCE;
  }
}
