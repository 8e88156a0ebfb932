/*
 * Dagger Factory that supplies an IPassportDeserializer by calling
 * PassportCaptureModule.getIPassportDeserializerRtti with a Context and an RttiPassportExtractor
 * taken from its two providers. create builds the factory from the module and the providers. Each
 * get() call pulls values from both providers, calls the module, and returns the result. If the
 * module returns null, Preconditions.checkNotNull throws NullPointerException with a message
 * looked up from NativeBridge. The static proxy method makes the same module call with arguments
 * the caller already holds.
 */
package com.cyvaren.mobile.sdk.capture.passport;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import app.strings.NativeBridge;

public final class PassportCaptureModule_GetIPassportDeserializerRttiFactory implements Factory<IPassportDeserializer> {
    private final PassportCaptureModule module;
    private final javax.inject.Provider<Context> contextProvider;
    private final javax.inject.Provider<RttiPassportExtractor> extractorProvider;

    public PassportCaptureModule_GetIPassportDeserializerRttiFactory(PassportCaptureModule module, javax.inject.Provider<Context> contextProvider, javax.inject.Provider<RttiPassportExtractor> extractorProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.extractorProvider = extractorProvider;
    }

    @Override
    public IPassportDeserializer get() {
        // Both providers are asked again on every get() call, so whether the Context and extractor
        // are shared or new is decided by the providers, not here.
        IPassportDeserializer deserializer = module.getIPassportDeserializerRtti(this.contextProvider.get(), this.extractorProvider.get());
        Preconditions.checkNotNull(deserializer, NativeBridge.getString(14075));
        return deserializer;
    }

    public static PassportCaptureModule_GetIPassportDeserializerRttiFactory create(PassportCaptureModule module, javax.inject.Provider<Context> contextProvider, javax.inject.Provider<RttiPassportExtractor> extractorProvider) {
        return new PassportCaptureModule_GetIPassportDeserializerRttiFactory(module, contextProvider, extractorProvider);
    }

    /**
     * Takes ready arguments instead of providers. The result goes through the same Preconditions.checkNotNull step as
     * in get(), with a different lookup number.
     */
    public static IPassportDeserializer proxyGetIPassportDeserializerRtti(PassportCaptureModule instance, Context context, RttiPassportExtractor extractor) {
        IPassportDeserializer deserializer = instance.getIPassportDeserializerRtti(context, extractor);
        Preconditions.checkNotNull(deserializer, NativeBridge.getString(14074));
        return deserializer;
    }
}
