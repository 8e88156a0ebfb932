/*
 * Dagger Factory that builds a new PassportCaptureModule.KtaExceptionResponseDeserializer on every
 * get() through its no-argument constructor. Because the factory holds no state, create() returns
 * the one shared INSTANCE instead of making a new factory.
 */
package com.cyvaren.mobile.sdk.capture.passport;

import dagger.internal.Factory;

public final class PassportCaptureModule_KtaExceptionResponseDeserializer_Factory implements Factory<PassportCaptureModule.KtaExceptionResponseDeserializer> {
    private static final PassportCaptureModule_KtaExceptionResponseDeserializer_Factory INSTANCE = new PassportCaptureModule_KtaExceptionResponseDeserializer_Factory();

    @Override
    public PassportCaptureModule.KtaExceptionResponseDeserializer get() {
        return newKtaExceptionResponseDeserializer();
    }

    public static PassportCaptureModule_KtaExceptionResponseDeserializer_Factory create() {
        return INSTANCE;
    }

    public static PassportCaptureModule.KtaExceptionResponseDeserializer newKtaExceptionResponseDeserializer() {
        return new PassportCaptureModule.KtaExceptionResponseDeserializer();
    }
}
