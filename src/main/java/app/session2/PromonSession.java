/*
 * Holds one session's user name, token, key, credentials, state and the service provider chosen at
 * construction. getCurrent reads the session from SessionManager's bank state, and that is how
 * AppStateChecker and ServiceCall reach the service. start records the given date together with
 * the device uptime at that moment, so later timestamps are that date plus elapsed uptime rather
 * than the device clock. It then initializes the service and starts its session.
 */
package app.session2;

import android.content.Context;
import android.os.SystemClock;

import app.crypto.Signer;
import app.log.FormatUtils;
import app.net.model.PromonServiceProvider;
import app.session.SessionManager;

import app.strings.ServerCredentials;

import java.nio.charset.StandardCharsets;
import java.util.Date;

public class PromonSession {

    /**
     * Null until setState is called; AppStateChecker compares it with AppState constants.
     */
    private AppState state;
    private String token;

    private byte[] key;
    private String userName;
    private PromonServiceProvider promonService;

    private ServerCredentials credentials;

    private Date sessionDate;
    private long startUptime;

    private PromonSession() {
        promonService = PromonServiceFactory.create();
    }

    public static PromonSession create() {
        return new PromonSession();
    }

    public static PromonSession getCurrent() {
        return SessionManager.getInstance().bankState().getPromonSession();
    }

    /**
     * The token parameter goes only into ServerCredentials, and the token field is set only by
     * setToken. startSession gets twoHash rather than key, and the host from SessionManager rather
     * than the host parameter. date must not be null because both time methods read it.
     */
    public void start(Context context, String token, String key, String host, String userName, Date date, String twoHash) {
        this.sessionDate = date;
        startUptime = SystemClock.uptimeMillis();
        this.userName = userName;
        credentials = new ServerCredentials(token, host, key);
        promonService.initialize(context);
        promonService.startSession(this, twoHash, SessionManager.getInstance().getServerHost());
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public AppState getState() {
        return state;
    }

    public ServerCredentials getCredentials() {
        return credentials;
    }

    public void setState(AppState state) {
        this.state = state;
    }

    /**
     * Returns a millisecond timestamp, not a duration: e.g. a session date of 1,000,000 ms plus
     * 5,000 ms of uptime since start gives "1005000".
     */
    public String getElapsedTime() {
        return Long.toString(sessionDate.getTime() + (SystemClock.uptimeMillis()) - startUptime);
    }

    public String getFormattedTime() {
        long elapsedTime = SystemClock.uptimeMillis() - startUptime;
        Date date = new Date(sessionDate.getTime() + elapsedTime);
        // Appends the hex hash of the token to the formatted timestamp, so the token must have
        // been set through setToken; logout sets it to null.
        return FormatUtils.formatTimestamp(date) + Signer.toHex(Signer.hash(token.getBytes(StandardCharsets.UTF_8)));
    }

    /**
     * Logs out of the service first, then clears the stored password token if bank access exists;
     * key, credentials and state are left unchanged.
     */
    public void logout() {
        getService().logout();
        if (SessionManager.getInstance().bankState().getBelbeniaAccess() != null) {
            SessionManager.getInstance().bankState().getBelbeniaAccess().updateUserPWToken(null);
        }
        userName = null;
        token = null;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }

    public PromonServiceProvider getService() {
        return promonService;
    }

    public void setKey(byte[] key) {
        this.key = key;
    }

    public byte[] getKey() {
        return key;
    }

    public String getUserName() {
        return userName;
    }
}
