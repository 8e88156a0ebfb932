package com.cyvaren.kmc.kut.utilities.appstats;

/**
 * One step of a usage-statistics session: what happened and the answer it got.
 */
public class AppStatsSessionEvent {
    private final String type;
    private final String response;

    public AppStatsSessionEvent(String type, String response) {
        this.type = type;
        this.response = response;
    }

    public String getType() {
        return type;
    }

    public String getResponse() {
        return response;
    }
}
