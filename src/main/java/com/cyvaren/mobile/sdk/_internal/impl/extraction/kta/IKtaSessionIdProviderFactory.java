package com.cyvaren.mobile.sdk._internal.impl.extraction.kta;

import com.cyvaren.mobile.sdk.capture.parameter.ExtractionParameters;

/**
 * Makes the provider of the session id that KTA calls for the given parameters are made under.
 */
public interface IKtaSessionIdProviderFactory {
    IKtaSessionIdProvider createSessionIdProvider(ExtractionParameters parameters);
}
