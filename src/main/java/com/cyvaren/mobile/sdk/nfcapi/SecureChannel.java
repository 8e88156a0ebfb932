package com.cyvaren.mobile.sdk.nfcapi;

import com.cyvaren.mobile.sdk.nfc.CommandFrame;
import com.cyvaren.mobile.sdk.nfc.Payload;

/**
 * Secure messaging with the chip: wraps commands and unwraps answers with the session keys.
 */
public interface SecureChannel {
    Payload unwrapResponse(Payload in);

    CommandFrame wrapCommand(CommandFrame commandFrame);

    void setSessionKeys(byte[] encryptionKey, byte[] macKey, byte[] ssc);

    boolean isActive();
}
