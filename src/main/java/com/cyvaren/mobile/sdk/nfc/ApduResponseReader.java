/*
 * Reads a whole card file. readResponse selects it through the injected Antenna, and readHeader
 * reads four bytes and asks the injected CardHelper for the body length and header size. readBody
 * then fetches the body in chunks, and the result is the header bytes followed by the body bytes.
 * The offset and totalLength fields carry state from the header read to the body read, so
 * overlapping reads on one instance would share them.
 */
package com.cyvaren.mobile.sdk.nfc;

import android.util.Pair;

import com.cyvaren.kmc.kut.utilities.error.ErrorInfo;
import com.cyvaren.kmc.kut.utilities.error.KmcRuntimeException;
import com.cyvaren.mobile.sdk.nfcapi.Antenna;
import com.cyvaren.mobile.sdk.nfcapi.CardHelper;
import com.cyvaren.mobile.sdk.nfcapi.FileReader;

import java.util.Arrays;

public class ApduResponseReader implements FileReader {
    private static final String TAG = "q";
    /**
     * Largest Le sent per body read; casting 215 to byte gives 0xD7.
     */
    private int maxChunkSize = 215;
    private int offset;
    private int totalLength;
    public Antenna apduCommands;
    public CardHelper lengthParser;

    @Override
    public byte[] readResponse(byte[] filename) {
        final boolean EXTENDED_MODE = false;
        // Resetting here lets one instance read several files in sequence.
        offset = totalLength = 0;
        apduCommands.select((byte) 0x02, (byte) 0x0C, filename, (byte) 0x00, EXTENDED_MODE);
        return concatBytes(readHeader(), readBody());
    }

    // Reads the first bytes of the file and parses the total length and header size from them
    private byte[] readHeader() {
        byte[] offsetAsBytes = encodeLength(offset);
        final boolean EXTENDED_MODE = true;
        byte[] response = apduCommands.readBinary(offsetAsBytes, (byte) 0x04, EXTENDED_MODE).getData();
        // The first response byte is skipped before decoding. The pair's first value is taken as
        // the body length, and its second value plus one as the header length.
        Pair<Integer, Integer> lengths = lengthParser.decodeLength(Arrays.copyOfRange(response, 1, response.length));
        totalLength = lengths.first;
        offset = lengths.second;
        // Example: a pair of (300, 3) makes offset 4, so four bytes are returned as the header and
        // the body starts at offset 4.
        return Arrays.copyOfRange(response, 0, ++offset);
    }

    // Reads the rest of the file in chunks of at most maxChunkSize bytes
    private byte[] readBody() {
        byte[] response = new byte[0];
        final boolean EXTENDED_MODE = true;

        int toGetLength = totalLength;
        // For a total of 300 starting at offset 4, this makes one 215-byte read at offset 4, then
        // the last read takes 85 bytes at offset 219.
        while (toGetLength > maxChunkSize) {
            response = concatBytes(response, apduCommands.readBinary(encodeLength(offset), (byte) maxChunkSize, EXTENDED_MODE).getData());
            offset += maxChunkSize;
            toGetLength -= maxChunkSize;
        }
        byte[] last = apduCommands.readBinary(encodeLength(offset), (byte) toGetLength, EXTENDED_MODE).getData();
        offset += last.length;
        response = concatBytes(response, last);

        // A short read makes the joined length differ from totalLength, which raises
        // KMC_NFC_EXCEPTION.
        if (totalLength != response.length) {
            throw new KmcRuntimeException(ErrorInfo.KMC_NFC_EXCEPTION, new Exception(
                    pssssqh.n_2.a(20398) + this.totalLength
                            + pssssqh.n_2.a(20399) + response));
        } else {
            return response;
        }
    }

    private byte[] toBytes(byte i) {
        return new byte[] {i};
    }

    // Encodes an offset as two bytes, high byte first; null if it does not fit
    private byte[] encodeLength(int i) {
        // Example: 219 becomes {0x00, 0xDB} and 300 becomes {0x01, 0x2C}.
        if (i <= 0xFF) {
            return concatBytes(toBytes((byte) 0), toBytes((byte) i));
        } else if (i <= 0xFFFF) {
            return concatBytes(toBytes((byte) (i >> 8)), toBytes((byte) i));
        } else {
            return null;
        }
    }

    /**
     * When one argument is null, the other array itself is returned rather than a copy; otherwise
     * b1 and then b2 are copied into a new array.
     */
    private byte[] concatBytes(byte[] b1, byte[] b2) {
        if (b1 == null) {
            return b2;
        }
        if (b2 == null) {
            return b1;
        }
        byte[] c = new byte[b1.length + b2.length];
        int counter = 0;
        while (counter < b1.length + b2.length) {
            if (counter < b1.length) {
                c[counter] = b1[counter];
            } else {
                c[counter] = b2[counter - b1.length];
            }
            counter++;
        }
        return c;
    }
}
