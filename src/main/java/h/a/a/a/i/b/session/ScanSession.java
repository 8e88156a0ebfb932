/*
 * Supplies the base URL, client config and cookie manager from which InitClient and PaymentClient
 * build their API, plus an active flag and ActivityProxy items.
 */
package h.a.a.a.i.b.session;

import net.torranor.ClientConfig;
import app.activity.ActivityProxy;

import java.io.Serializable;
import java.net.CookieManager;
import java.util.List;

public interface ScanSession extends Serializable {

    boolean isActive();

    String getBaseUrl();

    List<ActivityProxy> getItems();

    ClientConfig getServerConfig();

    CookieManager getCookieManager();
}
