/*
 * Holds a snapshot of the device environment as one usage-statistics record, set and read through
 * plain getters and setters with no checks on any value. From AppStatsDao it gets a random UUID
 * id, a session key that stays null until set, and the choice between inserting into the data
 * store or updating a stored record.
 */
package com.cyvaren.kmc.kut.utilities.appstats.dao;

import java.util.Date;

/**
 * The device environment at a moment: device, system, language, time zone and carrier.
 */
public class EnvironmentEventDao extends AppStatsDao {
    /**
     * Kept by reference: the setter stores the Date it is given, so changing that Date object
     * afterwards changes the recorded time too.
     */
    private Date envTime;
    private String deviceID;
    private String manufacturer;
    private String model;
    /**
     * Being a primitive long, it reads 0 rather than null until setMemory is called.
     */
    private long memory;
    private String osVersion;
    private String language;
    private String sdkVersion;
    private String timeZone;
    private String carrier;
    private String osName;

    public Date getEnvTime() {
        return envTime;
    }

    public void setEnvTime(Date envTime) {
        this.envTime = envTime;
    }

    public String getDeviceID() {
        return deviceID;
    }

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public long getMemory() {
        return memory;
    }

    public void setMemory(long memory) {
        this.memory = memory;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public String getCarrier() {
        return carrier;
    }

    public void setCarrier(String carrier) {
        this.carrier = carrier;
    }

    public String getOsName() {
        return osName;
    }

    public void setOsName(String osName) {
        this.osName = osName;
    }
}
