package com.cyvaren.kmc.kut.utilities.appstats;

import com.cyvaren.kmc.kut.utilities.appstats.type.AppStatsEventIDType;

/**
 * Records one usage-statistics event when the statistics layer lets it through.
 */
public interface AppStatsClientEventLogger {
    void logEvent(AppStatsEventIDType eventType);
}
