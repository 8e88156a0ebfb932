package com.cyvaren.mobile.sdk._internal.extraction.id;

import com.cyvaren.android.abc.configuration.Configuration;

/**
 * Loads the extraction configuration of an analysis type in a language; the caller disposes it.
 */
public interface ConfigLoader {
    Configuration getConfiguration(String analysisTypeName, String language);
}
