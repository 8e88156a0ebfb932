/*
 * Records one property change as a usage-statistics record, giving the logger instance, the time,
 * which property changed and its new value. It uses the AppStatsDao id, session key and store
 * operation.
 */
package com.cyvaren.kmc.kut.utilities.appstats.dao;

import com.cyvaren.kmc.kut.utilities.appstats.type.AppStatsPropertyType;

import java.util.Date;

/**
 * A property that changed: which one, its new value, when and on which logger instance.
 */
public class PropertyChangeEventDao extends AppStatsDao {
    private String instanceId;
    private Date eventTime;
    /**
     * Null until set; AppStatsPropertyType has only PROP_TYPE_UNUSED as a value.
     */
    private AppStatsPropertyType propertyType;
    /**
     * Kept as a String whatever the property's own type.
     */
    private String propertyValue;

    public String getInstanceId() {
        return instanceId;
    }

    public void setInstanceId(String instanceId) {
        this.instanceId = instanceId;
    }

    public Date getEventTime() {
        return eventTime;
    }

    public void setEventTime(Date eventTime) {
        this.eventTime = eventTime;
    }

    public AppStatsPropertyType getPropertyType() {
        return propertyType;
    }

    public void setPropertyType(AppStatsPropertyType propertyType) {
        this.propertyType = propertyType;
    }

    public String getPropertyValue() {
        return propertyValue;
    }

    public void setPropertyValue(String propertyValue) {
        this.propertyValue = propertyValue;
    }
}
