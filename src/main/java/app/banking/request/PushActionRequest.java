/*
 * Request pairing an action code with the id of the push message it applies to. The id field is
 * capitalized as PushMessageID, unlike the constructor parameter.
 */
package app.banking.request;

/**
 * Request mit einem Aktionscode zu einer Push-Nachricht
 */
public class PushActionRequest {

    private String actionCode;
    private String PushMessageID;

    public PushActionRequest(String actionCode, String pushMessageID) {
        this.actionCode = actionCode;
        this.PushMessageID = pushMessageID;
    }

    public String getActionCode() {
        return actionCode;
    }

    public String getPushMessageID() {
        return PushMessageID;
    }
}
