package com.cyvaren.mobile.sdk.capture.passport;

import android.content.Context;

import g.c.b;

/**
 * Builds an OnDevicePassportDeserializer from a Context alone. Each get() constructs a new one
 * with the Context the provider returns at that moment.
 */
public final class PassportCaptureModule_OnDevicePassportDeserializer_Factory implements b<PassportCaptureModule.OnDevicePassportDeserializer> {
    private final i.a.a<Context> contextProvider;

    public PassportCaptureModule_OnDevicePassportDeserializer_Factory(i.a.a<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public PassportCaptureModule.OnDevicePassportDeserializer get() {
        return newOnDevicePassportDeserializer(this.contextProvider.get());
    }

    public static PassportCaptureModule_OnDevicePassportDeserializer_Factory create(i.a.a<Context> contextProvider) {
        return new PassportCaptureModule_OnDevicePassportDeserializer_Factory(contextProvider);
    }

    /**
     * Only calls the constructor; no member injection follows.
     */
    public static PassportCaptureModule.OnDevicePassportDeserializer newOnDevicePassportDeserializer(Context context) {
        return new PassportCaptureModule.OnDevicePassportDeserializer(context);
    }
}
