/*
 * Produces ExtractedData from ConfigData by way of ExtractionModule.provide and refuses null. An
 * instance holds the module and a Provider<ConfigData>, and get forwards to provideConfig, which
 * resolves ConfigData on demand. The static checkedProvide accepts a ConfigData already in hand.
 */
package com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice;

import com.cyvaren.mobile.sdk.request.ExtractedData;
import com.cyvaren.mobile.sdk.pipeline.ConfigData;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import app.strings.NativeBridge;

public final class ConfigFactory implements Factory {
    /**
     * Kept for provideConfig; checkedProvide takes its module as an argument instead, so it needs
     * no instance.
     */
    private final ExtractionModule module;
    private final Provider<ConfigData> provider;


    public ConfigFactory(ExtractionModule extractionModule, Provider<ConfigData> provider) {
        this.module = extractionModule;
        this.provider = provider;
    }

    /**
     * Passes string id 17587, while provideConfig passes 17588, so the two paths give Preconditions.checkNotNull
     * different ids.
     */
    public static ExtractedData checkedProvide(ExtractionModule extractionModule, ConfigData configData) {
        ExtractedData extractedData = extractionModule.provide(configData);
        Preconditions.checkNotNull(extractedData, NativeBridge.getString(17587));
        return extractedData;
    }

    public static ConfigFactory create(ExtractionModule extractionModule, Provider<ConfigData> provider) {
        return new ConfigFactory(extractionModule, provider);
    }

    @Override
    public Object get() {
        return provideConfig();
    }

    public ExtractedData provideConfig() {
        ExtractedData extractedData = module.provide(provider.get());
        // Throws NullPointerException if the module returned null; the NativeBridge lookup is
        // evaluated before the check even when the value is fine.
        Preconditions.checkNotNull(extractedData, NativeBridge.getString(17588));
        return extractedData;
    }
}
