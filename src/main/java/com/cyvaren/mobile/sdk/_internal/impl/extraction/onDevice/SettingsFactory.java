/*
 * Gets ExtractedData from a UsFieldFormatStep through ExtractionModule.provide and rejects null.
 * The instance form stores a Provider<UsFieldFormatStep> and resolves it inside provideSettings
 * whenever get runs, while the static checkedProvide takes a step already constructed.
 */
package com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice;

import com.cyvaren.mobile.sdk.request.ExtractedData;
import com.cyvaren.mobile.sdk.pipeline.UsFieldFormatStep;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import app.strings.NativeBridge;

public final class SettingsFactory implements Factory {
    private final ExtractionModule module;
    private final Provider<UsFieldFormatStep> provider;


    public SettingsFactory(ExtractionModule extractionModule, Provider<UsFieldFormatStep> provider) {
        this.module = extractionModule;
        this.provider = provider;
    }

    public static ExtractedData checkedProvide(ExtractionModule extractionModule, UsFieldFormatStep step) {
        ExtractedData extractedData = extractionModule.provide(step);
        // A null result raises NullPointerException; the NativeBridge id is 17619 here and 17620
        // on the instance route.
        Preconditions.checkNotNull(extractedData, NativeBridge.getString(17619));
        return extractedData;
    }

    public static SettingsFactory create(ExtractionModule extractionModule, Provider<UsFieldFormatStep> provider) {
        return new SettingsFactory(extractionModule, provider);
    }

    @Override
    public Object get() {
        return provideSettings();
    }

    public ExtractedData provideSettings() {
        // provider.get() completes before provide is called, so a failing step lookup never
        // reaches the module.
        ExtractedData extractedData = module.provide(provider.get());
        Preconditions.checkNotNull(extractedData, NativeBridge.getString(17620));
        return extractedData;
    }
}
