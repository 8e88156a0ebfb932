package com.cyvaren.mobile.sdk.appstats;

import com.cyvaren.kmc.kut.utilities.appstats.AppStatsClientEventLogger;
import com.cyvaren.kmc.kut.utilities.appstats.dao.AppStatsDao;
import com.cyvaren.kmc.kut.utilities.appstats.dao.SessEventDao;
import com.cyvaren.kmc.kut.utilities.appstats.type.AppStatsEventIDType;
import com.cyvaren.kmc.kut.utilities.appstats.type.AppStatsInstanceType;
import com.cyvaren.mobile.sdk._internal.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Base of the usage-statistics loggers. An event is handed to its logger callback unless it was
 * configured with a minimum interval and the last event of its type came sooner; the records the
 * callback submits are kept in the process-wide record list, in submission order.
 */
public abstract class AppStatsBase {
    private static final String TAG = AppStatsBase.class.getSimpleName();
    private static final List<AppStatsDao> records = Collections.synchronizedList(new ArrayList<AppStatsDao>());

    /** Identifies this logger in its records. */
    protected final String instanceId;
    protected final AppStatsInstanceType instanceType;
    private final boolean publicInstance;
    /** Gives the loggers the event time for their records. */
    protected final Friend asFriend = new Friend();

    private final Map<AppStatsEventIDType, Integer> minIntervals = new EnumMap<>(AppStatsEventIDType.class);
    private final Map<AppStatsEventIDType, Long> lastHandled = new EnumMap<>(AppStatsEventIDType.class);
    private AppStatsEventIDType eventType = AppStatsEventIDType.APP_STATS_UNKNOWN_EVENT;

    /** The time source of the records. */
    public static class Friend {
        public Date currentEventTime() {
            return new Date();
        }
    }

    protected AppStatsBase() {
        this(null, null, false);
    }

    protected AppStatsBase(AppStatsInstanceType instanceType) {
        this(null, instanceType, false);
    }

    /** A null identifier gets a new unique one. */
    protected AppStatsBase(String identifier, AppStatsInstanceType instanceType, boolean isPublic) {
        this.instanceId = identifier != null ? identifier : UUID.randomUUID().toString();
        this.instanceType = instanceType;
        this.publicInstance = isPublic;
    }

    public boolean isPublicInstance() {
        return publicInstance;
    }

    public AppStatsEventIDType getEventType() {
        return eventType;
    }

    public void setEventType(AppStatsEventIDType eventType) {
        this.eventType = eventType;
    }

    /** Events of this type are handled at most once per minIntervalMs. */
    protected synchronized void configureEvent(AppStatsEventIDType type, int minIntervalMs) {
        minIntervals.put(type, minIntervalMs);
    }

    /** Hands the event to the callback, unless its type's minimum interval has not passed. */
    protected void handleEvent(AppStatsEventIDType type, AppStatsClientEventLogger logger) {
        if (type == null || logger == null) {
            return;
        }
        synchronized (this) {
            final long now = System.currentTimeMillis();
            final Integer interval = minIntervals.get(type);
            final Long last = lastHandled.get(type);
            if (interval != null && last != null && now - last < interval) {
                return;
            }
            lastHandled.put(type, now);
        }
        logger.logEvent(type);
    }

    /**
     * Keeps the records. A session record whose key is not the current session's begins that
     * session: the records that follow are filed under it.
     */
    protected void submitDaos(AppStatsDao[] daos) {
        for (AppStatsDao dao : daos) {
            if (dao instanceof SessEventDao && dao.getSessionKey() != null
                    && !dao.getSessionKey().equals(dao.getAppStatsSessionKey())) {
                AppStatsDao.beginSession(dao.getSessionKey(), ((SessEventDao) dao).getCategory());
            }
            records.add(dao);
            Logger.debug(TAG, dao.getClass().getSimpleName() + " " + dao.getId() + " " + dao.getDsOperation());
        }
    }

    /** The records submitted so far, oldest first. */
    public static List<AppStatsDao> getRecords() {
        synchronized (records) {
            return new ArrayList<>(records);
        }
    }
}
