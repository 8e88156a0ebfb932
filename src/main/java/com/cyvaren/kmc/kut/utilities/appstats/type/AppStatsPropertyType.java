package com.cyvaren.kmc.kut.utilities.appstats.type;

/**
 * Which property a property-change record is about; PROP_TYPE_UNUSED until one is recorded.
 */
public enum AppStatsPropertyType {
    PROP_TYPE_UNUSED
}
