/*
 * Sends requests onward and, through its JavascriptInterface methods, lets JavaScript in a WebView
 * send a request, pick a TAN medium, submit a TAN or continue a sync with a function code. destroy
 * and setListener are not exposed to JavaScript.
 */
package app.calnerex.tan;

import android.webkit.JavascriptInterface;

import app.calnerex.ui.HbciJavascriptBridge;
import app.tan.sync.OrderRequest;

public interface TanBridge {
    @JavascriptInterface
    void callHBCIService(HbciRequest<? extends OrderRequest, ?, ?> hbciRequest);

    @JavascriptInterface
    void continueSyncWithFunctionCode(int functionCode);

    void destroy();

    @JavascriptInterface
    void selectTANMedium(String medium);

    @JavascriptInterface
    void sendTAN(String tan);

    void setListener(HbciJavascriptBridge.TanView tanView);
}
