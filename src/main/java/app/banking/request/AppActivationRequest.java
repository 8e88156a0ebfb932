/*
 * Request body pairing an app id with a TAN method name; it has no getters.
 */
package app.banking.request;

public class AppActivationRequest {

    private String tanVerfahren;
    private String appId;

    public AppActivationRequest(String appId, String tanVerfahren) {
        this.tanVerfahren = tanVerfahren;
        this.appId = appId;
    }

}
