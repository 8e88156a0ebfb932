package com.cyvaren.mobile.sdk.capture.passport;

import com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice.OnDeviceExtractionServerInjector;
import com.cyvaren.mobile.sdk.extract.id.IIdExtractor;

import g.b;

/**
 * Sets the IIdExtractor on an existing PassportOnDeviceExtractionServer. This is the same step the
 * factory's get() performs after construction.
 */
public final class PassportCaptureModule_PassportOnDeviceExtractionServer_MembersInjector implements b<PassportCaptureModule.PassportOnDeviceExtractionServer> {
    private final i.a.a<IIdExtractor> idExtractorProvider;

    public PassportCaptureModule_PassportOnDeviceExtractionServer_MembersInjector(i.a.a<IIdExtractor> idExtractorProvider) {
        this.idExtractorProvider = idExtractorProvider;
    }

    public static b<PassportCaptureModule.PassportOnDeviceExtractionServer> create(i.a.a<IIdExtractor> idExtractorProvider) {
        return new PassportCaptureModule_PassportOnDeviceExtractionServer_MembersInjector(idExtractorProvider);
    }

    @Override
    public void injectMembers(PassportCaptureModule.PassportOnDeviceExtractionServer instance) {
        // Fetches from the provider on each call, so injecting twice can replace the extractor
        // with a different instance.
        OnDeviceExtractionServerInjector.injectIdExtractor(instance, this.idExtractorProvider.get());
    }
}
