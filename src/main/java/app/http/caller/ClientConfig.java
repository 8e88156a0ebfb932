/*
 * Holds the cookie manager and the pinning options for an HTTP client. A null cookie manager is
 * replaced by a new CookieManager, so getCookieManager never returns null.
 */
package app.http.caller;

import java.net.CookieManager;

public class ClientConfig {

    private CertificatePinner options;
    private CookieManager cookieManager;

    public ClientConfig(CertificatePinner options) {
        this(null, options);
    }

    public ClientConfig(CookieManager cookieManager, CertificatePinner options) {
        super();
        if (cookieManager == null) {
            this.cookieManager = new CookieManager();
        } else {
            this.cookieManager = cookieManager;
        }
        // Options may stay null; PinningHelper.applyPinning treats null as no pinning.
        this.options = options;
    }

    public CookieManager getCookieManager() {
        return cookieManager;
    }

    public CertificatePinner getOptions() {
        return options;
    }
}
