package com.cyvaren.mobile.sdk.licensing;

import com.cyvaren.kmc.kut.utilities.CertificateValidatorListener;

/**
 * Holds the certificate validator the licence-server connection uses (none: the platform's default
 * checks).
 */
final class ContractListAdapter {
    static volatile CertificateValidatorListener certificateValidatorListener;

    private ContractListAdapter() {
    }
}
