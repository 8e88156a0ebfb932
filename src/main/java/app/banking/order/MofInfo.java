/*
 * MOF response that supplies its own MOF version by overriding getMofVersion, and carries an array
 * of WebView keys.
 */
package app.banking.order;

import de.belbenia.smartphone.android.banking.multibanking.mof.MofResponse;

/**
 * Antwort mit der MOF-Version und den WebView-Schlüsseln.
 */
public class MofInfo extends MofResponse {

    private String mofVersion;
    private String[] webViewKeys;

    @Override
    public String getMofVersion() {
        return mofVersion;
    }

    public String[] getWebViewKeys() {
        return webViewKeys;
    }
}
