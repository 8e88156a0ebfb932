package com.cyvaren.mobile.sdk._internal.impl.extraction.kta;

import com.cyvaren.mobile.sdk._internal.extraction.ServerResponseException;

/**
 * Supplies the session id that KTA calls are made under.
 */
public interface IKtaSessionIdProvider {
    String getSessionId() throws ServerResponseException;
}
