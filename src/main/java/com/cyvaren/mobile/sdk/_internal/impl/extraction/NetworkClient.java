/*
 * Builds OkHttp clients and runs requests synchronously, turning failures into
 * ExtractionServerException. newClient sets one timeout for connect, read and write and may
 * install a per-host socket factory; execute returns a 200 response's body as text and otherwise
 * throws with the status code and the best message it finds, closing the body on every path.
 */
package com.cyvaren.mobile.sdk._internal.impl.extraction;

import com.cyvaren.kmc.kut.utilities.CertificateValidatorListener;
import com.cyvaren.mobile.sdk._internal.ApiMarker;
import com.cyvaren.mobile.sdk.extract.server.ExtractionServerException;

import app.strings.NativeBridge;

import java.io.IOException;
import java.net.URL;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.HttpUrl;

public class NetworkClient {

    /**
     * Both spellings of the field are kept because execute reads message first, then Message,
     * then falls back to a value from the response.
     */
    @ApiMarker
    public static class Error {
        public String message;
        
        public String Message;
    }
    
    /**
     * HttpUrl.get rejects an invalid URL with IllegalArgumentException; otherwise a rebuilt copy
     * is returned.
     */
    public HttpUrl mediaType(String url) {
        return HttpUrl.get(url).newBuilder().build();
    }

    public OkHttpClient newClient(long timeout, TimeUnit timeUnit, String url, CertificateValidatorListener certificateValidatorListener) {
    	try {
			OkHttpClient.Builder builder = new OkHttpClient.Builder();
			
			builder.connectTimeout(timeout, timeUnit);
			builder.writeTimeout(timeout, timeUnit);
			builder.readTimeout(timeout, timeUnit);

			if (certificateValidatorListener != null) {
				URL sslUrl = new URL(url);

				// The socket factory is set only when a listener is given and the URL's protocol
				// equals a NativeBridge string, ignoring case; it is requested for the URL's host.
				if (sslUrl.getProtocol().equalsIgnoreCase(NativeBridge.getString(17860)))
					builder.sslSocketFactory(certificateValidatorListener.getSSLSocketFactory(sslUrl.getHost()));
			}
			
			return builder.build();
		} catch (Exception e) {
    		// Any failure, including a malformed URL or an error from the listener, surfaces as an
    		// ExtractionServerException with code 0.
    		throw new ExtractionServerException(0, e.getMessage());
		}
    }
    
    public String execute(OkHttpClient httpClient, Request request) throws IOException {
        ResponseBody responseBody = null;
        String html = null;
        try {
            Response retrofitResponse = httpClient.newCall(request).execute();
            responseBody = retrofitResponse.body();
            // Only status 200 counts as success; 201 or 204 also take the error path.
            if (retrofitResponse.code() == 200) {
                html = responseBody.string();
            } else {
                Error error = null;
                try {
                    error = new com.google.gson.Gson().getAdapter(Error.class).fromJson(responseBody.string());
                } catch (Exception e) {
                    // body is not a JSON error object; the response message is used below
                }
                /* message can be a response title or a json property! */
                
                String message;
                
                // A 404 whose body is {"Message":"x"} leaves message empty, so "x" is used; an
                // unparsable body leaves error null and the response message is used.
                if (error == null || org.apache.commons.lang3.StringUtils.isEmpty(error.message)) {
                	if (error == null || org.apache.commons.lang3.StringUtils.isEmpty(error.Message))
                		message = retrofitResponse.message();
                	else
                		message = error.Message;
                } else
                	message = error.message;
                
                throw new ExtractionServerException(retrofitResponse.code(), message);
            }
        } finally {
        	org.apache.commons.io.IOUtils.closeQuietly(responseBody);
        }
        return html;
    }
}
