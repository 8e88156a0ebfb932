package com.cyvaren.kmc.kut.utilities;

import javax.net.ssl.SSLSocketFactory;

/**
 * Lets the host app supply the socket factory (and so the certificate checks) for a server.
 */
public interface CertificateValidatorListener {
    SSLSocketFactory getSSLSocketFactory(String host);
}
