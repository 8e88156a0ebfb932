package com.cyvaren.mobile.sdk.capture.passport;

import com.cyvaren.mobile.sdk._internal.extraction.IExtractionServer;

import g.c.b;
import g.c.d_2;

import app.strings.NativeBridge;

/**
 * Supplies IExtractionServer by handing a PassportOnDeviceExtractionServer from the provider to
 * PassportCaptureModule.getOnDeviceExtractionServer.
 */
public final class PassportCaptureModule_GetOnDeviceExtractionServerFactory implements b<IExtractionServer> {
    private final PassportCaptureModule module;
    private final i.a.a<PassportCaptureModule.PassportOnDeviceExtractionServer> serverProvider;

    public PassportCaptureModule_GetOnDeviceExtractionServerFactory(PassportCaptureModule module, i.a.a<PassportCaptureModule.PassportOnDeviceExtractionServer> serverProvider) {
        this.module = module;
        this.serverProvider = serverProvider;
    }

    @Override
    public IExtractionServer get() {
        IExtractionServer extractionServer = module.getOnDeviceExtractionServer(this.serverProvider.get());
        d_2.a(extractionServer, NativeBridge.getString(4276));
        return extractionServer;
    }

    public static PassportCaptureModule_GetOnDeviceExtractionServerFactory create(PassportCaptureModule module, i.a.a<PassportCaptureModule.PassportOnDeviceExtractionServer> serverProvider) {
        return new PassportCaptureModule_GetOnDeviceExtractionServerFactory(module, serverProvider);
    }

    /**
     * The server parameter is typed Object and cast here. A value of another type throws
     * ClassCastException, while null passes the cast and reaches the module method.
     */
    public static IExtractionServer proxyGetOnDeviceExtractionServer(PassportCaptureModule instance, Object server) {
        IExtractionServer extractionServer = instance.getOnDeviceExtractionServer((PassportCaptureModule.PassportOnDeviceExtractionServer) server);
        d_2.a(extractionServer, NativeBridge.getString(4275));
        return extractionServer;
    }
}
