/*
 * Dagger Factory that builds a new PassportCaptureModule.RttiExceptionResponseDeserializer on
 * every get() through its no-argument constructor. Because the factory holds no state, create()
 * returns the one shared INSTANCE instead of making a new factory.
 */
package com.cyvaren.mobile.sdk.capture.passport;

import dagger.internal.Factory;

public final class PassportCaptureModule_RttiExceptionResponseDeserializer_Factory implements Factory<PassportCaptureModule.RttiExceptionResponseDeserializer> {
    private static final PassportCaptureModule_RttiExceptionResponseDeserializer_Factory INSTANCE = new PassportCaptureModule_RttiExceptionResponseDeserializer_Factory();

    @Override
    public PassportCaptureModule.RttiExceptionResponseDeserializer get() {
        return newRttiExceptionResponseDeserializer();
    }

    public static PassportCaptureModule_RttiExceptionResponseDeserializer_Factory create() {
        return INSTANCE;
    }

    public static PassportCaptureModule.RttiExceptionResponseDeserializer newRttiExceptionResponseDeserializer() {
        return new PassportCaptureModule.RttiExceptionResponseDeserializer();
    }
}
