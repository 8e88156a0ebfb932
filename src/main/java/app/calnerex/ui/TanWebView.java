/*
 * Hosts the page that runs the TAN dialogue and implements TanView by turning each bridge command
 * into a loadUrl call. setup enables JavaScript, installs clients for SSL errors and alerts,
 * registers the bridge as the page's JavaScript interface and loads the start page. Every page
 * call is posted to a Handler, so loadUrl always runs on the thread that created the view,
 * whichever thread the command comes from.
 */
package app.calnerex.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.os.Handler;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.calnerex.tan.TanBridge;
import app.log.AppLogFacade;
import app.ui.dialog.RatingDialogController;

import de.belbenia.smartphone.android.common.config.ConfigLoader;

import app.strings.NativeBridge;

@SuppressLint("ViewConstructor")
public class TanWebView extends WebView implements HbciJavascriptBridge.TanView {

    /**
     * Bound to the Looper of the constructing thread, which must have one; posted page calls run
     * there in the order they were posted.
     */
    private final Handler handler = new Handler();

    public TanWebView(Context context, TanBridge bridge) {
        super(context);
        setup(bridge);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setup(TanBridge bridge) {
        WebSettings webSettings = getSettings();
        webSettings.setJavaScriptEnabled(true);

        RatingDialogController.getInstance().configureWebView(this);

        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                AppLogFacade.logInfo(NativeBridge.a(16893), NativeBridge.a(16892) + url);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {

                final SslCertificate certificate = error.getCertificate();

                // proceed only for certificates accepted by the configuration
                if (certificate != null && ConfigLoader.loadPlugin(null, false).checkCertificate(certificate)) {
                    handler.proceed();
                } else {
                    // Any other certificate, or a missing one, falls back to the default
                    // WebViewClient handling, which cancels the load.
                    super.onReceivedSslError(view, handler, error);
                }
            }
        });

        setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {

                AppLogFacade.logInfo(NativeBridge.a(16903), NativeBridge.a(16902) + message);

                // Returning false leaves the alert to the WebView's default handling once it has
                // been logged.
                return false;
            }
        });

        // The bridge is registered before the first page load, which is posted just below, so the
        // page can reach it by name.
        addJavascriptInterface(bridge, NativeBridge.a(8336));

        AppLogFacade.logInfo(NativeBridge.a(8337), NativeBridge.a(8338));

        handler.post(() -> loadUrl(NativeBridge.a(8351)));
    }

    @Override
    public void continueSyncWithFunctionCode(int functionCode) {
        // The function code is an int, so it is joined into the call without escaping.
        handler.post(() -> loadUrl(NativeBridge.a(8339) + functionCode + NativeBridge.a(8340)));
    }

    @Override
    public void sendTan(String tan) {
        // A null TAN is sent as a fixed literal; any other TAN is escaped first, so quotes or
        // backslashes cannot end the script string early.
        handler.post(() -> loadUrl(NativeBridge.a(8348) + (tan == null ? NativeBridge.a(8349) : escapeJsString(tan)) + NativeBridge.a(8350)));
    }

    @Override
    public void selectTANMedium(final String tanMedium) {

        final String TAG = NativeBridge.a(8352);

        if (tanMedium == null) {
            AppLogFacade.logInfo(TAG, NativeBridge.a(8353));
            handler.post(() -> loadUrl(NativeBridge.a(8356)));
        } else {
            AppLogFacade.logInfo(TAG, NativeBridge.a(8354) + tanMedium + NativeBridge.a(8355));
            final String escapedMedium = escapeJsString(tanMedium);
            handler.post(() -> loadUrl(NativeBridge.a(8345) + escapedMedium + NativeBridge.a(8346)));
        }
    }

    private static String escapeJsString(String value) {
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c == '\\' || c == '\'' || c == '"' || c == '%' || c == '<' || c == '>'
                    || c < 0x20 || c == (char) 0x2028 || c == (char) 0x2029) {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    @Override
    public void sendRequest(final String request) {
        handler.post(() -> {
            // The first argument is a regular expression, not literal text, and every match in the
            // request is replaced.
            String preparedRequest = request.replaceAll(NativeBridge.a(8341), NativeBridge.a(8342));
            // the request carries the PIN, so only its length is logged
            AppLogFacade.logInfo(NativeBridge.a(8343), String.valueOf(preparedRequest.length()));
            loadUrl(NativeBridge.a(8344) + preparedRequest);
        });
    }

    @Override
    public void shutdown() {
        // The final page call and destroy are posted together, so destroy runs after the call on
        // the handler thread.
        handler.post(() -> {
            loadUrl(NativeBridge.a(8347));
            destroy();
        });
    }
}
