/*
 * Implements the brokerage session by passing URL and account lookups to the SessionManager
 * singleton and all network work to a single NetworkHelper. The object keeps no other state, so
 * each call reads the current values from those two sources.
 */
package app.brokerage.session;

import app.activity.ActivityProxy;
import app.session.NetworkHelper;
import app.session.SessionManager;
import de.belbenia.smartphone.android.banking.model.AccountGroup;
import de.belbenia.smartphone.android.banking.model.BankingUtils;
import de.belbenia.smartphone.android.banking.ng.frontend.common.DepotAccountFilter;
import net.torranor.ClientConfig;

import java.net.CookieManager;
import java.util.List;

public class BrokerageSessionImpl implements BrokerageSession {

  /**
   * Portfolio loading, client creation, the cookie manager and the login check all go through this
   * one helper object.
   */
  private NetworkHelper client = new NetworkHelper();

  @Override
  public AccountGroup[] getAccountGroups() {
    // Only accounts accepted by DepotAccountFilter are grouped, so the result holds depot-related
    // groups only.
    return SessionManager.getInstance().bankState().getGroupedAccounts(new DepotAccountFilter());
  }

  @Override
  public String getBaseUrl() {
    return SessionManager.getInstance().getBaseUrl();
  }

  @Override
  public String resolveUrl(String appendix) {
    // The resource servlet path for the given appendix is appended directly to the current base
    // URL.
    return getBaseUrl() + BankingUtils.getResourcesServletPath(appendix);
  }

  @Override
  public List<ActivityProxy> getPortfolios() {
    List<ActivityProxy> proxies = client.loadActivityListeners();
    return proxies;
  }

  @Override
  public ClientConfig getBrokerageService() {
    return client.createConfiguredClient();
  }

  @Override
  public CookieManager getCookieManager() {
    return client.getCookieManager();
  }

  @Override
  public boolean isLoggedIn() {
    return client.isServiceAvailable();
  }
}
