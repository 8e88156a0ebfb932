/*
 * Dagger Factory for PassportCaptureModule.OnDevicePassportDeserializer. Each get() fetches a
 * Context from the provider and passes it to the deserializer's constructor, so every call returns
 * a new instance. newOnDevicePassportDeserializer does the same construction for callers that
 * already have a Context.
 */
package com.cyvaren.mobile.sdk.capture.passport;

import android.content.Context;

import dagger.internal.Factory;

public final class PassportCaptureModule_OnDevicePassportDeserializer_Factory implements Factory<PassportCaptureModule.OnDevicePassportDeserializer> {
    private final javax.inject.Provider<Context> contextProvider;

    public PassportCaptureModule_OnDevicePassportDeserializer_Factory(javax.inject.Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public PassportCaptureModule.OnDevicePassportDeserializer get() {
        return newOnDevicePassportDeserializer(this.contextProvider.get());
    }

    public static PassportCaptureModule_OnDevicePassportDeserializer_Factory create(javax.inject.Provider<Context> contextProvider) {
        return new PassportCaptureModule_OnDevicePassportDeserializer_Factory(contextProvider);
    }

    public static PassportCaptureModule.OnDevicePassportDeserializer newOnDevicePassportDeserializer(Context context) {
        return new PassportCaptureModule.OnDevicePassportDeserializer(context);
    }
}
