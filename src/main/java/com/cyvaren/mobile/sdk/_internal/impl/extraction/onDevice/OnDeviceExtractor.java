/*
 * Runs an on-device extraction engine over a document and returns the fields the engine leaves in
 * it. Each call loads a configuration for the given analysis type and language, builds a new
 * engine from it, runs the engine once, and disposes both the engine and the configuration before
 * returning.
 */
package com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice;

import com.cyvaren.android.abc.configuration.Configuration;
import com.cyvaren.android.abc.content_analytics.MultiExtractionEngine;
import com.cyvaren.android.abc.document.Document;
import com.cyvaren.android.abc.document.Field;
import com.cyvaren.mobile.sdk._internal.extraction.EngineFactory;
import com.cyvaren.mobile.sdk._internal.extraction.id.ConfigLoader;

import java.util.ArrayList;

import app.strings.NativeBridge;

public class OnDeviceExtractor implements com.cyvaren.mobile.sdk._internal.extraction.id.Extractor {

    private final EngineFactory engineFactory;
    private final ConfigLoader configProvider;

    public OnDeviceExtractor(EngineFactory engineFactory, ConfigLoader configProvider) {
        this.engineFactory = engineFactory;
        this.configProvider = configProvider;
    }

    /**
     * The fields are read back from the document after the engine has run, so one Document object
     * carries both the input and the output.
     */
    @Override
    public ArrayList<Field> extract(String analysisTypeName, String language, Document documentContainer) {

        final Configuration config = configProvider.getConfiguration(analysisTypeName, language);
        MultiExtractionEngine extractionEngine = null;
        try {
            extractionEngine = engineFactory.createEngine(config, NativeBridge.getString(5549));

            extractionEngine.extract(documentContainer);
            return documentContainer.getFields();
        } finally {
            // Disposal runs whether extraction returns or throws, engine first and then
            // configuration. If createEngine itself throws, the engine is still null and only the
            // configuration is disposed.
            if (extractionEngine != null) {
                extractionEngine.dispose();
            }
            if (config != null) {
                config.dispose();
            }
        }
    }

}
