package com.cyvaren.kmc.ken.engines;

import android.app.Activity;
import com.cyvaren.kmc.ken.engines.data.NFCTagParameters;
import com.cyvaren.mobile.sdk.extract.id.ICompletionListener;

/**
 * Reads an e-passport chip over NFC and verifies its document signer certificate.
 */
public interface INFCTagReader {
    void readTag(NFCTagParameters parameters, Activity context);

    void verifyDocumentSignerCertificate(byte[] privateKey, String publicKeyPath, ICompletionListener<Boolean> listener);
}
