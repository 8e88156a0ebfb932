/*
 * Defines what a brokerage session provides: its base URL and URL resolution, a configured service
 * client with its cookie store, depot account groups, the login state and the portfolio list.
 */
package app.brokerage.session;

import app.activity.ActivityProxy;
import de.belbenia.smartphone.android.banking.model.AccountGroup;
import net.torranor.ClientConfig;

import java.io.Serializable;
import java.net.CookieManager;
import java.util.List;

public interface BrokerageSession extends Serializable {

  public String getBaseUrl();

  public ClientConfig getBrokerageService();

  public CookieManager getCookieManager();

  public AccountGroup[] getAccountGroups();

  public boolean isLoggedIn();

  public List<ActivityProxy> getPortfolios();

  public String resolveUrl(String appendix);
}
