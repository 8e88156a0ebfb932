/*
 * Dagger Factory that supplies the on-device IPassportDeserializer. get() obtains an
 * OnDevicePassportDeserializer from its provider, gives it to
 * PassportCaptureModule.getOnDevicePassportDeserializer, and returns the result.
 * Preconditions.checkNotNull throws NullPointerException with a NativeBridge message when the
 * module returns null, so the factory never hands out null.
 */
package com.cyvaren.mobile.sdk.capture.passport;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import app.strings.NativeBridge;

public final class PassportCaptureModule_GetOnDevicePassportDeserializerFactory implements Factory<IPassportDeserializer> {
    private final PassportCaptureModule module;
    private final javax.inject.Provider<PassportCaptureModule.OnDevicePassportDeserializer> deserializerProvider;

    public PassportCaptureModule_GetOnDevicePassportDeserializerFactory(PassportCaptureModule module, javax.inject.Provider<PassportCaptureModule.OnDevicePassportDeserializer> deserializerProvider) {
        this.module = module;
        this.deserializerProvider = deserializerProvider;
    }

    @Override
    public IPassportDeserializer get() {
        IPassportDeserializer passportDeserializer = module.getOnDevicePassportDeserializer(this.deserializerProvider.get());
        Preconditions.checkNotNull(passportDeserializer, NativeBridge.getString(16197));
        return passportDeserializer;
    }

    public static PassportCaptureModule_GetOnDevicePassportDeserializerFactory create(PassportCaptureModule module, javax.inject.Provider<PassportCaptureModule.OnDevicePassportDeserializer> deserializerProvider) {
        return new PassportCaptureModule_GetOnDevicePassportDeserializerFactory(module, deserializerProvider);
    }

    /**
     * Takes the deserializer as Object and casts it to OnDevicePassportDeserializer; an argument
     * of the wrong type fails with ClassCastException before the module runs, while null passes
     * the cast unchanged.
     */
    public static IPassportDeserializer proxyGetOnDevicePassportDeserializer(PassportCaptureModule instance, Object deserializer) {
        IPassportDeserializer passportDeserializer = instance.getOnDevicePassportDeserializer((PassportCaptureModule.OnDevicePassportDeserializer) deserializer);
        Preconditions.checkNotNull(passportDeserializer, NativeBridge.getString(16196));
        return passportDeserializer;
    }
}
