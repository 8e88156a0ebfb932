package com.cyvaren.mobile.sdk.nfcapi;

import android.nfc.tech.IsoDep;
import com.cyvaren.mobile.sdk.nfc.CommandFrame;
import com.cyvaren.mobile.sdk.nfc.Payload;
import java.io.IOException;

/**
 * The connection to the chip: attach a tag, connect, exchange frames, close.
 */
public interface AuthenticatorState {
    void attachTag(IsoDep isoDep);

    int getMaxTransceiveLength();

    int getTimeout();

    IsoDep getIsoDep();

    void connectIfNeeded();

    void closeTag();

    boolean isTagConnected();

    void disable();

    boolean isDisabled();

    void setTimeout(int i);

    Payload transceive(CommandFrame apdu) throws IOException;
}
