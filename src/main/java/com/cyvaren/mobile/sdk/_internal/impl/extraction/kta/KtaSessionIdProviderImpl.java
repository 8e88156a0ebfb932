package com.cyvaren.mobile.sdk._internal.impl.extraction.kta;

import com.cyvaren.mobile.sdk.capture.parameter.ExtractionParameters;

import javax.inject.Inject;

/**
 * A session id given with the credentials is used as it is; otherwise each session id comes from
 * logging in to the KTA server with the credentials' user name and password.
 */
public class KtaSessionIdProviderImpl implements IKtaSessionIdProviderFactory {

    @Inject
    public KtaSessionIdProviderImpl() {
    }

    @Override
    public IKtaSessionIdProvider createSessionIdProvider(ExtractionParameters parameters) {
        if (parameters != null && parameters.credentials != null && parameters.credentials.sessionId != null) {
            return new KtaSessionIdProvider(parameters);
        }
        return new KtaServerSessionProvider(parameters, null);
    }
}
