/*
 * Hosts the product info web view. When the controller's screen is created, it asks its
 * ProduktinfoSupport argument to load content, and the callback for that request later passes the
 * HTML to loadHtml. loadHtml renders the HTML against a base URL taken from the session server
 * host, then copies the session's cookies into the WebView cookie manager. The menu item offered
 * depends on whether the argument carries a message or only a product, and on whether contacting
 * is allowed.
 */
package de.belbenia.smartphone.android.banking.frontend.kontakt.vtmnachrichten.detail;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.main.BankingApplication;
import app.session.RegexExtractor;
import app.session.SessionManager;
import app.log.AppLogFacade;
import de.belbenia.smartphone.android.banking.frontend.facade.BankingFacade;
import de.belbenia.smartphone.android.banking.frontend.kontakt.postbox.BankMessageLauncher;
import de.belbenia.smartphone.android.common.frontend.activity.ScreenDelegate;
import de.belbenia.smartphone.android.common.frontend.activity.BackStackPolicy;
import de.belbenia.smartphone.android.common.frontend.activity.WebViewFragment;
import de.sparda.banking.privat.R;
import app.strings.NativeBridge;

import java.net.HttpCookie;

/**
 * Fragment um die Produktinfos zu laden und anzuzeigen
 */
public class ProduktinfoFragment
        extends WebViewFragment<ProduktinfoSupport, Void>
{
    /**
     * loadContent is started from this delegate's onCreateScreen.
     */
    @Override
    public ProduktinfoWebController createFragmentDelegate()
    {
        return new ProduktinfoWebController();
    }

    public final class ProduktinfoWebController
            extends WebViewFragment<ProduktinfoSupport, Void>.WebViewDelegate
    {
        private ProduktinfoWebController()
        {
            super(BankingApplication.lifecycleCallbacks);
        }

        /**
         * Loads a remote URL directly, with default clients and JavaScript enabled on a
         * transparent background.
         */
        public void loadUrl(String url)
        {
            WebView view = getWebView();
            view.setWebViewClient(new WebViewClient());
            view.setWebChromeClient(new WebChromeClient());
            WebSettings settings = view.getSettings();
            settings.setJavaScriptEnabled(true);
            view.setBackgroundColor(Color.TRANSPARENT);
            view.loadUrl(url);
        }

        public void loadHtml(String html)
        {
            WebView view = getWebView();
            // The base URL is the first group extracted from the session server host, so relative
            // links in the HTML resolve against that host.
            String baseUrl = new RegexExtractor().extractFirstGroup(SessionManager.getInstance().getServerHost());
            view.loadDataWithBaseURL(baseUrl, html, NativeBridge.get(14268), NativeBridge.get(14269),
                    null);

            // The sync manager is created before the cookies are set and is synced after the loop.
            CookieSyncManager cookieSyncManager =
                    CookieSyncManager.createInstance(view.getContext());
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            // Copies each cookie of the session's pinned-connection cookie store into the WebView
            // cookie manager, so that pages load with the same session cookies.
            for (HttpCookie cookie : SessionManager.getInstance().getSslPinning().getCookieManager().getCookieStore()
                    .getCookies())
            {
            	// Logs the cookie's comment URL at debug level before key is rebuilt for the
            	// cookie.
            	String key = NativeBridge.get(14270) + cookie.getCommentURL();
            	String anzeigeKey = NativeBridge.get(14271);
            	AppLogFacade.logDebug(anzeigeKey, key);
            	
                // Builds the cookie string from name, value and domain, joined by separator
                // strings.
                key = cookie.getName() + 
                	NativeBridge.get(14273) + 
                	cookie.getValue() + 
                	NativeBridge.get(14274) + 
                	cookie.getDomain();
            	
                // Each cookie is registered under its domain plus its path as URL.
                cookieManager.setCookie(cookie.getDomain() + cookie.getPath(), key);
            }

            cookieSyncManager.sync();
            // Redraws the view once the content and cookies are in place.
            view.invalidate();
        }

        @Override
        public boolean onMenuItemSelected(MenuItem item)
        {
            // onCreateMenu adds at most one item, so the item id is not checked and the argument
            // alone decides the action.
            boolean result = false;
            // Wenn eine Nachricht gesetzt ist, ist dies ein Aufruf von Produktinfo
            // aus der Nachrichtenseite heraus, deshalb wird der Kontaktwunsch ausgeloest
            if (getArgument().hasMessage())
            {
                result = getArgument().handleContactRequest((ScreenDelegate) this);
            }
            else if (getArgument().isProductOnly())
            {
                // Pruefen, ob nur Mitteilung an die Bank gesendet werden soll
                BankMessageLauncher.openBankMessages(R.string.bankmessage_title,
                        ProduktinfoFragment.this.getDelegate(), false, BackStackPolicy.Mode.ADD);
                result = true;
            }

            return result;
        }

        @Override
        public void onCreateScreen(Bundle savedInstanceState)
        {
            super.onCreateScreen(savedInstanceState);
            // Starts content loading after the base setup in super; the title is set afterwards.
            getArgument().loadContent(this);
            setTitle(R.string.produktinfo_title);
        }

        @Override
        public boolean onCreateMenu(Menu menu)
        {
            boolean result = false;
            // Wenn eine Nachricht gesetzt ist, ist dies ein Aufruf von Produktinfo
            // aus der Nachrichtenseite heraus, deshalb wird die Kontaktwunsch-Option
            // angeboten.
            if (getArgument().hasMessage() && BankingFacade.getInstance().isContactAllowed())
            {
                menu.add(0, 0, 0, getString(R.string.menu_kontaktwunsch));
                result = true;
            }
            else if (getArgument().isProductOnly() && BankingFacade.getInstance().isContactAllowed())
            {
                // Der Aufruf erfolgt ausschliesslich zur Produktanzeige
                menu.add(0, 1, 0, getString(R.string.kontakt_mitteilung_an_bank));
                result = true;
            }
            return result;
        }
    }
}
