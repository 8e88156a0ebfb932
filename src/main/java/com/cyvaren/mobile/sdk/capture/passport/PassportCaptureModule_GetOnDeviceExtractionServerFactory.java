/*
 * Dagger Factory for IExtractionServer: get() takes a PassportOnDeviceExtractionServer from its
 * provider, passes it to PassportCaptureModule.getOnDeviceExtractionServer, and returns the
 * module's result. Before returning, Preconditions.checkNotNull rejects null with a NativeBridge
 * message. get() and the static proxy share the module call but use different message numbers.
 */
package com.cyvaren.mobile.sdk.capture.passport;

import com.cyvaren.mobile.sdk._internal.extraction.IExtractionServer;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import app.strings.NativeBridge;

public final class PassportCaptureModule_GetOnDeviceExtractionServerFactory implements Factory<IExtractionServer> {
    private final PassportCaptureModule module;
    private final javax.inject.Provider<PassportCaptureModule.PassportOnDeviceExtractionServer> serverProvider;

    public PassportCaptureModule_GetOnDeviceExtractionServerFactory(PassportCaptureModule module, javax.inject.Provider<PassportCaptureModule.PassportOnDeviceExtractionServer> serverProvider) {
        this.module = module;
        this.serverProvider = serverProvider;
    }

    @Override
    public IExtractionServer get() {
        IExtractionServer extractionServer = module.getOnDeviceExtractionServer(this.serverProvider.get());
        Preconditions.checkNotNull(extractionServer, NativeBridge.getString(4276));
        return extractionServer;
    }

    public static PassportCaptureModule_GetOnDeviceExtractionServerFactory create(PassportCaptureModule module, javax.inject.Provider<PassportCaptureModule.PassportOnDeviceExtractionServer> serverProvider) {
        return new PassportCaptureModule_GetOnDeviceExtractionServerFactory(module, serverProvider);
    }

    /**
     * The server arrives as Object and is cast, so an argument that is not a
     * PassportOnDeviceExtractionServer throws ClassCastException before the module is called; null
     * passes the cast unchanged.
     */
    public static IExtractionServer proxyGetOnDeviceExtractionServer(PassportCaptureModule instance, Object server) {
        IExtractionServer extractionServer = instance.getOnDeviceExtractionServer((PassportCaptureModule.PassportOnDeviceExtractionServer) server);
        Preconditions.checkNotNull(extractionServer, NativeBridge.getString(4275));
        return extractionServer;
    }
}
