/*
 * Reads a tag-length-value record through one shared read position. The constructor skips byte 0,
 * consumes the length field, keeps the rest as payload and then calls the subclass's parseRecord,
 * which walks the same array with readTag, readLength and readValue. getTag returns the type the
 * subclass passed in, not a byte from the data, and digestFor hashes the whole raw array, header
 * included.
 */
package com.cyvaren.mobile.sdk.nfc;

import android.util.Pair;

import com.cyvaren.kmc.kut.utilities.AppContextProvider;
import com.cyvaren.mobile.sdk._internal.dagger.Injector;
import com.cyvaren.mobile.sdk.nfcapi.CardHelper;
import com.cyvaren.mobile.sdk.nfcapi.ResponseRecord;

import app.strings.NativeBridge;

import java.security.MessageDigest;
import java.util.Arrays;

public abstract class BaseDataFile implements ResponseRecord {

    private int tag;
    public byte[] payload = new byte[]{};
    private byte[] data = new byte[]{};
    public CardHelper cardHelper;

    private int position;

    /**
     * parseRecord runs here, before any subclass field initializers, so a subclass field that has
     * an initializer is reassigned after parsing.
     */
    public BaseDataFile(byte[] rawData, int recordType) {
        tag = recordType;
        data = rawData;
        cardHelper = Injector.getInjector(AppContextProvider.getContext()).getCardHelper();

        position = 1;
        readLength();
        payload = Arrays.copyOfRange(data, position, data.length);

        parseRecord();
    }

    public abstract void parseRecord();

    public byte[] digestFor(String algorithm) {
        byte[] digest = new byte[0];
        // An unmatched name returns the empty array, while a failing helper returns null.
        if (algorithm.equalsIgnoreCase(NativeBridge.decode(20571))) {
            digest = computeFirstDigest(data);
        } else if (algorithm.equalsIgnoreCase(NativeBridge.decode(20572))) {
            digest = computeSecondDigest(data);
        }
        return digest;
    }

    public int getTag() {
        return tag;
    }

    public int readTag() {
        int result;

        // A first byte with all five low bits set, such as 0x5F or 0x7F, starts a two-byte tag.
        if ((data[position] & 0x1F) == 0x1F) {
            result = cardHelper.readUnsignedShort(Arrays.copyOfRange(data, position, position + 2));
            position += 2;
        } else {
            result = 0xFF & data[position];
            position++;
        }
        return result;
    }

    public int readLength() {
        // At most four bytes go to decodeLength, fewer near the end; its first value is taken as
        // the length and its second as the bytes consumed.
        int newPosition = position + 4;
        if (newPosition >= data.length) {
            newPosition = data.length;
        }
        Pair<Integer, Integer> length = cardHelper.decodeLength(Arrays.copyOfRange(data, position, newPosition));
        position += length.second;
        return length.first;
    }

    public byte[] readValue() {
        int length = readLength();
        // Example: with 10 bytes left and a declared length of 50, those 10 bytes are returned and
        // position ends at the array end.
        if (length < 0 || length > data.length - position) {
            length = Math.max(0, data.length - position);
        }
        byte[] result = Arrays.copyOfRange(data, position, position + length);
        position += length;
        return result;
    }

    public static byte[] computeSecondDigest(byte[] data) {
        byte[] result = null;
        try {
            MessageDigest digest = MessageDigest.getInstance(NativeBridge.decode(20569));
            digest.update(data);
            result = digest.digest();
        } catch (Exception e) {
            result = null;
        }
        return result;
    }

    public static byte[] computeFirstDigest(byte[] data) {
        byte[] result = null;
        try {
            MessageDigest digest = MessageDigest.getInstance(NativeBridge.decode(20570));
            digest.update(data);
            result = digest.digest();
        } catch (Exception e) {
            result = null;
        }
        return result;
    }
}
