/*
 * Records session, environment and error events for app stats through one shared instance. Each
 * public method passes handleEvent a logger that acts on a single event type and ignores the rest,
 * then forwards through a static wrapper to a private recorder. Each recorder builds a new DAO of
 * the matching kind, fills it, marks it as an insert and submits it alone through submitDaos. The
 * three session recorders also store the new DAO's ID in lastSessionEventId, which
 * getLastSessionEventID returns.
 */
package com.cyvaren.mobile.sdk.appstats;

import com.cyvaren.kmc.kut.utilities.appstats.AppStatsClientEventLogger;
import com.cyvaren.kmc.kut.utilities.appstats.AppStatsEnvSettings;
import com.cyvaren.kmc.kut.utilities.appstats.AppStatsSessionEvent;
import com.cyvaren.kmc.kut.utilities.appstats.dao.AppStatsDao;
import com.cyvaren.kmc.kut.utilities.appstats.dao.EnvironmentEventDao;
import com.cyvaren.kmc.kut.utilities.appstats.dao.ErrorLogEventDao;
import com.cyvaren.kmc.kut.utilities.appstats.dao.SessEventDao;
import com.cyvaren.kmc.kut.utilities.appstats.type.AppStatsDsOpType;
import com.cyvaren.kmc.kut.utilities.appstats.type.AppStatsEventIDType;
import com.cyvaren.kmc.kut.utilities.error.ErrorInfo;

import app.strings.NativeBridge;

public class SessionEventLogger extends AppStatsBase {

    private static final String TAG = "j";

    private final String stringKeyOne = NativeBridge.getString(11884);
    private final String stringKeyTwo = NativeBridge.getString(11885);
    private final String stringKeyThree = NativeBridge.getString(11886);

    private ErrorLogEventDao errorLogDao = null;
    private EnvironmentEventDao environmentDao = null;
    private SessEventDao sessionDao = null;

    /**
     * Starts from a native string. It is replaced by the ID of each session DAO that startSession,
     * recordSessionEvent or recordSessionEnd creates; environment and error records leave it
     * unchanged.
     */
    private String lastSessionEventId = NativeBridge.getString(11887);

    // Holder for the lazily created shared instance
    private static class InstanceHolder {
        /**
         * The holder class is initialised only when getInstance first reads this field, and Java
         * runs class initialisation once, so every caller gets the same instance.
         */
        public static final SessionEventLogger instance = new SessionEventLogger();
    }

    public static SessionEventLogger getInstance() {
        return InstanceHolder.instance;
    }

    public static void recordEnvironmentStatic(SessionEventLogger owner, AppStatsEnvSettings envSettings) {
        owner.recordEnvironment(envSettings);
    }

    /**
     * Unlike the other session recorders, this one uses the caller's key and category rather than
     * the DAO's own getters. Type and response are fixed native strings.
     */
    private void startSession(String key, String category) {
        sessionDao = new SessEventDao();
        // Read right after construction, before any setter runs.
        lastSessionEventId = sessionDao.getId();

        sessionDao.setSessionKey(key);
        sessionDao.setCategory(category);
        sessionDao.setType(NativeBridge.getString(11892));
        sessionDao.setEventTime(asFriend.currentEventTime());
        sessionDao.setResponse(NativeBridge.getString(11893));
        sessionDao.setDsOperation(AppStatsDsOpType.APP_STATS_DS_INSERT);

        submitDaos(new AppStatsDao[]{sessionDao});
    }

    public String getLastSessionEventID() {
        return lastSessionEventId;
    }

    public static void onError(SessionEventLogger owner, ErrorInfo errInfo) {
        owner.recordError(errInfo);
    }

    public static void onBeginSession(SessionEventLogger owner, String strKey, String strCategory) {
        owner.startSession(strKey, strCategory);
    }

    /**
     * Despite its name, this overload records a general session event through recordSessionEvent,
     * not an error.
     */
    public static void onError(SessionEventLogger owner, AppStatsSessionEvent sessEvent) {
        owner.recordSessionEvent(sessEvent);
    }

    public static void onEndSession(SessionEventLogger owner, boolean success, String args) {
        owner.recordSessionEnd(success, args);
    }

    /**
     * Every environment getter is called with false, and each result is copied into the DAO before
     * submission. A null envSettings throws NullPointerException at the first getter.
     */
    private void recordEnvironment(AppStatsEnvSettings envSettings) {
        environmentDao = new EnvironmentEventDao();

        environmentDao.setEnvTime(asFriend.currentEventTime());
        environmentDao.setDeviceID(envSettings.getEnvDeviceID(false));
        environmentDao.setManufacturer(envSettings.getEnvManufacturer(false));
        environmentDao.setModel(envSettings.getEnvModel(false));
        environmentDao.setMemory(envSettings.getEnvMemorySize(false));
        environmentDao.setOsVersion(envSettings.getEnvOsVersion(false));
        environmentDao.setLanguage(envSettings.getEnvLanguage(false));
        environmentDao.setSdkVersion(envSettings.getEnvSdkVersion(false));
        environmentDao.setTimeZone(envSettings.getEnvTimeZone(false));
        environmentDao.setCarrier(envSettings.getEnvCarrier(false));
        environmentDao.setOsName(envSettings.getEnvOsName(false));

        submitDaos(new AppStatsDao[]{environmentDao});
    }

    private void recordError(ErrorInfo error) {
        String errorString = error.getErrMsg();

        // getErrCause must not be null, because isEmpty is called on it. An empty cause leaves the
        // message as it is; otherwise the cause is appended between two native strings.
        if (!error.getErrCause().isEmpty()) {
            errorString += (NativeBridge.getString(11890) + error.getErrCause() + NativeBridge.getString(11891));
        }

        errorLogDao = new ErrorLogEventDao();

        errorLogDao.setErrorTime(asFriend.currentEventTime());
        errorLogDao.setErrorCode(error.getErr());
        errorLogDao.setErrorDescription(errorString);
        // The error's description goes into the recommendation field, while the combined message
        // goes into the description field.
        errorLogDao.setErrorRecommendation(error.getErrDesc());
        errorLogDao.setSessionKey(errorLogDao.getAppStatsSessionKey());
        errorLogDao.setDsOperation(AppStatsDsOpType.APP_STATS_DS_INSERT);

        submitDaos(new AppStatsDao[]{errorLogDao});
    }

    /**
     * Key and category come from the DAO's own getters, while type and response come from the
     * caller's event.
     */
    private void recordSessionEvent(AppStatsSessionEvent sessionEvent) {
        sessionDao = new SessEventDao();
        lastSessionEventId = sessionDao.getId();

        sessionDao.setSessionKey(sessionDao.getAppStatsSessionKey());
        sessionDao.setCategory(sessionDao.getAppStatsCategory());
        sessionDao.setType(sessionEvent.getType());
        sessionDao.setEventTime(asFriend.currentEventTime());
        sessionDao.setResponse(sessionEvent.getResponse());
        sessionDao.setDsOperation(AppStatsDsOpType.APP_STATS_DS_INSERT);

        submitDaos(new AppStatsDao[]{sessionDao});
    }

    private void recordSessionEnd(boolean success, String args) {
        sessionDao = new SessEventDao();
        lastSessionEventId = sessionDao.getId();

        sessionDao.setSessionKey(sessionDao.getAppStatsSessionKey());
        sessionDao.setCategory(sessionDao.getAppStatsCategory());
        // The type string depends only on success, and args is stored unchanged as the response.
        sessionDao.setType((success ? NativeBridge.getString(11888) : NativeBridge.getString(11889)));
        sessionDao.setEventTime(asFriend.currentEventTime());
        sessionDao.setResponse(args);
        sessionDao.setDsOperation(AppStatsDsOpType.APP_STATS_DS_INSERT);

        submitDaos(new AppStatsDao[]{sessionDao});
    }

    public void logError(AppStatsEventIDType type, final ErrorInfo error) {
        handleEvent(type, new AppStatsClientEventLogger() {
            @Override
            public void logEvent(AppStatsEventIDType eventType) {
                // Any type other than APP_STATS_ERROR_LOG_EVENT is ignored, so passing a different
                // type records nothing. The other public methods below follow the same pattern,
                // each with its own single event type.
                switch (eventType) {
                case APP_STATS_ERROR_LOG_EVENT:
                    setEventType(eventType);
                    onError(SessionEventLogger.this, error);
                    break;
                }
            }
        });
    }

    public void logEnvironment(AppStatsEventIDType type, final AppStatsEnvSettings envSettings) {
        handleEvent(type, new AppStatsClientEventLogger() {
            @Override
            public void logEvent(AppStatsEventIDType eventType) {
                switch (eventType) {
                case APP_STATS_ENVIRONMENT_CHANGED_EVENT:
                    setEventType(eventType);
                    recordEnvironmentStatic(SessionEventLogger.this, envSettings);
                    break;
                }
            }
        });
    }

    public void beginSession(AppStatsEventIDType type, final String key, final String category) {
        handleEvent(type, new AppStatsClientEventLogger() {
            @Override
            public void logEvent(AppStatsEventIDType eventType) {
                switch (eventType) {
                case APP_STATS_BEGIN_SESSION_EVENT:
                    setEventType(eventType);
                    onBeginSession(SessionEventLogger.this, key, category);
                    break;
                }
            }
        });
    }

    public void logSession(AppStatsEventIDType type, final AppStatsSessionEvent sessEvent) {
        handleEvent(type, new AppStatsClientEventLogger() {
            @Override
            public void logEvent(AppStatsEventIDType eventType) {
                switch (eventType) {
                case APP_STATS_LOG_SESSION_EVENT:
                    setEventType(eventType);
                    onError(SessionEventLogger.this, sessEvent);
                    break;
                }
            }
        });
    }

    public void endSession(AppStatsEventIDType type, final boolean success, final String response) {
        handleEvent(type, new AppStatsClientEventLogger() {
            @Override
            public void logEvent(AppStatsEventIDType eventType) {
                switch (eventType) {
                case APP_STATS_END_SESSION_EVENT:
                    setEventType(eventType);
                    onEndSession(SessionEventLogger.this, success, response);
                    break;
                }
            }
        });
    }

}
