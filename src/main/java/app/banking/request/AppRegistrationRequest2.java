package app.banking.request;

public class AppRegistrationRequest2 {

    private String tanVerfahren;
    private String appId;

    /**
     * The argument order is appId first and then tanVerfahren, the reverse of the field order.
     */
    public AppRegistrationRequest2(String appId, String tanVerfahren) {
        this.tanVerfahren = tanVerfahren;
        this.appId = appId;
    }

}
