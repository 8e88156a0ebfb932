/*
 * Builds a new native engine from the configuration and engine name on every call; nothing is
 * cached, so two calls never share an engine.
 */
package com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice;

import com.cyvaren.android.abc.configuration.Configuration;
import com.cyvaren.android.abc.content_analytics.MultiExtractionEngine;
import com.cyvaren.mobile.sdk._internal.extraction.EngineFactory;

/**
 * Makes the native multi-extraction engine for a configuration.
 */
public class ExtractionEngine implements EngineFactory {

    @Override
    public MultiExtractionEngine createEngine(Configuration configuration, String engineName) {
        return new MultiExtractionEngine(configuration, engineName);
    }
}
