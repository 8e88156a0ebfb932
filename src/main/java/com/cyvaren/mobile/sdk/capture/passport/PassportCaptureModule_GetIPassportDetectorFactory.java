package com.cyvaren.mobile.sdk.capture.passport;

import com.cyvaren.kmc.ken.engines.IPassportDetector;
import com.cyvaren.kmc.ken.engines.PassportDetector;

import g.c.b;
import g.c.d_2;

import app.strings.NativeBridge;

/**
 * Supplies IPassportDetector through PassportCaptureModule.getIPassportDetector, from a
 * PassportDetector taken from the provider. Nothing is cached, so every get() calls the provider
 * and the module method again.
 */
public final class PassportCaptureModule_GetIPassportDetectorFactory implements b<IPassportDetector> {
    private final PassportCaptureModule module;
    private final i.a.a<PassportDetector> detectorProvider;

    public PassportCaptureModule_GetIPassportDetectorFactory(PassportCaptureModule module, i.a.a<PassportDetector> detectorProvider) {
        this.module = module;
        this.detectorProvider = detectorProvider;
    }

    @Override
    public IPassportDetector get() {
        IPassportDetector passportDetector = module.getIPassportDetector(this.detectorProvider.get());
        d_2.a(passportDetector, NativeBridge.getString(16877));
        return passportDetector;
    }

    public static PassportCaptureModule_GetIPassportDetectorFactory create(PassportCaptureModule module, i.a.a<PassportDetector> detectorProvider) {
        return new PassportCaptureModule_GetIPassportDetectorFactory(module, detectorProvider);
    }

    /**
     * Same path as get(), except that the caller passes the PassportDetector in directly.
     */
    public static IPassportDetector proxyGetIPassportDetector(PassportCaptureModule instance, PassportDetector detector) {
        IPassportDetector passportDetector = instance.getIPassportDetector(detector);
        d_2.a(passportDetector, NativeBridge.getString(16876));
        return passportDetector;
    }
}
