package com.cyvaren.mobile.sdk.nfcapi;

import com.cyvaren.kmc.ken.engines.data.NFCTagParameters;
import java.util.List;

/**
 * Basic access control with the chip: derives the session keys from the document data.
 */
public interface Authenticator {
    void setParameters(NFCTagParameters parameters);

    List<byte[]> authenticate();
}
