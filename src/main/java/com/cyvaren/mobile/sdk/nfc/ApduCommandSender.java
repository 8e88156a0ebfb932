/*
 * Builds command frames for select, read-binary, get-challenge and internal-authenticate requests,
 * and sends each one through sendCommand. When the injected SecureChannel is active, sendCommand
 * wraps the frame before exchanging it over the injected AuthenticatorState and unwraps the reply
 * afterwards. The last two reply bytes become hex strings, and describeStatus matches them against
 * fixed first-byte checks and then the nested statusMessages table. Only a reply whose description
 * equals one fixed success text is returned; every other outcome ends in a KmcRuntimeException.
 * Both connection and secureChannel must be set before any command is sent.
 */
package com.cyvaren.mobile.sdk.nfc;

import com.cyvaren.kmc.kut.utilities.error.ErrorInfo;
import com.cyvaren.kmc.kut.utilities.error.KmcRuntimeException;
import com.cyvaren.mobile.sdk._internal.Logger;
import com.cyvaren.mobile.sdk.nfcapi.Antenna;
import com.cyvaren.mobile.sdk.nfcapi.AuthenticatorState;
import com.cyvaren.mobile.sdk.nfcapi.SecureChannel;

import java.util.HashMap;
import java.util.Map;

public class ApduCommandSender implements Antenna {
    private static final String TAG = "v";
    /**
     * Class byte used by select; the other builders declare a local CLA with the same value 0.
     */
    private static final byte CLA = 0;
    private static final byte INS_SELECT = (byte) 0xA4;
    private static final byte INS_READ_BINARY = (byte) 0xB0;
    private static final byte INS_GET_CHALLENGE = (byte) 0x84;
    private static final byte INS_INTERNAL_AUTH = (byte) 0x88;

    public AuthenticatorState connection;
    /**
     * Checked twice per command: once to decide whether to wrap the outgoing frame, and once
     * whether to unwrap the reply.
     */
    public SecureChannel secureChannel;

    // Status messages keyed by the first and then the second status byte
    public Map<String, Map<String, String>> statusMessages = new HashMap<String, Map<String, String>>() {
        {
            // Each instance builds its own table through anonymous HashMap subclasses with
            // initializer blocks. Lookups use String equality, so a key must match exactly the
            // case and width that the format pattern in sendCommand produces; otherwise
            // describeStatus falls back to its generic text.
            put(pssssqh.n_2.a(15730), new HashMap<String, String>() {
                {
                    put(pssssqh.n_2.a(175), pssssqh.n_2.a(176));
                    put(pssssqh.n_2.a(177), pssssqh.n_2.a(178));
                    put(pssssqh.n_2.a(179), pssssqh.n_2.a(180));
                    put(pssssqh.n_2.a(181), pssssqh.n_2.a(182));
                    put(pssssqh.n_2.a(183), pssssqh.n_2.a(184));
                }
            });
            put(pssssqh.n_2.a(15731), new HashMap<String, String>() {
                {
                    put(pssssqh.n_2.a(130), pssssqh.n_2.a(131));
                    put(pssssqh.n_2.a(132), pssssqh.n_2.a(133));
                    put(pssssqh.n_2.a(134), pssssqh.n_2.a(135));
                    put(pssssqh.n_2.a(136), pssssqh.n_2.a(137));
                    put(pssssqh.n_2.a(138), pssssqh.n_2.a(139));
                    put(pssssqh.n_2.a(140), pssssqh.n_2.a(141));
                    put(pssssqh.n_2.a(142), pssssqh.n_2.a(143));
                    put(pssssqh.n_2.a(144), pssssqh.n_2.a(145));
                    put(pssssqh.n_2.a(146), pssssqh.n_2.a(147));
                    put(pssssqh.n_2.a(148), pssssqh.n_2.a(149));
                    put(pssssqh.n_2.a(150), pssssqh.n_2.a(151));
                }
            });
            put(pssssqh.n_2.a(15732), new HashMap<String, String>() {
                {
                    put(pssssqh.n_2.a(122), pssssqh.n_2.a(123));
                    put(pssssqh.n_2.a(124), pssssqh.n_2.a(125));
                }
            });
            // An inner table may hold a single entry; a listed first byte paired with an unlisted
            // second byte still gets the generic text.
            put(pssssqh.n_2.a(15733), new HashMap<String, String>() {
                {
                    put(pssssqh.n_2.a(93), pssssqh.n_2.a(94));
                }
            });
            put(pssssqh.n_2.a(15734), new HashMap<String, String>() {
                {
                    put(pssssqh.n_2.a(291), pssssqh.n_2.a(292));
                    put(pssssqh.n_2.a(293), pssssqh.n_2.a(294));
                    put(pssssqh.n_2.a(295), pssssqh.n_2.a(296));
                }
            });
            put(pssssqh.n_2.a(15735), new HashMap<String, String>() {
                {
                    put(pssssqh.n_2.a(270), pssssqh.n_2.a(271));
                    put(pssssqh.n_2.a(272), pssssqh.n_2.a(273));
                    put(pssssqh.n_2.a(274), pssssqh.n_2.a(275));
                    put(pssssqh.n_2.a(276), pssssqh.n_2.a(277));
                    put(pssssqh.n_2.a(278), pssssqh.n_2.a(279));
                    put(pssssqh.n_2.a(280), pssssqh.n_2.a(281));
                    put(pssssqh.n_2.a(282), pssssqh.n_2.a(283));
                    put(pssssqh.n_2.a(284), pssssqh.n_2.a(285));
                    put(pssssqh.n_2.a(286), pssssqh.n_2.a(287));
                }
            });
            put(pssssqh.n_2.a(15736), new HashMap<String, String>() {
                {
                    put(pssssqh.n_2.a(9107), pssssqh.n_2.a(9108));
                    put(pssssqh.n_2.a(9109), pssssqh.n_2.a(9110));
                    put(pssssqh.n_2.a(9111), pssssqh.n_2.a(9112));
                    put(pssssqh.n_2.a(9113), pssssqh.n_2.a(9114));
                    put(pssssqh.n_2.a(9115), pssssqh.n_2.a(9116));
                    put(pssssqh.n_2.a(9117), pssssqh.n_2.a(9118));
                    put(pssssqh.n_2.a(9119), pssssqh.n_2.a(9120));
                    put(pssssqh.n_2.a(9121), pssssqh.n_2.a(9122));
                    put(pssssqh.n_2.a(9123), pssssqh.n_2.a(9124));
                    put(pssssqh.n_2.a(9125), pssssqh.n_2.a(9126));
                }
            });
            put(pssssqh.n_2.a(15737), new HashMap<String, String>() {
                {
                    put(pssssqh.n_2.a(9128), pssssqh.n_2.a(9129));
                }
            });
            put(pssssqh.n_2.a(15738), new HashMap<String, String>() {
                {
                    put(pssssqh.n_2.a(9256), pssssqh.n_2.a(9257));
                }
            });
            put(pssssqh.n_2.a(15739), new HashMap<String, String>() {
                {
                    put(pssssqh.n_2.a(161), pssssqh.n_2.a(162));
                }
            });
            put(pssssqh.n_2.a(15740), new HashMap<String, String>() {
                {
                    put(pssssqh.n_2.a(163), pssssqh.n_2.a(164));
                }
            });
            put(pssssqh.n_2.a(15741), new HashMap<String, String>() {
                {
                    put(pssssqh.n_2.a(159), pssssqh.n_2.a(160));
                }
            });
        }
    };

    /**
     * The four fixed first-byte checks run before the table and ignore sw2, so the table is never
     * consulted for those first bytes. A pair missing at either level of the table yields the
     * fixed prefix, then sw1, the fixed separator and sw2.
     */
    private String describeStatus(String sw1, String sw2) {
        String msg;

        if (sw1.equals(pssssqh.n_2.a(20220))) {
            msg = pssssqh.n_2.a(20221);
        } else if (sw1.equals(pssssqh.n_2.a(20222))) {
            msg = pssssqh.n_2.a(20223);
        } else if (sw1.equals(pssssqh.n_2.a(20224))) {
            msg = pssssqh.n_2.a(20225);
        } else if (sw1.equals(pssssqh.n_2.a(20226))) {
            msg = pssssqh.n_2.a(20227);
        } else if (statusMessages.get(sw1) == null || statusMessages.get(sw1).get(sw2) == null) {
            msg = pssssqh.n_2.a(20228) + sw1
                    + pssssqh.n_2.a(20229) + sw2;
        } else {
            msg = statusMessages.get(sw1).get(sw2);
        }

        return msg;
    }

    /**
     * Sends randomData as the command data, with P1, P2 and Le all zero and extended mode on. Lc
     * is the array length cast to byte, which keeps only the low eight bits: 8 bytes give 0x08,
     * 200 bytes give 0xC8, and null or empty data gives 0.
     */
    @Override
    public Payload internalAuthenticate(byte[] randomData) {
        byte randomLength = 0;
        if (randomData != null && randomData.length > 0) {
            randomLength = (byte) randomData.length;
        }
        final byte CLA = 0;
        final byte P2 = 0;
        final byte LE = 0;
        final boolean EXTENDED_MODE = true;
        CommandFrame frame = new CommandFrame(CLA, INS_INTERNAL_AUTH, (byte) 0, P2, randomLength, randomData, LE, EXTENDED_MODE);
        return sendCommand(frame, pssssqh.n_2.a(20230));
    }

    /**
     * P1, P2, data, Le and mode come from the caller, and the class CLA is used. The data length
     * is derived as in internalAuthenticate.
     */
    @Override
    public Payload select(byte p1, byte p2, byte[] data, byte le, boolean isExtendedMode) {
        byte dataLength = 0;
        if (data != null && data.length > 0) {
            dataLength = (byte) data.length;
        }
        CommandFrame frame = new CommandFrame(CLA, INS_SELECT, p1, p2, dataLength, data, le, isExtendedMode);
        return sendCommand(frame, pssssqh.n_2.a(20231));
    }

    /**
     * No command data is sent and Le is 8, in extended mode.
     */
    @Override
    public Payload getChallenge() {
        final byte CLA = 0;
        final byte P1 = 0;
        final byte P2 = 0;
        final byte DATA_LENGTH = 0;
        final byte LE = 0x08;
        final boolean EXTENDED_MODE = true;
        final byte[] DATA = null;
        CommandFrame frame = new CommandFrame(CLA, INS_GET_CHALLENGE, P1, P2, DATA_LENGTH, DATA, LE, EXTENDED_MODE);

        return sendCommand(frame, pssssqh.n_2.a(20240));
    }

    /**
     * offset[0] becomes P1 and offset[1] becomes P2, so offset must hold at least two bytes, high
     * byte first; ApduResponseReader passes {0x00, 0xDB} for offset 219.
     */
    @Override
    public Payload readBinary(byte[] offset, byte le, boolean isExtendedMode) {
        final byte CLA = 0;
        final byte DATA_LENGTH = 0;
        final byte[] DATA = null;
        CommandFrame frame = new CommandFrame(CLA, INS_READ_BINARY, offset[0], offset[1], DATA_LENGTH, DATA, le, isExtendedMode);

        return sendCommand(frame, pssssqh.n_2.a(20239));
    }

    /**
     * A KmcRuntimeException from any step propagates unchanged. Any other exception, including an
     * IOException from the transport or a missing injected field, is wrapped as KMC_NFC_EXCEPTION.
     * The status is read only after unwrapping, so it comes from the unprotected reply.
     */
    @Override
    public Payload sendCommand(CommandFrame frame, String info) {
        String msgPattern = pssssqh.n_2.a(20232);
        Payload recorded;
        String firstSwHex;
        String secondSwHex;
        String message;
        boolean success;

        try {
            Logger.d(TAG, info);
            Logger.v(TAG, pssssqh.n_2.a(20233)
                    + org.apache.commons.codec.binary.Hex.encodeHexString(frame.toBytes()));

            // The wrapped frame replaces the original, so transceive and the second log line both
            // use the protected bytes.
            if (secureChannel.isActive()) {
                frame = secureChannel.wrapCommand(frame);
                Logger.v(TAG, pssssqh.n_2.a(20234)
                        + org.apache.commons.codec.binary.Hex.encodeHexString(frame.toBytes()));
            }

            recorded = connection.transceive(frame);

            if (secureChannel.isActive()) {
                Logger.v(TAG, pssssqh.n_2.a(20235)
                        + org.apache.commons.codec.binary.Hex.encodeHexString(recorded.getBytes()));

                recorded = secureChannel.unwrapResponse(recorded);
            }

            // Both status bytes are formatted with the same pattern, so the hex strings have the
            // shape that the statusMessages keys must follow.
            firstSwHex = String.format(msgPattern, recorded.getSecondLastByte());
            secondSwHex = String.format(msgPattern, recorded.getLastByte());
            message = describeStatus(firstSwHex, secondSwHex);

            Logger.d(TAG, pssssqh.n_2.a(20236) + message);

            // The comparison ignores case. Every path that skips this assignment leaves the method
            // by an exception, so the check below always has a value.
            success = message.equalsIgnoreCase(pssssqh.n_2.a(20237));

        } catch (KmcRuntimeException e) {
            throw e;

        } catch (Exception e) {
            throw new KmcRuntimeException(ErrorInfo.KMC_NFC_EXCEPTION, e);
        }

        // The exception message joins the description and both hex strings with the same fixed
        // separator, so a caller can read the failing pair from the cause.
        if (!success) {
            throw new KmcRuntimeException(ErrorInfo.KMC_NFC_EXCEPTION,
                    new Exception(message + pssssqh.n_2.a(20238)
                            + firstSwHex + pssssqh.n_2.a(20238) + secondSwHex));
        }

        return recorded;
    }
}
