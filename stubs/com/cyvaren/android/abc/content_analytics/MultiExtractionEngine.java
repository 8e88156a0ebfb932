/*
 * STAND-IN for the native multi-extraction engine (the on-device recognition engine that reads a
 * document's fields from its image under a configuration). No native library is loaded: the
 * engine keeps its configuration and name, and extract() leaves the document's fields as they
 * are, since there is no recognition behind it. After dispose() it refuses to extract. A plain
 * stand-in: a recognition engine is not rebuilt here.
 */
package com.cyvaren.android.abc.content_analytics;

import com.cyvaren.android.abc.configuration.Configuration;
import com.cyvaren.android.abc.document.Document;

public class MultiExtractionEngine {
    private Configuration configuration;
    private final String name;

    public MultiExtractionEngine(Configuration configuration, String name) {
        this.configuration = configuration;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void extract(Document document) {
        if (configuration == null) {
            throw new IllegalStateException("engine disposed");
        }
        if (document == null) {
            throw new IllegalArgumentException("no document");
        }
    }

    public void dispose() {
        configuration = null;
    }
}
