/*
 * Records one image-capture event as a usage-statistics record: the logger instance, the event
 * type and time, an int value and the id of any image produced. No value is checked.
 */
package com.cyvaren.kmc.kut.utilities.appstats.dao;

import com.cyvaren.kmc.kut.utilities.appstats.type.AppStatsEventIDType;

import java.util.Date;

/**
 * A capture-quality or capture event: which logger instance saw it, when, its value and the image
 * it produced, if any.
 */
public class ImgCaptureEventDao extends AppStatsDao {
    /**
     * Ties the event to the logger instance that saw it, so events from different instances in one
     * session stay apart.
     */
    private String instanceId;
    private AppStatsEventIDType eventType;
    private Date eventTime;
    /**
     * Reads 0 until set, because it is a primitive int.
     */
    private int value;
    /**
     * Stays null when the event produced no image.
     */
    private String imageID;

    public String getInstanceId() {
        return instanceId;
    }

    public void setInstanceId(String instanceId) {
        this.instanceId = instanceId;
    }

    public AppStatsEventIDType getEventType() {
        return eventType;
    }

    public void setEventType(AppStatsEventIDType eventType) {
        this.eventType = eventType;
    }

    public Date getEventTime() {
        return eventTime;
    }

    public void setEventTime(Date eventTime) {
        this.eventTime = eventTime;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public String getImageID() {
        return imageID;
    }

    public void setImageID(String imageID) {
        this.imageID = imageID;
    }
}
