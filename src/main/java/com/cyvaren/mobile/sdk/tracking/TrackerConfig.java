package com.cyvaren.mobile.sdk.tracking;

/**
 * What a document tracker is started with: its initialisation string and options.
 */
public class TrackerConfig {
    private final String initString;
    private final String initOptions;

    public TrackerConfig(String initString, String initOptions) {
        this.initString = initString;
        this.initOptions = initOptions;
    }

    public String getInitString() {
        return initString;
    }

    public String getInitOptions() {
        return initOptions;
    }
}
