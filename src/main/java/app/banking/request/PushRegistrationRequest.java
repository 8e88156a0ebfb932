/*
 * Request holding a push message id, a client package name and a registration app id. Each is
 * fixed at construction and only read afterwards through its getter.
 */
package app.banking.request;

public class PushRegistrationRequest {

    private String pushMessageID;
    private String clientPackage;
    private String regAppId;

    public PushRegistrationRequest(String pushMessageID, String clientPackage, String regAppId) {
        this.pushMessageID = pushMessageID;
        this.clientPackage = clientPackage;
        this.regAppId = regAppId;
    }

    public String getClientPackage() {
        return clientPackage;
    }

    public String getPushMessageID() {
        return pushMessageID;
    }

    public String getRegAppId() {
        return regAppId;
    }
}
