/*
 * Wraps javax.crypto for the handshake and secure messaging. encrypt and decrypt use the full key,
 * the half-key variants use an 8-byte key, and computeMac chains single-block half-key encryptions
 * with xor. codec must be injected before computeMac is called with padding, because the padding
 * comes from it.
 */
package com.cyvaren.mobile.sdk.nfc;

import com.cyvaren.kmc.kut.utilities.error.ErrorInfo;
import com.cyvaren.kmc.kut.utilities.error.KmcRuntimeException;
import com.cyvaren.mobile.sdk._internal.Logger;
import com.cyvaren.mobile.sdk.nfcapi.BlockCipher;
import com.cyvaren.mobile.sdk.nfcapi.CardHelper;

import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class DefaultBlockCipher implements BlockCipher
{
    private static final String TAG = "k";

    public CardHelper codec;

    @Override
    public byte[] encrypt( byte[] key, byte[] data, byte[] iv )
    {
        try
        {
            SecretKeySpec secretKey = new SecretKeySpec(key, pssssqh.n_2.a(20158));
            IvParameterSpec ivps = new IvParameterSpec(iv);

            Cipher cipher = Cipher.getInstance(pssssqh.n_2.a(20159));
            cipher.init(Cipher.ENCRYPT_MODE,secretKey, ivps);
            return cipher.doFinal(data);
        }
        catch (Exception e)
        {
            Logger.logVerboseTagged(TAG, e);
            throw new KmcRuntimeException(ErrorInfo.KMC_NFC_EXCEPTION, e);
        }

    }

    @Override
    public byte[] decrypt( byte[] key, byte[] data, byte[] iv )
    {
        try
        {
            SecretKeySpec secretKey = new SecretKeySpec(key, pssssqh.n_2.a(20160));
            IvParameterSpec ivps = new IvParameterSpec(iv);

            Cipher cipher = Cipher.getInstance(pssssqh.n_2.a(20161));
            cipher.init(Cipher.DECRYPT_MODE, secretKey, ivps);
            return cipher.doFinal(data);
        }
        catch (Exception e)
        {
            Logger.logVerboseTagged(TAG, e);
            throw new KmcRuntimeException(ErrorInfo.KMC_NFC_EXCEPTION, e);
        }
    }

    /**
     * Used by computeMac on one 8-byte block at a time with a zero IV; chaining between blocks is
     * done by the caller.
     */
    public byte[] encryptWithHalfKey(byte[] key, byte[] data, byte[] iv)
    {
        try
        {
            SecretKeySpec k = new SecretKeySpec(key, pssssqh.n_2.a(20162));
            IvParameterSpec ivps = new IvParameterSpec(iv);

            Cipher cipher = Cipher.getInstance(pssssqh.n_2.a(20163));
            cipher.init(Cipher.ENCRYPT_MODE, k, ivps);
            return cipher.doFinal(data);
        }
        catch (Exception e)
        {
            Logger.logVerboseTagged(TAG, e);
            throw new KmcRuntimeException(ErrorInfo.KMC_NFC_EXCEPTION, e);
        }

    }

    public byte[] decryptWithHalfKey(byte[] key, byte[] data, byte[] iv )
    {
        try
        {
            SecretKeySpec k = new SecretKeySpec(key, pssssqh.n_2.a(20164));
            IvParameterSpec ivps = new IvParameterSpec(iv);

            Cipher cipher = Cipher.getInstance(pssssqh.n_2.a(20165));
            cipher.init(Cipher.DECRYPT_MODE, k, ivps);
            return cipher.doFinal(data);
        }
        catch (Exception e)
        {
            Logger.logVerboseTagged(TAG, e);
            throw new KmcRuntimeException(ErrorInfo.KMC_NFC_EXCEPTION, e);
        }

    }

    /**
     * Returns a new all-zero 8-byte array on each call, so callers may change it without affecting
     * other calls.
     */
    @Override
    public byte[] getIV() {
        return new byte[]{0,0,0,0,0,0,0,0};
    }

    @Override
    public byte[] xor( byte[] a, byte[] b )
    {
        // A null or empty a returns b itself, which lets computeMac xor against an empty state.
        // Otherwise the result has a's length, and b must be at least as long.
        if ( a == null || a.length <= 0 )
            return b;

        byte[] result = new byte[a.length];
        for( int i = 0 ; i < result.length ; i++ )
            result[i] = (byte) (a[i] ^ b[i]);
        return result;
    }

    @Override
    public byte[] computeMac( byte[] keyPair, byte[] data, boolean pad )
    {
        // The 16-byte key is split into two halves: the first drives the block chain and the final
        // encryption, the second the final decryption.
        byte[] kac = Arrays.copyOfRange( keyPair, 0, 8 );
        byte[] kbc = Arrays.copyOfRange( keyPair, 8, 16 );

        byte[] padded = pad ? codec.padBlock(data, 0, data.length, 64) : data;
        byte[] X = encryptWithHalfKey( kac, Arrays.copyOfRange( padded, 0, 8 ), getIV() );

        int len = 8;

        // Each later full 8-byte block is XORed into the state and encrypted. With pad false, a
        // trailing partial block is never reached by this loop.
        while ( len + 8 <= padded.length )
        {

            X = encryptWithHalfKey(kac, xor(X, Arrays.copyOfRange(padded, len, 8 + len)), getIV() );
            len += 8;
        }

        // The final decrypt with the second half and re-encrypt with the first are applied once,
        // to the last state only.
        return encryptWithHalfKey( kac, decryptWithHalfKey( kbc, X, getIV() ), getIV() );
    }
}
