package com.cyvaren.kmc.kut.utilities.appstats.dao;

import com.cyvaren.kmc.kut.utilities.appstats.type.AppStatsDsOpType;

import java.util.UUID;

/**
 * One usage-statistics record: its id, the session it is filed under and whether it is added to
 * the data store or updates a stored record. The current session (key and category) is the one
 * last begun through beginSession; records made while none is begun have no session.
 */
public abstract class AppStatsDao {
    private static String currentSessionKey;
    private static String currentCategory;

    private String id = UUID.randomUUID().toString();
    private String sessionKey;
    private AppStatsDsOpType dsOperation;

    /** Makes key and category the current session's, for the records that follow. */
    public static synchronized void beginSession(String key, String category) {
        currentSessionKey = key;
        currentCategory = category;
    }

    public String getAppStatsSessionKey() {
        synchronized (AppStatsDao.class) {
            return currentSessionKey;
        }
    }

    public String getAppStatsCategory() {
        synchronized (AppStatsDao.class) {
            return currentCategory;
        }
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSessionKey() {
        return sessionKey;
    }

    public void setSessionKey(String sessionKey) {
        this.sessionKey = sessionKey;
    }

    public AppStatsDsOpType getDsOperation() {
        return dsOperation;
    }

    public void setDsOperation(AppStatsDsOpType dsOperation) {
        this.dsOperation = dsOperation;
    }
}
