/*
 * Dagger Factory for IPassportDetector: get() obtains a PassportDetector from its provider, hands
 * it to PassportCaptureModule.getIPassportDetector, and returns the module's answer. A null answer
 * makes Preconditions.checkNotNull throw NullPointerException with a NativeBridge message, so
 * get() never returns null.
 */
package com.cyvaren.mobile.sdk.capture.passport;

import com.cyvaren.kmc.ken.engines.IPassportDetector;
import com.cyvaren.kmc.ken.engines.PassportDetector;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import app.strings.NativeBridge;

public final class PassportCaptureModule_GetIPassportDetectorFactory implements Factory<IPassportDetector> {
    private final PassportCaptureModule module;
    private final javax.inject.Provider<PassportDetector> detectorProvider;

    public PassportCaptureModule_GetIPassportDetectorFactory(PassportCaptureModule module, javax.inject.Provider<PassportDetector> detectorProvider) {
        this.module = module;
        this.detectorProvider = detectorProvider;
    }

    @Override
    public IPassportDetector get() {
        IPassportDetector passportDetector = module.getIPassportDetector(this.detectorProvider.get());
        Preconditions.checkNotNull(passportDetector, NativeBridge.getString(16877));
        return passportDetector;
    }

    public static PassportCaptureModule_GetIPassportDetectorFactory create(PassportCaptureModule module, javax.inject.Provider<PassportDetector> detectorProvider) {
        return new PassportCaptureModule_GetIPassportDetectorFactory(module, detectorProvider);
    }

    /**
     * Static route for callers that already hold a module and a detector; it skips the providers
     * but keeps the same null rejection, with its own message number.
     */
    public static IPassportDetector proxyGetIPassportDetector(PassportCaptureModule instance, PassportDetector detector) {
        IPassportDetector passportDetector = instance.getIPassportDetector(detector);
        Preconditions.checkNotNull(passportDetector, NativeBridge.getString(16876));
        return passportDetector;
    }
}
