package com.cyvaren.kmc.kut.utilities.appstats.type;

/**
 * What kind of object a usage-statistics logger records for.
 */
public enum AppStatsInstanceType {
    IMAGE_CAPTURE,
    PROPERTY_CHANGE
}
