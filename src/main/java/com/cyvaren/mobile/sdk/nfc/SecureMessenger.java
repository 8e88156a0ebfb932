/*
 * Protects card commands and checks card responses using secure-messaging data objects (tags 0x87,
 * 0x97, 0x99 and 0x8E), with session keys and a sequence counter stored by setSessionKeys.
 * wrapCommand encrypts the command data into 0x87, adds 0x97 when the frame asks for it, and
 * appends a 0x8E MAC over the counter, the padded header and those objects. unwrapResponse checks
 * the MAC over the counter, 0x87 and 0x99, then returns the decrypted data followed by the status
 * bytes from 0x99. Each wrap, and each unwrap that reaches the MAC check, advances the counter
 * once, so calls must follow the order of the card exchange.
 */
package com.cyvaren.mobile.sdk.nfc;

import android.util.Pair;

import com.cyvaren.kmc.kut.utilities.error.ErrorInfo;
import com.cyvaren.kmc.kut.utilities.error.KmcRuntimeException;
import com.cyvaren.mobile.sdk._internal.Logger;
import com.cyvaren.mobile.sdk.nfcapi.BlockCipher;
import com.cyvaren.mobile.sdk.nfcapi.CardHelper;
import com.cyvaren.mobile.sdk.nfcapi.SecureChannel;

import java.util.Arrays;

import app.strings.NativeBridge;

@com.cyvaren.mobile.sdk._internal.dagger.ChannelScope
public class SecureMessenger
        implements SecureChannel
{
    private static final String TAG                 =
            "z";

    public CardHelper cryptoEngine;

    public BlockCipher blockCipher;

    private byte[] encryptionKey;

    private byte[] macKey;

    /**
     * Set only through setSessionKeys; after that, the counter is replaced by the result of
     * cryptoEngine.increment on every counter step.
     */
    private byte[] sequenceCounter;

    /**
     * Accepts the half-open range start..end when 0 <= start <= end <= response.length, so (2, 3)
     * needs at least three bytes; any other range logs and throws KmcRuntimeException carrying the
     * whole response in hex.
     */
    private static void checkResponseBounds(final byte[] response, final int start, final int end)
    {
        if (start < 0 || end < start || end > response.length)
        {
            String errorMessage = "Malformed response: ";
            Logger.error(TAG, errorMessage);
            throw new KmcRuntimeException(ErrorInfo.KMC_NFC_EXCEPTION, new Exception(errorMessage
                    + org.apache.commons.codec.binary.Hex.encodeHexString(response)));
        }
    }

    /**
     * Wraps the MAC that wrapCommand computes in a 0x8E object: the tag, then the bytes
     * cryptoEngine.encodeLength gives for the MAC, then the MAC itself.
     */
    private byte[] buildResponseMac(final byte[] cryptogram)
    {
        byte[] paddedCryptogram = cryptoEngine.encodeLength(cryptogram);
        byte[] mac = org.apache.commons.lang3.ArrayUtils.addAll(paddedCryptogram, cryptogram);
        byte[] macTlv = org.apache.commons.lang3.ArrayUtils.addAll(new byte[] { (byte) (0x8E & 0xFF) }, mac);

        Logger.debug(NativeBridge.get(17242));
        Logger.info(NativeBridge.get(17243) + org.apache.commons.codec.binary.Hex.encodeHexString(macTlv));

        return macTlv;
    }

    /**
     * The protected header is 0x0C plus the frame's other three header bytes, padded before it
     * enters the MAC input; wrapCommand also reuses its first four bytes as the secured frame's
     * header.
     */
    private byte[] buildCommandHeaderMac(final CommandFrame commandFrame)
    {
        Logger.debug(TAG, NativeBridge.get(17244));

        byte[] header =
        {
                0x0C,
                commandFrame.getHeader1(),
                commandFrame.getHeader2(),
                commandFrame.getHeader3()
        };
        byte[] mac = cryptoEngine.padBlock(header, 0, header.length, 64);
        Logger.info(TAG, NativeBridge.get(17245) + org.apache.commons.codec.binary.Hex.encodeHexString(mac));

        return mac;
    }

    private byte[] encodeExpectedLength(final CommandFrame commandFrame)
    {
        // The fixed length byte 01 describes the 0x97 object correctly only when the footer is one
        // byte long.
        byte[] tlv = org.apache.commons.lang3.ArrayUtils.addAll(new byte[] { (byte) (0x97 & 0xFF), 0x01 }, commandFrame.getFooter());

        Logger.debug(NativeBridge.get(17248));
        Logger.info(NativeBridge.get(17249) + org.apache.commons.codec.binary.Hex.encodeHexString(tlv));

        return tlv;
    }

    /**
     * Pads and encrypts the data with the session key and blockCipher.getIV(), then prefixes the
     * 0x01 indicator. Because the length bytes go on after that, the length counts the indicator
     * plus the ciphertext.
     */
    private byte[] encryptCommandData(final CommandFrame commandFrame)
    {
        byte[] padded = cryptoEngine.padBlock(commandFrame.getData(), 0, commandFrame.getData().length,
                64);
        byte[] encrypted = blockCipher.encrypt(encryptionKey, padded, blockCipher.getIV());
        byte[] withTag01 = org.apache.commons.lang3.ArrayUtils.addAll(new byte[] { 0x01 }, encrypted);
        byte[] paddedForMac = cryptoEngine.encodeLength(withTag01);
        byte[] withMac = org.apache.commons.lang3.ArrayUtils.addAll(paddedForMac, withTag01);
        byte[] doTlv = org.apache.commons.lang3.ArrayUtils.addAll(new byte[] { (byte) (0x87 & 0xFF) }, withMac);

        Logger.debug(NativeBridge.get(17246));
        Logger.info(NativeBridge.get(17247) + org.apache.commons.codec.binary.Hex.encodeHexString(doTlv));

        return doTlv;
    }

    @Override
    public Payload unwrapResponse(final Payload in)
    {
        // Any status other than 90 00 is returned untouched, with no MAC check and no counter
        // step.
        if (in.getSecondLastByte() != (byte) 0x90 ||
            in.getLastByte() != 0x00)
        {
            return in;
        }
        byte[] wrappedResponse = in.getBytes();

        Logger.debug(TAG, NativeBridge.get(17250));
        Logger.info(TAG, NativeBridge.get(17251) + org.apache.commons.codec.binary.Hex.encodeHexString(wrappedResponse));

        byte[] do87 = null;
        byte[] encryptedData = null;
        int encryptedDataStart = 0;
        // DO87: length, padding indicator 0x01, then the encrypted response data
        if (wrappedResponse[0] == (byte) 0x87)
        {
            // pair.first is used as the value length and pair.second as the number of length
            // bytes. For 87 09 01 followed by eight cipher bytes, the pair is (9, 1), the 0x01
            // sits at index 2, and encryptedDataStart becomes 11, just past the object.
            Pair<Integer, Integer> pair = cryptoEngine.decodeLength(Arrays.copyOfRange(wrappedResponse, 1, wrappedResponse.length));
            encryptedDataStart = pair.first;
            int integer01Index = pair.second + 1;
            checkResponseBounds(wrappedResponse, integer01Index, integer01Index + 1);
            if (wrappedResponse[integer01Index] != 0x01)
            {
                String errorMessage = NativeBridge.get(17252);
                Logger.error(TAG, errorMessage);
                throw new KmcRuntimeException(ErrorInfo.KMC_NFC_EXCEPTION, new Exception(errorMessage
                        + org.apache.commons.codec.binary.Hex.encodeHexString(wrappedResponse)));
            }
            encryptedDataStart += integer01Index;
            checkResponseBounds(wrappedResponse, integer01Index + 1, encryptedDataStart);
            do87 = Arrays.copyOfRange(wrappedResponse, 0, encryptedDataStart);
            encryptedData = Arrays.copyOfRange(wrappedResponse, integer01Index + 1, encryptedDataStart);
        }
        // Without a 0x87 object encryptedDataStart stays 0, so the 0x99 object (tag, 02 and two
        // status bytes) must open the response.
        int do99Index = encryptedDataStart + 4;
        checkResponseBounds(wrappedResponse, encryptedDataStart, do99Index);
        byte[] do99 = Arrays.copyOfRange(wrappedResponse, encryptedDataStart, do99Index);
        final byte do99Code1 = wrappedResponse[encryptedDataStart + 2];
        final byte do99Code2 = wrappedResponse[encryptedDataStart + 3];
        // When these four bytes are not a 0x99 object of length 2, only the bytes at offsets 2 and
        // 3 are returned, again with no MAC check and no counter step.
        if (do99[0] != (byte) 0x99 ||
            do99[1] != 0x02)
        {
            return new Payload(new byte[] { do99Code1, do99Code2 });
        }
        checkResponseBounds(wrappedResponse, do99Index, do99Index + 2);
        if (wrappedResponse[do99Index] != (byte) 0x8E)
        {
            String errorMessage = NativeBridge.get(17272);
            Logger.error(TAG, errorMessage);
            throw new KmcRuntimeException(ErrorInfo.KMC_NFC_EXCEPTION, new Exception(errorMessage));
        }
        int dataMacStartIndex = do99Index + 2;
        // The MAC length is the unsigned byte after 0x8E (0 to 255), and the bounds check keeps it
        // within the bytes actually present.
        final int dataMacLen = wrappedResponse[do99Index + 1] & 0xFF;
        int macIndex = dataMacStartIndex + dataMacLen;
        checkResponseBounds(wrappedResponse, dataMacStartIndex, macIndex);
        byte[] mac = Arrays.copyOfRange(wrappedResponse, dataMacStartIndex, macIndex);
        byte[] dataMac = Arrays.copyOfRange(wrappedResponse, do99Index, macIndex);
        String macReceived = NativeBridge.get(17253);
        String termStr = macReceived;
        if (do87 != null &&
            do87.length > 0)
        {
            termStr += NativeBridge.get(17254);
        }
        if (do99 != null &&
            do99.length > 0)
        {
            termStr += NativeBridge.get(17255);
        }

        Logger.debug(NativeBridge.get(17256) + termStr);

        // The counter steps before the MAC is computed, as in wrapCommand, so unwrapping responses
        // out of order leaves it out of step with the card.
        sequenceCounter = cryptoEngine.increment(sequenceCounter);
        Logger.debug(TAG, NativeBridge.get(17257));
        Logger.info(NativeBridge.get(17258) + org.apache.commons.codec.binary.Hex.encodeHexString(sequenceCounter));
        // ArrayUtils.addAll treats a null do87 as empty, so without data the MAC input is the
        // counter and 0x99, padded.
        byte[] sscAnd87 = org.apache.commons.lang3.ArrayUtils.addAll(sequenceCounter, do87);
        byte[] macInputData = org.apache.commons.lang3.ArrayUtils.addAll(sscAnd87, do99);
        byte[] macInputDataPadded = cryptoEngine.padBlock(macInputData, 0, macInputData.length, 64);

        Logger.debug(TAG, NativeBridge.get(17259) + termStr + NativeBridge.get(17260));
        Logger.info(NativeBridge.get(17261) + org.apache.commons.codec.binary.Hex.encodeHexString(macInputDataPadded));
        Logger.debug(TAG, NativeBridge.get(17262));

        byte[] encMacInputData = blockCipher.computeMac(macKey, macInputDataPadded, false);

        Logger.info(TAG, NativeBridge.get(17263) + org.apache.commons.codec.binary.Hex.encodeHexString(encMacInputData));

        // the received MAC has to match the one computed over SSC, DO87 and DO99
        boolean isMacValid = Arrays.equals(mac, encMacInputData);

        Logger.debug(TAG, NativeBridge.get(17264));
        Logger.info(TAG, macReceived + org.apache.commons.codec.binary.Hex.encodeHexString(mac) + NativeBridge.get(17265)
                + org.apache.commons.codec.binary.Hex.encodeHexString(encMacInputData) + NativeBridge.get(17266) + isMacValid);

        // A mismatch throws with the full response in upper-case hex, after the counter has
        // already advanced.
        if (!isMacValid)
        {
            Logger.error(TAG, NativeBridge.get(17270));
            throw new KmcRuntimeException(ErrorInfo.KMC_NFC_EXCEPTION, new Exception(
                    NativeBridge.get(17271) + new String(org.apache.commons.codec.binary.Hex.encodeHex(wrappedResponse, false))));
        }

        // With no encrypted data the payload is just the two status bytes; otherwise it is the
        // decrypted, unpadded data followed by them.
        byte[] decryptedData = new byte[0];
        if (encryptedData != null &&
            encryptedData.length > 0)
        {
            byte[] decrypted = blockCipher.decrypt(encryptionKey,
                    encryptedData, blockCipher.getIV());

            decryptedData = cryptoEngine.unpadBlock(decrypted);

            Logger.debug(TAG, NativeBridge.get(17267));
            Logger.info(TAG, NativeBridge.get(17268) + org.apache.commons.codec.binary.Hex.encodeHexString(decryptedData));
        }
        byte[] payload = org.apache.commons.lang3.ArrayUtils.addAll(org.apache.commons.lang3.ArrayUtils.addAll(decryptedData, do99Code1), do99Code2);

        Logger.info(TAG, NativeBridge.get(17269) + org.apache.commons.codec.binary.Hex.encodeHexString(payload));

        return new Payload(payload);
    }

    @Override
    public CommandFrame wrapCommand(final CommandFrame commandFrame)
    {
        byte[] cmdHeaderMac = buildCommandHeaderMac(commandFrame);
        byte[] do87 = null;
        byte[] do97 = null;

        StringBuilder encodingName = new StringBuilder(NativeBridge.get(17273));
        // Null or empty data gives no 0x87 object, and 0x97 depends only on hasFooterFlag; addAll
        // skips whichever of them is null.
        if (commandFrame.getData() != null &&
            commandFrame.getData().length > 0)
        {
            encodingName.append(NativeBridge.get(17274));
            do87 = encryptCommandData(commandFrame);
        }
        if (commandFrame.hasFooterFlag())
        {
            encodingName.append(NativeBridge.get(17275));
            do97 = encodeExpectedLength(commandFrame);
        }
        byte[] dataAndLegalLen = org.apache.commons.lang3.ArrayUtils.addAll(org.apache.commons.lang3.ArrayUtils.addAll(cmdHeaderMac, do87), do97);

        Logger.debug(TAG, encodingName.toString());
        Logger.info(NativeBridge.get(17276) + org.apache.commons.codec.binary.Hex.encodeHexString(dataAndLegalLen));

        sequenceCounter = cryptoEngine.increment(sequenceCounter);

        Logger.debug(NativeBridge.get(17277));
        Logger.debug(TAG, NativeBridge.get(17278));
        Logger.info(NativeBridge.get(17279) + org.apache.commons.codec.binary.Hex.encodeHexString(sequenceCounter));

        byte[] sscAndDataLen = org.apache.commons.lang3.ArrayUtils.addAll(sequenceCounter, dataAndLegalLen);
        byte[] paddedSscAndDataLen = cryptoEngine.padBlock(sscAndDataLen, 0, sscAndDataLen.length, 64);

        Logger.debug(TAG, NativeBridge.get(17280));
        Logger.info(NativeBridge.get(17281) + org.apache.commons.codec.binary.Hex.encodeHexString(paddedSscAndDataLen));

        byte[] encrypted = blockCipher.computeMac(macKey, paddedSscAndDataLen, false);

        Logger.debug(TAG, NativeBridge.get(17282));
        Logger.info(TAG, NativeBridge.get(17283) + org.apache.commons.codec.binary.Hex.encodeHexString(encrypted));

        byte[] mac = buildResponseMac(encrypted);
        byte[] do87And97 = org.apache.commons.lang3.ArrayUtils.addAll(org.apache.commons.lang3.ArrayUtils.addAll(do87, do97), mac);

        // The body length is cast to a single byte for the secured frame.
        CommandFrame securedFrame =
                new CommandFrame(cmdHeaderMac[0], cmdHeaderMac[1], cmdHeaderMac[2], cmdHeaderMac[3], (byte) do87And97.length,
                        do87And97, (byte) 0x00, true);

        Logger.debug(TAG, NativeBridge.get(17284));
        Logger.info(TAG, NativeBridge.get(17285) + org.apache.commons.codec.binary.Hex.encodeHexString(securedFrame.toBytes()));

        return securedFrame;
    }

    @Override
    public void setSessionKeys(byte[] encryptionKey, byte[] macKey, byte[] ssc)
    {
        // The arrays are kept by reference, not copied.
        this.encryptionKey = encryptionKey;
        this.macKey = macKey;
        this.sequenceCounter = ssc;
    }

    @Override
    public boolean isActive()
    {
        // True once all three session values are set; wrapCommand and unwrapResponse do not check
        // it themselves.
        return (this.encryptionKey != null
                && this.macKey != null
                && this.sequenceCounter != null);
    }
}
