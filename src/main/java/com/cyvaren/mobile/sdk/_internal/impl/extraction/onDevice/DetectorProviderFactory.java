/*
 * Produces a Detector from a DetectorConfig by calling ExtractionModule.detector, for Dagger's
 * generated graph. The static provideDetector takes a config the caller already has, while get
 * routes to getDetector, which draws the config from its Provider each time.
 */
package com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice;

import com.cyvaren.mobile.sdk.detection.Detector;
import com.cyvaren.mobile.sdk.detectorconfig.DetectorConfig;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import app.strings.NativeBridge;

public final class DetectorProviderFactory implements Factory {
    private final ExtractionModule module;
    private final Provider<DetectorConfig> provider;

    public DetectorProviderFactory(ExtractionModule module, Provider<DetectorConfig> provider) {
        this.module = module;
        this.provider = provider;
    }

    public static DetectorProviderFactory create(ExtractionModule module, Provider<DetectorConfig> provider) {
        return new DetectorProviderFactory(module, provider);
    }

    public static Detector provideDetector(ExtractionModule module, DetectorConfig detectorConfig) {
        Detector detector = module.detector(detectorConfig);
        // A null Detector from the module ends the call with NullPointerException, and the message
        // comes from NativeBridge by key.
        Preconditions.checkNotNull(detector, NativeBridge.getString(14420));
        return (Detector) detector;
    }

    @Override
    public Object get() {
        return getDetector();
    }

    public Detector getDetector() {
        // No result is kept, so every get builds through the module again.
        Detector detector = this.module.detector(this.provider.get());
        Preconditions.checkNotNull(detector, NativeBridge.getString(14421));
        return (Detector) detector;
    }
}
