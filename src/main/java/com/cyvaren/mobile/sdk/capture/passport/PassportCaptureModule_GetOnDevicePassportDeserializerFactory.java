package com.cyvaren.mobile.sdk.capture.passport;

import g.c.b;
import g.c.d_2;

import app.strings.NativeBridge;

/**
 * Produces the same IPassportDeserializer type as
 * PassportCaptureModule_GetIPassportDeserializerRttiFactory. Here it is built from an
 * OnDevicePassportDeserializer rather than from a context and an extractor.
 */
public final class PassportCaptureModule_GetOnDevicePassportDeserializerFactory implements b<IPassportDeserializer> {
    private final PassportCaptureModule module;
    private final i.a.a<PassportCaptureModule.OnDevicePassportDeserializer> deserializerProvider;

    public PassportCaptureModule_GetOnDevicePassportDeserializerFactory(PassportCaptureModule module, i.a.a<PassportCaptureModule.OnDevicePassportDeserializer> deserializerProvider) {
        this.module = module;
        this.deserializerProvider = deserializerProvider;
    }

    @Override
    public IPassportDeserializer get() {
        IPassportDeserializer passportDeserializer = module.getOnDevicePassportDeserializer(this.deserializerProvider.get());
        d_2.a(passportDeserializer, NativeBridge.getString(16197));
        return passportDeserializer;
    }

    public static PassportCaptureModule_GetOnDevicePassportDeserializerFactory create(PassportCaptureModule module, i.a.a<PassportCaptureModule.OnDevicePassportDeserializer> deserializerProvider) {
        return new PassportCaptureModule_GetOnDevicePassportDeserializerFactory(module, deserializerProvider);
    }

    /**
     * The Object parameter is cast to OnDevicePassportDeserializer. A wrong type fails with
     * ClassCastException, and null is passed on unchanged.
     */
    public static IPassportDeserializer proxyGetOnDevicePassportDeserializer(PassportCaptureModule instance, Object deserializer) {
        IPassportDeserializer passportDeserializer = instance.getOnDevicePassportDeserializer((PassportCaptureModule.OnDevicePassportDeserializer) deserializer);
        d_2.a(passportDeserializer, NativeBridge.getString(16196));
        return passportDeserializer;
    }
}
