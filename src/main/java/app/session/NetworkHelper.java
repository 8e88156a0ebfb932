/*
 * Gathers network-related objects from app singletons: cookie manager and server host from
 * SessionManager, and service readiness from ProviderBase. Each list method builds a new
 * LifecycleListenerProvider. createConfiguredClient builds a ClientConfig from the public key spec
 * and pinning config. It adds three fixed headers, one carrying the default endpoint, then one
 * header per entry of the loaded plugin configuration.
 */
package app.session;

import app.activity.ActivityProxy;
import app.fragment.bridge.FragmentBridge;
import app.main.BankingApplication;
import app.overview.screens.LifecycleListenerProvider;
import app.strings.NativeBridge;
import banking.fints.jobs.TimedBankJob;
import de.belbenia.smartphone.android.banking.frontend.facade.SSLPinningConfig;
import de.belbenia.smartphone.android.banking.service.provider.core.ProviderBase;
import de.belbenia.smartphone.android.common.config.ConfigLoader;
import net.torranor.ClientConfig;

import java.io.Serializable;
import java.net.CookieManager;
import java.util.List;
import java.util.Map;

public class NetworkHelper implements Serializable {

    public CookieManager getCookieManager(){
        return SessionManager.getInstance().getSslPinning().getCookieManager();
    }

    public List<FragmentBridge> loadFragmentBridges(){
        // Each call creates a new LifecycleListenerProvider.
        LifecycleListenerProvider screenProvider =  new LifecycleListenerProvider();
        return screenProvider.getFragmentBridges();
    }
    public ClientConfig createConfiguredClient(){
        ClientConfig clientConfig = new ClientConfig(BankingApplication.getPublicKeySpec(), SSLPinningConfig.getInstance());
        clientConfig.addHeader(NativeBridge.a(19156), NativeBridge.a(19157));
        String defaultEndpoint = TimedBankJob.getDefaultEndpoint();
        clientConfig.addHeader(NativeBridge.a(19158), defaultEndpoint);
        clientConfig.addHeader(NativeBridge.a(19159), NativeBridge.a(19160));
        // Every entry of the plugin values becomes a header, added after the three fixed ones.
        Map<String, String> map = ConfigLoader.loadPlugin(null, false).getValues();
        for (String str : map.keySet()) {
            clientConfig.addHeader(str, map.get(str));
        }
        return clientConfig;
    }

    public String getServerHost(){
        return SessionManager.getInstance().getServerHost();
    }

    public boolean isServiceAvailable(){
        return ProviderBase.getInstance().isReady();
    }

    public List<ActivityProxy> loadActivityListeners(){
        // As in loadFragmentBridges, a fresh provider is built on each call.
        LifecycleListenerProvider screenProvider =  new LifecycleListenerProvider();
        return screenProvider.getListeners();
    }
}
