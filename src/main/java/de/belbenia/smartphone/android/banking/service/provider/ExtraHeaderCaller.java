package de.belbenia.smartphone.android.banking.service.provider;

import app.http.caller.DefaultCaller;
import app.http.caller.HttpClient;
import app.http.caller.Request;
import app.http.caller.RequestFactory;

import java.util.Map;

import app.strings.NativeBridge;

/**
 * Ergänzt die Standard-Header um zwei weitere Header, einer davon
 * wird aus einer System-Property gelesen.
 */
public class ExtraHeaderCaller<Q, S, U> extends DefaultCaller<Q, S, U> {

    private String baseUrl;

    /**
     * A null baseUri leaves baseUrl unset, so getBaseUrl then returns null.
     */
    public ExtraHeaderCaller(String baseUri, RequestFactory<Q, U> requestFactory, Class<S> resultType, HttpClient httpClient) {
        super(requestFactory, resultType, httpClient);
        if(baseUri!=null)
            this.baseUrl = baseUri;
    }

    /**
     * Adds nothing per request; the extra headers come only from getHeaders.
     */
    @Override
    public void addHeaders(Request<Q, U> request) {
    }

    @Override
    public Map<String, String> getHeaders() {
        // Two headers are added to the base map. The second value comes from a system property and
        // is null when that property is unset.
        Map<String, String> header = super.getHeaders();
        header.put(NativeBridge.a(21223), NativeBridge.a(21224));
        String ownClientInfo = System.getProperty(NativeBridge.a(21225));

        header.put(NativeBridge.a(21226), ownClientInfo);

        return header;
    }

    @Override
    public String getBaseUrl() {
        return this.baseUrl;
    }
}
