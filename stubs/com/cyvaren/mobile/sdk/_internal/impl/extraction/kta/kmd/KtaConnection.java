/*
 * STAND-IN (with KmdServiceClient, JobService and KtaServiceCaller) for the KTA server's client
 * library: each call is one JSON POST to the server URL it is given, and the answer is the status
 * code and the body text. An https URL uses the socket factory the certificate listener gives for
 * its host.
 */
package com.cyvaren.mobile.sdk._internal.impl.extraction.kta.kmd;

import com.cyvaren.kmc.kut.utilities.CertificateValidatorListener;
import com.cyvaren.mobile.sdk._internal.extraction.ServerResponse;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import org.json.JSONObject;

public final class KtaConnection {

    /** Time allowed to connect and to read, when the caller names none. */
    public static final int DEFAULT_TIMEOUT_MILLIS = 30000;

    private KtaConnection() {
    }

    public static ServerResponse post(String serverUrl, JSONObject request, CertificateValidatorListener certificates,
                                      int timeoutMillis) throws IOException {
        if (serverUrl == null || serverUrl.isEmpty()) {
            throw new IOException("no KTA server address");
        }
        URL url = new URL(serverUrl);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try {
            if (connection instanceof HttpsURLConnection && certificates != null) {
                SSLSocketFactory factory = certificates.getSSLSocketFactory(url.getHost());
                if (factory != null) {
                    ((HttpsURLConnection) connection).setSSLSocketFactory(factory);
                }
            }
            connection.setConnectTimeout(timeoutMillis);
            connection.setReadTimeout(timeoutMillis);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream out = connection.getOutputStream();
            out.write(request.toString().getBytes(StandardCharsets.UTF_8));
            out.close();

            int code = connection.getResponseCode();
            InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            if (in != null) {
                byte[] chunk = new byte[4096];
                for (int n; (n = in.read(chunk)) > 0; ) {
                    body.write(chunk, 0, n);
                }
                in.close();
            }
            return new ServerResponse(code, new String(body.toByteArray(), StandardCharsets.UTF_8));
        } finally {
            connection.disconnect();
        }
    }
}
