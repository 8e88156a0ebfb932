/*
 * Dagger Factory for IExceptionResponseDeserializer that holds only the PassportCaptureModule. On
 * each get() it calls the module's getOnDeviceExceptionResponseDeserializer with no inputs.
 * Preconditions.checkNotNull then throws NullPointerException with a NativeBridge message if the
 * module returned null.
 */
package com.cyvaren.mobile.sdk.capture.passport;

import com.cyvaren.mobile.sdk._internal.extraction.IExceptionResponseDeserializer;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import app.strings.NativeBridge;

public final class PassportCaptureModule_GetOnDeviceExceptionResponseDeserializerFactory implements Factory<IExceptionResponseDeserializer> {
    private final PassportCaptureModule module;

    public PassportCaptureModule_GetOnDeviceExceptionResponseDeserializerFactory(PassportCaptureModule module) {
        this.module = module;
    }

    @Override
    public IExceptionResponseDeserializer get() {
        IExceptionResponseDeserializer deserializer = module.getOnDeviceExceptionResponseDeserializer();
        Preconditions.checkNotNull(deserializer, NativeBridge.getString(2929));
        return deserializer;
    }

    /**
     * create only wraps the module; nothing is asked of the module until get() runs, so a module
     * that returns null fails only at that point.
     */
    public static PassportCaptureModule_GetOnDeviceExceptionResponseDeserializerFactory create(PassportCaptureModule module) {
        return new PassportCaptureModule_GetOnDeviceExceptionResponseDeserializerFactory(module);
    }

    /**
     * Same call and Preconditions.checkNotNull step as get(), with the module instance passed as a parameter.
     */
    public static IExceptionResponseDeserializer proxyGetOnDeviceExceptionResponseDeserializer(PassportCaptureModule instance) {
        IExceptionResponseDeserializer deserializer = instance.getOnDeviceExceptionResponseDeserializer();
        Preconditions.checkNotNull(deserializer, NativeBridge.getString(2928));
        return deserializer;
    }
}
