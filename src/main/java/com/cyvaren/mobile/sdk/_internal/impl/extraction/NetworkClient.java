package com.cyvaren.mobile.sdk._internal.impl.extraction;

import com.cyvaren.kmc.kut.utilities.CertificateValidatorListener;
import com.cyvaren.mobile.sdk._internal.ApiMarker;
import com.cyvaren.mobile.sdk.extract.server.ExtractionServerException;

import app.strings.NativeBridge;

import java.io.IOException;
import java.net.URL;
import java.util.concurrent.TimeUnit;

import l.a0;
import l.c0;
import l.e0;
import l.f0;
import l.v;

/**
 * Builds HTTP clients and runs requests for the extraction server, turning every failure into
 * ExtractionServerException.
 */
public class NetworkClient {

    /**
     * Both spellings of the field are kept because execute2 reads message first, then Message,
     * then falls back to a value from the response.
     */
    @ApiMarker
    public static class Error {
        public String message;
        
        public String Message;
    }
    
    public v mediaType(String url) {
        return v.d(url).i().a();
    }

    /**
     * The same timeout is applied to all three builder settings. Any exception, including a
     * malformed url, is rethrown with status 0.
     */
    public a0 newClient(long timeout, TimeUnit timeUnit, String url, CertificateValidatorListener certificateValidatorListener) {
    	try {
			a0.a builder = new a0.a();
			
			builder.b(timeout, timeUnit);
			builder.d(timeout, timeUnit);
			builder.c(timeout, timeUnit);

			if (certificateValidatorListener != null) {
				URL sslUrl = new URL(url);

				// The listener's socket factory is installed only when the URL's protocol matches
				// this string, compared ignoring case.
				if (sslUrl.getProtocol().equalsIgnoreCase(NativeBridge.getString(17860)))
					builder.a(certificateValidatorListener.getSSLSocketFactory(sslUrl.getHost()));
			}
			
			return builder.a();
		} catch (Exception e) {
    		throw new ExtractionServerException(0, e.getMessage());
		}
    }
    
    /**
     * Only status 200 returns the body; every other code, other 2xx included, throws with that
     * code.
     */
    public String execute2(a0 httpClient, c0 request) throws IOException {
        f0 responseBody = null;
        String html = null;
        try {
            e0 retrofitResponse = httpClient.a(request).execute();
            responseBody = retrofitResponse.b();
            if (retrofitResponse.m() == 200) {
                html = responseBody.string();
            } else {
                Error error = (Error) new com.google.gson.Gson().a(Error.class).a(responseBody.string());
                /* message can be a response title or a json property! */
                
                String message;
                
                if (n.a.b.b.h_2.b(error.message)) {
                	if (n.a.b.b.h_2.b(error.Message))
                		message = retrofitResponse.r();
                	else
                		message = error.Message;
                } else
                	message = error.message;
                
                throw new ExtractionServerException(retrofitResponse.m(), message);
            }
        } finally {
        	// This runs on every path, including when execute throws and responseBody is still
        	// null.
        	n.a.b.a.e_2.a(responseBody);
        }
        return html;
    }
}
