/*
 * Gets a session id by logging in to the server named in the extraction parameters, using their
 * username and password. Each getSessionId call creates a new KmdServiceClient, so nothing is
 * cached between calls. JSON and I/O failures come back as a ServerResponseException whose
 * response body is built by JsonExceptionResponse.fromException.
 */
package com.cyvaren.mobile.sdk._internal.impl.extraction.kta;

import com.cyvaren.kmc.kut.utilities.CertificateValidatorListener;
import com.cyvaren.mobile.sdk._internal.extraction.ServerResponse;
import com.cyvaren.mobile.sdk._internal.extraction.ServerResponseException;
import com.cyvaren.mobile.sdk._internal.impl.extraction.kta.kmd.KmdServiceClient;
import com.cyvaren.mobile.sdk.capture.parameter.ExtractionParameters;

import java.io.IOException;

import org.json.JSONException;

import app.strings.NativeBridge;

public class KtaServerSessionProvider implements IKtaSessionIdProvider {

	private final ExtractionParameters _parameters;
	private final CertificateValidatorListener certificateListener;

	/**
	 * Null parameters are rejected here; the certificate listener is handed to each client as
	 * given.
	 */
	public KtaServerSessionProvider(ExtractionParameters params, CertificateValidatorListener certificateListener) {
		if (params == null)
			throw new IllegalArgumentException(NativeBridge.getString(8186));

		_parameters = params;
		this.certificateListener = certificateListener;
	}

	@Override
	public String getSessionId() throws ServerResponseException {
		KmdServiceClient serviceCaller = new KmdServiceClient(_parameters.serverUrl, certificateListener);

		try {
			return serviceCaller.login(_parameters.credentials.username, _parameters.credentials.password).sessionId();
		} catch (JSONException e) {
			throw wrapException(e);
		} catch (IOException e) {
			throw wrapException(e);
		}
	}

	/**
	 * The response carries status code 0 and the exception's class name and message text.
	 */
	private static ServerResponseException wrapException(Exception e) {
		ServerResponse response = JsonExceptionResponse.fromException(e);
		return new ServerResponseException(response);
	}
}
