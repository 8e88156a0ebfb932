package com.cyvaren.kmc.kut.utilities.appstats.type;

/**
 * Whether a usage-statistics record is added to the data store or updates the record with its id.
 */
public enum AppStatsDsOpType {
    APP_STATS_DS_INSERT,
    APP_STATS_DS_UPDATE
}
