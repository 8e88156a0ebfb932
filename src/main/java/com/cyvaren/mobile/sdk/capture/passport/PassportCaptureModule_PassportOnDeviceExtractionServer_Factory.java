/*
 * Dagger Factory that builds PassportCaptureModule.PassportOnDeviceExtractionServer in two steps:
 * it constructs the server from a Context, then sets its IIdExtractor through
 * OnDeviceExtractionServerInjector. The static newPassportOnDeviceExtractionServer performs only
 * the first step. An instance made that way has no extractor injected until a members injector or
 * the injector call runs on it.
 */
package com.cyvaren.mobile.sdk.capture.passport;

import android.content.Context;

import com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice.OnDeviceExtractionServerInjector;
import com.cyvaren.mobile.sdk.extract.id.IIdExtractor;

import dagger.internal.Factory;

public final class PassportCaptureModule_PassportOnDeviceExtractionServer_Factory implements Factory<PassportCaptureModule.PassportOnDeviceExtractionServer> {
    private final javax.inject.Provider<Context> contextProvider;
    private final javax.inject.Provider<IIdExtractor> idExtractorProvider;

    public PassportCaptureModule_PassportOnDeviceExtractionServer_Factory(javax.inject.Provider<Context> contextProvider, javax.inject.Provider<IIdExtractor> idExtractorProvider) {
        this.contextProvider = contextProvider;
        this.idExtractorProvider = idExtractorProvider;
    }

    @Override
    public PassportCaptureModule.PassportOnDeviceExtractionServer get() {
        PassportCaptureModule.PassportOnDeviceExtractionServer instance = newPassportOnDeviceExtractionServer(this.contextProvider.get());
        // Injection runs after construction, so the constructor cannot rely on the IIdExtractor
        // being set; the instance is returned only after both steps are done.
        OnDeviceExtractionServerInjector.injectIdExtractor(instance, this.idExtractorProvider.get());
        return instance;
    }

    public static PassportCaptureModule_PassportOnDeviceExtractionServer_Factory create(javax.inject.Provider<Context> contextProvider, javax.inject.Provider<IIdExtractor> idExtractorProvider) {
        return new PassportCaptureModule_PassportOnDeviceExtractionServer_Factory(contextProvider, idExtractorProvider);
    }

    public static PassportCaptureModule.PassportOnDeviceExtractionServer newPassportOnDeviceExtractionServer(Context context) {
        return new PassportCaptureModule.PassportOnDeviceExtractionServer(context);
    }
}
