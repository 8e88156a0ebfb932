/*
 * Supplies the session settings for a ScanSession. These are a client config built from the
 * application's public key spec and SSL pinning config with request headers, the session's cookie
 * manager and base URL, and a fresh list of activity lifecycle hooks. Each getter reads current
 * session or config state on every call instead of caching it.
 */
package app.overview.network;

import java.net.CookieManager;
import java.util.List;
import java.util.Map;

import app.main.BankingApplication;
import banking.fints.jobs.TimedBankJob;
import app.overview.screens.LifecycleListenerProvider;
import app.session.SessionManager;
import net.torranor.ClientConfig;
import h.a.a.a.i.b.session.ScanSession;
import de.belbenia.smartphone.android.banking.frontend.facade.SSLPinningConfig;
import de.belbenia.smartphone.android.common.config.ConfigLoader;
import app.activity.ActivityProxy;
import app.strings.NativeBridge;

public class NetworkConfig implements ScanSession {

	@Override
	public boolean isActive() {
		// Always reports inactive. getItems builds a new LifecycleListenerProvider on each call.
		return false;
	}

	@Override
	public List<ActivityProxy> getItems() {
		return new LifecycleListenerProvider().getListeners();
	}
	
	@Override
	public ClientConfig getServerConfig() {
		// Headers are added in a fixed order: three fixed pairs with the default endpoint in the
		// middle, then every entry from the loaded config plugin. Any duplicate key is therefore
		// resolved by how ClientConfig.addHeader handles repeats.
		ClientConfig config = new ClientConfig(BankingApplication.getPublicKeySpec(), SSLPinningConfig.getInstance());
		config.addHeader(NativeBridge.get(9138), NativeBridge.get(9139));
		String endpoint = TimedBankJob.getDefaultEndpoint();
		config.addHeader(NativeBridge.get(9140), endpoint);
		config.addHeader(NativeBridge.get(9141), NativeBridge.get(9142));
		Map<String, String> configHeaders = ConfigLoader.loadPlugin(null, false).getValues();
		for (String key : configHeaders.keySet()) {
			config.addHeader(key, configHeaders.get(key));
		}
		return config;
	}
	
	@Override
	public CookieManager getCookieManager() {
		return SessionManager.getInstance().getSslPinning().getCookieManager();
	}

	@Override
	public String getBaseUrl() {
		return SessionManager.getInstance().getBaseUrl();
	}
	
}
