/*
 * Records one logged error as a usage-statistics record, with the id, session key and store
 * operation from AppStatsDao; every field is a plain value with no checks.
 */
package com.cyvaren.kmc.kut.utilities.appstats.dao;

import java.util.Date;

/**
 * An error that was logged: when, its code, its description and what to do about it.
 */
public class ErrorLogEventDao extends AppStatsDao {
    private Date errorTime;
    /**
     * A primitive int, so a record whose code was never set reports 0, the same value ErrorInfo
     * gives KMC_SUCCESS.
     */
    private int errorCode;
    private String errorDescription;
    private String errorRecommendation;

    public Date getErrorTime() {
        return errorTime;
    }

    public void setErrorTime(Date errorTime) {
        this.errorTime = errorTime;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorDescription() {
        return errorDescription;
    }

    public void setErrorDescription(String errorDescription) {
        this.errorDescription = errorDescription;
    }

    public String getErrorRecommendation() {
        return errorRecommendation;
    }

    public void setErrorRecommendation(String errorRecommendation) {
        this.errorRecommendation = errorRecommendation;
    }
}
