/*
 * Supplies a session id already stored in the extraction parameters' credentials, without
 * contacting any server.
 */
package com.cyvaren.mobile.sdk._internal.impl.extraction.kta;

import com.cyvaren.mobile.sdk.capture.parameter.ExtractionParameters;

import app.strings.NativeBridge;

public class KtaSessionIdProvider implements IKtaSessionIdProvider {
	private final ExtractionParameters _parameters;

	/**
	 * Null parameters are rejected at construction. The id itself is read on each getSessionId
	 * call, so later changes to the credentials are seen.
	 */
	public KtaSessionIdProvider(ExtractionParameters params) {
		if (params == null)
			throw new IllegalArgumentException(NativeBridge.getString(8200));

		_parameters = params;
	}

	@Override
	public String getSessionId() {
		return _parameters.credentials.sessionId;
	}
}
