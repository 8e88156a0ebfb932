/*
 * Carries registration data: clearing account, mobile number, app status, app id and TAN method.
 */
package app.banking.request;

import java.math.BigInteger;

public class AppRegistrationRequest {
    private String verrechnungskonto;
    private String mobilnummer;
    private BigInteger appstatus;
    private String tanVerfahren;
    private String appid;

    /**
     * appid comes before tanVerfahren in the parameter list; both are String, so swapping them
     * compiles unnoticed.
     */
    public AppRegistrationRequest(String verrechnungskonto, String mobilnummer, BigInteger appstatus, String appid, String tanVerfahren) {
        this.verrechnungskonto = verrechnungskonto;
        this.mobilnummer = mobilnummer;
        this.appstatus = appstatus;
        this.tanVerfahren = tanVerfahren;
        this.appid = appid;
    }
}
