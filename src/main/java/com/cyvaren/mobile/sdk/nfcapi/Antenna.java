package com.cyvaren.mobile.sdk.nfcapi;

import com.cyvaren.mobile.sdk.nfc.CommandFrame;
import com.cyvaren.mobile.sdk.nfc.Payload;

/**
 * Sends the chip's commands (select, get challenge, read binary, internal authenticate) and returns its answers.
 */
public interface Antenna {
    Payload internalAuthenticate(byte[] randomData);

    Payload select(byte p1, byte p2, byte[] data, byte le, boolean isExtendedMode);

    Payload getChallenge();

    Payload readBinary(byte[] offset, byte le, boolean isExtendedMode);

    Payload sendCommand(CommandFrame frame, String info);
}
