package app.banking.order;

/**
 * Answer of the MOF session check: an error code, empty on success, and whether the session is
 * still alive. Field names are the JSON names (reflective deserialisation).
 */
public class SessionState {

    private String errorcode;

    private boolean sessionAlive;

    public boolean isSuccessful() {
        return errorcode == null || errorcode.length() == 0;
    }

    public boolean isSessionAlive() {
        return sessionAlive;
    }

    public String getErrorCode() {
        return errorcode;
    }
}
