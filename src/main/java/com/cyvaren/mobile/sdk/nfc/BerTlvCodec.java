/*
 * Byte-level helpers for card messages: BER-TLV length encoding and decoding, 0x80-then-zeros
 * block padding and its removal, big-endian two-byte reads, counter increment, and adding a
 * constant to a big-endian integer. The methods share no state, so one instance can serve any
 * number of callers.
 */
package com.cyvaren.mobile.sdk.nfc;

import android.util.Pair;

import com.cyvaren.kmc.kut.utilities.error.ErrorInfo;
import com.cyvaren.kmc.kut.utilities.error.KmcRuntimeException;
import com.cyvaren.mobile.sdk.nfcapi.CardHelper;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;

public class BerTlvCodec implements CardHelper
{
    private static final String TAG = "i";

    /**
     * Strips the sign byte that BigInteger adds when the top bit of a value is set. For 255,
     * toByteArray gives 00 FF, the bit length is 8, so one leading byte is skipped and the result
     * is FF. For 1 the first check passes and 01 is returned as is.
     */
    private byte[] toUnsignedBytes(BigInteger d)
    {

        int bitlen = (d.bitLength() + 7) >> 3 << 3;
        byte[] bits = d.toByteArray();
        if( d.bitLength()%8 != 0 && (d.bitLength()/8)+1 == (bitlen/8) )
            return bits;
        int bytenum = d.bitLength()%8 == 0 ? 1:0;
        byte[] bytes = new byte[ bitlen/8 ];
        System.arraycopy(bits, bytenum, bytes, bytes.length-(bits.length-bytenum), bits.length-bytenum);
        return bytes;
    }

    @Override
    public byte[] padBlock( byte[] input, int offset, int len, int padTo )
    {
        // padTo is given in bits, so 64 means 8-byte blocks. The 0x80 byte is always added: 5
        // bytes become 8, and 8 bytes grow to 16.
        int blocksize = padTo/8;
        ByteArrayOutputStream result = new ByteArrayOutputStream();
        result.write( input, offset, len );
        result.write((byte) 0x80);

        while( (result.size() % blocksize) != 0 )
            result.write(0);

        return result.toByteArray();
    }

    // 0x82 + 2byte  + value
    @Override
    public byte[] encodeLength( byte[] data ) {
        // Lengths up to 127 use a single byte; 128 to 255 use 0x81 plus one byte; 256 to 65535 use
        // 0x82 plus two big-endian bytes; anything longer throws.
        if (data.length <= 0x7f) {
            return new byte[]{(byte)data.length};
        } else if (data.length >= 0x7f && data.length <= 0xff) {
            return org.apache.commons.lang3.ArrayUtils.addAll(new byte[]{(byte) 0x81},
                    new byte[]{(byte) data.length});
        } else if (data.length>= 0x100 && data.length <= 0xffff) {                            // 16-bit encoding
            return org.apache.commons.lang3.ArrayUtils.addAll(new byte[]{(byte) 0x82},
                    org.apache.commons.lang3.ArrayUtils.addAll(
                            new byte[]{(byte)( data.length >> 8)},
                            new byte[]{(byte)data.length}));
        } else throw new KmcRuntimeException(ErrorInfo.KMC_NFC_EXCEPTION, new Exception(pssssqh.n_2.a(20183)));
    }

    @Override
    public Pair<Integer, Integer> decodeLength(byte[] data)
    {
        // Returns the decoded length paired with the number of bytes the length field used. An
        // unknown first byte yields (0, 0), which callers must treat as an error.
        if ( (data[0] & 0xff) <= 0x7f && data[0] >= 0x00 )
        {
            return new Pair<>(new Integer(data[0] & 0xff), 1);
        }
        else if (data[0] == (byte)0x81)
        {
            return new Pair<>(new Integer(data[1] & 0xff), 2);
        }
        else if (data[0] == (byte)0x82)
        {
            // Bytes 0x82 0x01 0x02 decode to length 258 with 3 bytes consumed.
            return new Pair<>(new Integer( ( ( data[1] << 8 ) & 0xff00) | ( data[2] & 0xff ) ), 3);
        }
        else return new Pair<>(0, 0); // error
    }

    @Override
    public byte[] encodeInteger(byte[] input)
    {
        // adds a constant to the big-endian value of the input
        BigInteger bi = new BigInteger( org.apache.commons.codec.binary.Hex.encodeHexString( input, false ), 16).add(new BigInteger(pssssqh.n_2.a(20184)));
        bi.toString(16);
        return toUnsignedBytes(bi);
    }

    @Override
    public byte[] unpadBlock(byte[] padded)
    {
        int endpos = padded.length-1;
        // Skips trailing zeros back to the last nonzero byte, which must be 0x80. All-zero or
        // empty input leaves firstByte at 0 and throws.
        while( endpos >= 0 && padded[ endpos ] == 0 )
            endpos--;
        int firstByte = endpos >= 0 ? padded[ endpos ] & 0xff : 0;
        if ( firstByte != 0x80 )
            throw new KmcRuntimeException(ErrorInfo.KMC_NFC_EXCEPTION, new Exception(pssssqh.n_2.a(20185)));
        // The 0x80 byte and everything after it are dropped: 41 42 80 00 becomes 41 42.
        byte[] result = new byte[ endpos ];
        System.arraycopy(padded, 0, result, 0, endpos);
        return result;
    }

    @Override
    public int readUnsignedShort(byte[] data)
    {
        // Big-endian and unsigned: 01 02 gives 258, FF FF gives 65535.
        return ((data[0] << 8) & 0xff00) | (data[1] & 0xff);
    }

    /**
     * The counter plus one, as a big-endian unsigned number of the same length (carrying over
     * from the last byte; all FF wraps to all 00).
     */
    @Override
    public byte[] increment(byte[] counter)
    {
        byte[] result = counter.clone();
        for (int i = result.length - 1; i >= 0; i--) {
            // The carry moves left only while a byte wraps to zero: 00 FF becomes 01 00, and 00 05
            // becomes 00 06.
            result[i]++;
            if (result[i] != 0) {
                break;
            }
        }
        return result;
    }

}
