/*
 * Drives one WebView by loading addresses built from NativeBridge strings. Start, error page and
 * reload each load a fixed address, and one more address is assembled from caller data.
 */
package de.belbenia.smartphone.android.banking.rbf;

import android.webkit.WebView;

import app.strings.NativeBridge;

public class RBFWebViewLoader {
	private final WebView webView;

	public RBFWebViewLoader(WebView webView) {
		this.webView = webView;
	}

	public void loadStart() {
		webView.loadUrl(NativeBridge.lookup(8877));
	}

	public void loadErrorPage() {
		webView.loadUrl(NativeBridge.lookup(8882));
	}

	public void reload() {
		webView.loadUrl(NativeBridge.lookup(8883));
	}

	public void loadWithParams(String mdHeaderParams, String contentJs, String htmlContent) {
		// Four fixed pieces P1 to P4 surround the three arguments, giving
		// P1+headers+P2+script+P3+html+P4. The arguments are inserted unchanged, with no encoding.
		String url = new StringBuilder()
				.append(NativeBridge.lookup(8878)).append(mdHeaderParams)
				.append(NativeBridge.lookup(8879)).append(contentJs)
				.append(NativeBridge.lookup(8880)).append(htmlContent)
				.append(NativeBridge.lookup(8881)).toString();
		webView.loadUrl(url);
	}
}
