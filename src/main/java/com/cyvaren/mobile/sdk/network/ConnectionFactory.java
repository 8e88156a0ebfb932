/*
 * Opens HTTP connections and ksoap2 transports for a URL. When a certificate validator is given
 * and it returns an SSL socket factory for the URL's host, that factory is installed; otherwise
 * the default stays.
 */
package com.cyvaren.mobile.sdk.network;

import com.cyvaren.kmc.kut.utilities.CertificateValidatorListener;

import org.ksoap2.transport.HttpTransportSE;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

/**
 * Opens the SDK's server connections. For HTTPS, the host app's certificate validator (if one is
 * set) supplies the socket factory for the host.
 */
public final class ConnectionFactory {

    private ConnectionFactory() {
    }

    public static HttpURLConnection createConnection(URL url, CertificateValidatorListener validator) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        // Plain http connections are not HttpsURLConnection, so the validator is asked only for
        // HTTPS.
        if (validator != null && connection instanceof HttpsURLConnection) {
            SSLSocketFactory factory = validator.getSSLSocketFactory(url.getHost());
            if (factory != null) {
                ((HttpsURLConnection) connection).setSSLSocketFactory(factory);
            }
        }
        return connection;
    }

    public static HttpTransportSE createTransport(String url, CertificateValidatorListener validator) throws IOException {
        HttpTransportSE transport = new HttpTransportSE(url);
        if (validator != null) {
            // The URL is parsed a second time here only to get the host, so a malformed URL throws
            // here only when a validator is passed. The factory is set without checking the
            // scheme.
            SSLSocketFactory factory = validator.getSSLSocketFactory(new URL(url).getHost());
            if (factory != null) {
                transport.setSSLSocketFactory(factory);
            }
        }
        return transport;
    }
}
