package com.cyvaren.kmc.kui.uicontrols.data;

/**
 * When the capture view may ask for a GPS position to attach to a capture.
 */
public enum GpsUsageLimits {
    NEVER_USE,
    USE_LAST_KNOWN,
    ALWAYS_USE
}
