package com.cyvaren.mobile.sdk._internal.extraction;

import com.cyvaren.android.abc.configuration.Configuration;
import com.cyvaren.android.abc.content_analytics.MultiExtractionEngine;

/**
 * Makes a field extraction engine for a configuration; the caller disposes it.
 */
public interface EngineFactory {
    MultiExtractionEngine createEngine(Configuration configuration, String engineName);
}
