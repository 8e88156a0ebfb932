package com.cyvaren.kmc.kut.utilities.appstats.dao;

import java.util.Date;

/**
 * A step of a session (its begin, a logged step or its end): its category, type, time and answer.
 */
public class SessEventDao extends AppStatsDao {
    private String category;
    private String type;
    private Date eventTime;
    private String response;

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Date getEventTime() {
        return eventTime;
    }

    public void setEventTime(Date eventTime) {
        this.eventTime = eventTime;
    }

    public String getResponse() {
        return response;
    }

    public void setResponse(String response) {
        this.response = response;
    }
}
