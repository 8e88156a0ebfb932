/*
 * Builds an imprint screen that pairs a version label with a web page loaded from a string
 * resource. The label starts as the version name and code joined by looked-up separators. It then
 * gains the current session token when that is non-empty and, only outside a production
 * configuration, the current access's rzbkInfo text, server host and base URL. A progress bar
 * shows while a page loads. Once a page finishes, five further loadUrl calls run and the web view
 * is shown 100 ms later. A certificate error raises a dialog whose button cancels the request.
 */
package de.belbenia.smartphone.android.banking.app.frontend.info;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import de.belbenia.smartphone.android.banking.model.BankAccess;
import de.belbenia.smartphone.android.common.config.ConfigLoader;
import de.belbenia.smartphone.android.common.frontend.activity.BaseFragment;
import de.belbenia.smartphone.android.common.frontend.activity.FragmentDelegate;
import de.sparda.banking.privat.R;

import app.main.BankingApplication;
import app.session2.PromonSession;
import app.session.SessionManager;
import app.log.DeviceInfo;
import app.strings.NativeBridge;
import org.apache.commons.lang3.StringUtils;

import java.io.Serializable;

/**
 * Fragment shell whose only job is to hand out the ImpressumPage delegate, which does all the
 * screen work.
 */
public class ImpressumFragment extends BaseFragment<Serializable, Void> {

    @Override
    public ImpressumPage createFragmentDelegate() {
        return new ImpressumPage();
    }

    /**
     * The three access-detail fields carry values from the configuration check to the label build
     * inside onCreateScreen; each stays null unless it is set there.
     */
    private final class ImpressumPage extends FragmentDelegate<Serializable, Void> {
        private String rzbkInfo;
        private String bankIdentifier;
        private String baseUrl;

        private ImpressumPage() {
            super(ImpressumFragment.this, BankingApplication.lifecycleCallbacks);
        }

        @Override
        public void onCreateScreen(Bundle savedInstanceState) {
            super.onCreateScreen(savedInstanceState);

            inflateView(R.layout.impressum);

            setTitleRes(R.string.info_impressum);

            TextView versionLbl = (TextView) findViewById(R.id.impressum_lbl_version);
            // The version text is name, separator, code, separator; a name of 5.2 and a code of 42
            // give "5.2", the first looked-up string, "42", then the second.
            String versionString = DeviceInfo.getVersionName() + NativeBridge.lookup(13998) + DeviceInfo.getVersionCode()
                    + NativeBridge.lookup(13999);
            versionLbl.setText(versionString);

            // Access details are read only outside a production configuration. Otherwise all
            // three fields stay null and nothing is appended.
            if (!ConfigLoader.loadPlugin(null, false).isProduction()) {
                bankIdentifier = SessionManager.getInstance().getServerHost();
                BankAccess zugang = SessionManager.getInstance().bankState().getCurrentAccess();
                // Each field is set only when a current access exists and its value is non-null,
                // so a missing access leaves baseUrl and rzbkInfo null even outside production.
                if (zugang != null && zugang.getBaseURL() != null)
                    baseUrl = zugang.getBaseURL();
                if (zugang != null && zugang.getRzbkInfo() != null)
                    rzbkInfo = zugang.getRzbkInfo().getRawText();
            }

            final WebView webView = (WebView) findViewById(R.id.impressum_webview);
            final String unformattedUrl = getString(R.string.impressumAsUrl);

            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(final WebView view, String url) {
                    // These calls run after every finished page, not just the first, each passing
                    // a looked-up string to loadUrl on the same view.
                    view.loadUrl(NativeBridge.lookup(4493));
                    view.loadUrl(NativeBridge.lookup(4494));
                    view.loadUrl(NativeBridge.lookup(4495));
                    view.loadUrl(NativeBridge.lookup(4496));
                    view.loadUrl(NativeBridge.lookup(4497));

                    // Reveal the web view shortly after loading has finished
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Hides the progress bar that onPageStarted showed, so each start and
                            // finish pair toggles it once.
                            findViewById(R.id.impressum_progressBar).setVisibility(View.GONE);
                            webView.setVisibility(View.VISIBLE);
                        }
                    }, 100);
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    // The progress bar is shown at the start of every page load, including loads
                    // after the first reveal.
                    findViewById(R.id.impressum_progressBar).setVisibility(View.VISIBLE);
                }

                @Override
                public void onReceivedSslError(WebView v, final SslErrorHandler handler, SslError e) {
                    // The message is chosen by the primary error kind, and any kind not listed
                    // falls back to ssl_default.
                    String message = "";
                    switch (e.getPrimaryError()) {
                        case SslError.SSL_IDMISMATCH:
                            message = getString(R.string.ssl_idmissmatch);
                            break;
                        case SslError.SSL_NOTYETVALID:
                            message = getString(R.string.ssl_notyetvalid);
                            break;
                        case SslError.SSL_EXPIRED:
                            message = getString(R.string.ssl_expired);
                            break;
                        case SslError.SSL_UNTRUSTED:
                            message = getString(R.string.ssl_untrusted);
                            break;
                        default:
                            message = getString(R.string.ssl_default);
                    }
                    // The handler is only ever cancelled, when the dialog button is clicked;
                    // proceed is never called, so the load stops at the certificate error.
                    showDialog(getString(R.string.hinweis_title),
                            message,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    handler.cancel();
                                }
                            });
                }
            });

            WebSettings webSettings = webView.getSettings();
            webSettings.setDefaultFontSize(12);
            webSettings.setJavaScriptEnabled(true);
            webSettings.setLoadWithOverviewMode(true);
            webSettings.setBuiltInZoomControls(true);
            webSettings.setDomStorageEnabled(true);

            // A transparent background lets the layout behind the web view show through.
            webView.setBackgroundColor(Color.TRANSPARENT);

            // This rebuilds the label from versionString, so the token suffix replaces the text
            // set earlier instead of adding to it; the appends below run after this.
            if (!StringUtils.isEmpty(PromonSession.getCurrent().getToken())){
                versionLbl.setText(versionString + NativeBridge.lookup(14000) + PromonSession.getCurrent().getToken());
            } else {
                versionLbl.setText(versionString);
            }
            // Appends run in a fixed order (rzbkInfo, host, base URL), each with its own prefix;
            // in production all three are null and the label ends after the token.
            if (rzbkInfo != null)
                versionLbl.append(NativeBridge.lookup(14001) + rzbkInfo);
            if (bankIdentifier != null)
                versionLbl.append(NativeBridge.lookup(14002) + bankIdentifier);
            if (baseUrl != null)
                versionLbl.append(NativeBridge.lookup(14003) + baseUrl);

            // The page is loaded last, after the client, the settings and the label are in place,
            // so the first load already goes through the callbacks above.
            webView.loadUrl(unformattedUrl);

        }

        @Override
        public void onResumeHook() {
            super.onResumeHook();
        }
    }
}
