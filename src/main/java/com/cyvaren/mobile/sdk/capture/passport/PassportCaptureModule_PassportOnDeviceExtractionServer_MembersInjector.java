/*
 * MembersInjector that sets the IIdExtractor on a
 * PassportCaptureModule.PassportOnDeviceExtractionServer that has already been built, by calling
 * OnDeviceExtractionServerInjector.injectIdExtractor with a value from its provider. It performs
 * the same second step as the matching factory, for instances created elsewhere. Each
 * injectMembers call asks the provider again.
 */
package com.cyvaren.mobile.sdk.capture.passport;

import com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice.OnDeviceExtractionServerInjector;
import com.cyvaren.mobile.sdk.extract.id.IIdExtractor;

import dagger.MembersInjector;

public final class PassportCaptureModule_PassportOnDeviceExtractionServer_MembersInjector implements MembersInjector<PassportCaptureModule.PassportOnDeviceExtractionServer> {
    private final javax.inject.Provider<IIdExtractor> idExtractorProvider;

    public PassportCaptureModule_PassportOnDeviceExtractionServer_MembersInjector(javax.inject.Provider<IIdExtractor> idExtractorProvider) {
        this.idExtractorProvider = idExtractorProvider;
    }

    public static MembersInjector<PassportCaptureModule.PassportOnDeviceExtractionServer> create(javax.inject.Provider<IIdExtractor> idExtractorProvider) {
        return new PassportCaptureModule_PassportOnDeviceExtractionServer_MembersInjector(idExtractorProvider);
    }

    @Override
    public void injectMembers(PassportCaptureModule.PassportOnDeviceExtractionServer instance) {
        OnDeviceExtractionServerInjector.injectIdExtractor(instance, this.idExtractorProvider.get());
    }
}
